/*
 * Checks a quick order's detail screen through two orders. A pending order shows its booking data
 * and offers a phone call; cancelling it is confirmed, and the store then has it in state 0. A
 * second quick booking gets the same reserve time, which shows the cancelled slot was freed. After
 * service that second order lists its done item, and its review button opens the quick review form
 * for that order.
 */
package com.zennerel.order.activity;

import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.jlfnb.R;
import com.zennerel.appointment.QuickAppiontmentSuccess;
import com.zennerel.order.ConfirmedFragment;
import com.zennerel.order.OrderFinishFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 速约详情(/Corders/sodetail)：待服务的速约给美容师打电话、取消(/Corders/canceloaction，空出的时间段又能约)；
 * 已完成的速约列出做了的项目，"去评论"打开速约评价页("再次预约"见 QuickAgainTest)
 */
@RunWith(RobolectricTestRunner.class)
public class QuickOrderDetailTest extends OrderTest {

	@Test
	public void callCancelAndCommentOnAFinishedOne() throws Exception {
		BaseOrderList1Activity list = quickOrders(quick("悦颜美容鄞州店", "李老师"));
		JSONObject first = latest();
		QuickOrderDetails detail = quickDetail(list, quickTab(list, ConfirmedFragment.class));
		View screen = detail.getWindow().getDecorView();
		// The expected strings contain fixed runs of spaces; they must match the rendered text
		// exactly, spaces included.
		assertTrue(texts(screen).toString(), texts(screen).containsAll(List.of("预约状态： 待服务", "预约编号:" + first.get("orderNumber"),
				"吴女士    " + mobile(uid), "李老师  美容老师", "悦颜美容鄞州店", "已下单：", "取消预约")));
		click(detail, R.id.iv_phone);
		assertEquals("tel:13900000101", shadowOf(detail).getNextStartedActivity().getDataString());

		tap(detail, "取消预约");
		confirm("您确认取消此预约吗?");
		waitForToast("取消预约成功");
		waitFor(() -> texts(screen).containsAll(List.of("预约状态： 已取消", "已取消：", "再次预约")));
		// The store keeps the cancelled quick order, with state "0".
		assertEquals("0", order(first.getIntValue("orderId")).getString("state"));

		// A new booking through the same helper takes the earliest slots again, which is what the
		// reserve-time check below relies on.
		QuickAppiontmentSuccess again = quick("悦颜美容鄞州店", "李老师");
		int done = latest().getIntValue("orderId");
		assertEquals(first.getLongValue("reserveTime"), latest().getLongValue("reserveTime")); // 取消的速约空出了它的时间段
		servedQuick(done);
		list = quickOrders(again);
		tap(list, "待评价（1）");
		detail = quickDetail(list, quickTab(list, OrderFinishFragment.class));
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("预约状态： 已完成", "补水面膜   30分钟            1次")));
		tap(detail, "去评论");
		// The review form gets orderId as a String extra, so the int id is turned into a string
		// before comparing.
		assertEquals("" + done, next(detail, QuickOrderCommentActivity.class).getIntent().getStringExtra("orderId"));
	}
}
