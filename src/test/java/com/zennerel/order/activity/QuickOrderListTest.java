/*
 * Tests the quick-order page of the order list with one quick booking and 20 clones of it. After
 * the first order is marked finished in the store, pulling down refreshes the pending tab until it
 * is empty and loads the first 20 rows of the finished tab. Pulling up once the last row is
 * visible loads the 21st. Gestures are sent to the PullToRefreshLayout around each tab's list, not
 * to the list itself.
 */
package com.zennerel.order.activity;

import static com.zennerel.rq.AccountTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.library.view.pulltorefresh.PullToRefreshLayout;
import com.zennerel.order.ConfirmedFragment;
import com.zennerel.order.OrderFinishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** 我的订单的速约页：待服务/待评价/已取消 按速约的状态列出，页签带数目；下拉刷新，上拉加载下一页(每页 20 张) */
@RunWith(RobolectricTestRunner.class)
public class QuickOrderListTest extends OrderTest {

	@Test
	public void tabsListQuickOrdersByStateAndPullLoadsMore() throws Exception {
		BaseOrderList1Activity list = quickOrders(quick("悦颜美容鄞州店", "李老师"));
		assertTrue(texts(list.getWindow().getDecorView()).containsAll(List.of("待服务（1）", "待评价（0）", "已取消（0）")));
		ConfirmedFragment confirm = quickTab(list, ConfirmedFragment.class);
		// The row text has a single space between the two names, unlike the detail screen.
		assertTrue(texts(firstRow(confirm)).containsAll(List.of("待服务", "李老师 美容老师")));

		int id = latest().getIntValue("orderId");
		servedQuick(id);
		synchronized (store) { // 又有 20 张做完的速约(一页 20 张)
			for (int i = 1; i <= 20; i++) {
				JSONObject copy = (JSONObject) order(id).clone();
				copy.put("orderId", id + i);
				store.orders.add(copy);
			}
		}
		// Only the store changed, so the pending tab still shows the order until this pull reloads
		// it empty.
		pull(confirm, 1000);
		waitFor(() -> rows(confirm).getCount() == 0);
		// The label is still tapped as (0): pulling the pending tab did not update the counts on
		// the labels.
		tap(list, "待评价（0）");
		OrderFinishFragment finish = quickTab(list, OrderFinishFragment.class);
		pull(finish, 1000);
		// 21 finished orders exist, but one page holds 20.
		waitFor(() -> rows(finish).getCount() == 20);
		assertTrue(texts(firstRow(finish)).containsAll(List.of("已完成", "去评论")));
		rows(finish).setSelection(19);
		waitFor(() -> rows(finish).getLastVisiblePosition() == 19);
		pull(finish, -1000);
		waitFor(() -> rows(finish).getCount() == 21);
		// Position 20 is the 21st row; since the clones have higher ids and come first, the
		// original order is the one the second page brings.
		assertEquals("" + id, "" + ((Map<?, ?>) rows(finish).getItemAtPosition(20)).get("id"));
	}

	private static ListView rows(Fragment tab) {
		return find(tab.getView(), ListView.class);
	}

	/** 手指在列表上拉动 dy(正为下拉)再松开 */
	private static void pull(Fragment tab, int dy) {
		PullToRefreshLayout layout = find(tab.getView(), PullToRefreshLayout.class);
		long t = SystemClock.uptimeMillis();
		// Downward pulls start at y 10 near the top, upward ones at 1500 near the bottom. For
		// example, dy -1000 moves 1500, 1000, 500 and lifts at 500, and dy 1000 moves 10, 510,
		// 1010.
		int y = dy > 0 ? 10 : 1500;
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, y }, { MotionEvent.ACTION_MOVE, y + dy / 2 }, { MotionEvent.ACTION_MOVE, y + dy },
				{ MotionEvent.ACTION_UP, y + dy } })
			layout.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
	}
}
