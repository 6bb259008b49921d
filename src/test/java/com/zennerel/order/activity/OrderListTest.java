/*
 * Tests the online-booking tabs of the order list by comparing each sub-tab's loaded datas as a
 * list of ids. Orders are booked through the inherited helpers, and their states are then changed
 * directly in the server store. The first test checks that orders are split by state, newest
 * first, and that pulling down refreshes a tab. The second test fills the store past one page and
 * checks that an idle scroll at the bottom fetches the order left over.
 */
package com.zennerel.order.activity;

import static com.zennerel.rq.AccountTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.library.view.AutoListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 我的订单(在线预约)：全部/待付款/待服务/待评价/退款 按订单状态列出，新的在前；下拉刷新，滑到底加载下一页 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrderTest {

	@Test
	public void subTabsListTheOrdersByTheirStates() throws Exception {
		int unpaid = book("补水面膜", "悦颜美容鄞州店", "王老师");
		int paid = book("补水面膜", "悦颜美容鄞州店", "王老师");
		paid(paid, "微信支付");
		int done = book("补水面膜", "悦颜美容鄞州店", "王老师");
		served(done);

		BaseOrderListActivity list = orders();
		AllOrderFragment all = tab(list, AllOrderFragment.class);
		// Newest first: done was booked last, so it heads the list, and unpaid, booked first, ends
		// it.
		assertEquals(List.of(done, paid, unpaid), ids(all));
		assertTrue(texts(row(all, unpaid)).toString(), texts(row(all, unpaid)).containsAll(List.of("补水面膜", "待支付", "王老师", "去支付")));
		WaitPaidOrderFragment nopay = tab(list, WaitPaidOrderFragment.class);
		WaitServiceOrderFragment noserv = tab(list, WaitServiceOrderFragment.class);
		WaitEvaOrderFragment nocom = tab(list, WaitEvaOrderFragment.class);
		RefundOrderFragment refund = tab(list, RefundOrderFragment.class);
		// The other tabs load on their own, so the test polls until all four match at once rather
		// than asserting each right away; the refund tab must also have filled its empty view.
		waitFor(() -> ids(nopay).equals(List.of(unpaid)) && ids(noserv).equals(List.of(paid)) && ids(nocom).equals(List.of(done))
				&& texts(refund.emptyView).contains("暂时没有数据"));
		assertTrue(ids(refund).isEmpty());

		tap(list, "待评价");
		// Tapping the fifth label selects pager index 3, since pager items count from 0 and the
		// all-orders tab is index 0.
		assertEquals(3, find(nocom.getParentFragment().getView(), ViewPager.class).getCurrentItem());
		served(paid); // 另一张也做完了：下拉刷新
		// Only the store changed, so the tab still holds its old single order until this gesture
		// makes it reload.
		pull(nocom.listView);
		waitFor(() -> ids(nocom).equals(List.of(done, paid)));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		int first = book("补水面膜", "悦颜美容海曙店", "陈老师");
		synchronized (store) { // 又有 15 张订单(一页 15 张)
			for (int i = 1; i <= 15; i++) {
				// Each clone keeps every field of the first order except orderId, giving 16 orders
				// with ids first to first + 15.
				JSONObject copy = (JSONObject) order(first).clone();
				copy.put("orderId", first + i); // 下一个 id 起
				store.orders.add(copy);
			}
		}
		AllOrderFragment all = tab(orders(), AllOrderFragment.class);
		// One page holds 15 orders, and because the newest come first, the original order with the
		// smallest id is the one left out.
		assertEquals(15, ids(all).size());
		all.listView.setSelection(all.listView.getCount() - 2); // 滑到最后一张
		waitFor(() -> all.listView.getLastVisiblePosition() == all.listView.getCount() - 1);
		// The wait above makes sure the last row is visible before the listener is told the scroll
		// went idle; this is what asks for the next page here.
		all.listView.onScrollStateChanged(all.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> ids(all).size() == 16);
		// Position 15 is the 16th entry, which is the first booked order because it sorts last.
		assertEquals(first, (int) ids(all).get(15));
	}

	/**
	 * Each id is turned into a string before parsing, so Integer, Long or String values in the row
	 * map all give the same int; a non-numeric id throws NumberFormatException.
	 */
	private static List<Integer> ids(OrderBaseFragment tab) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Map<String, Object> o : tab.datas)
			ids.add(Integer.parseInt("" + o.get("id")));
		return ids;
	}

	/** 手指在列表顶部往下拉再松开 */
	private static void pull(AutoListView list) {
		long t = SystemClock.uptimeMillis();
		// All four events use x 50 and one timestamp: down at y 10, moves to 10 and then 1000, and
		// up at 1000. The list therefore sees a 990-pixel drag downward that starts near its top.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 10 }, { MotionEvent.ACTION_MOVE, 1000 },
				{ MotionEvent.ACTION_UP, 1000 } })
			list.onTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
	}
}
