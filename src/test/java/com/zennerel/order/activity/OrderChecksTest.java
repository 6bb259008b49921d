/*
 * Refusal and once-only checks on orders, built on OrderTest helpers such as book, served, orders,
 * tab, detail and confirm. Twice a second screen is opened for the same order before the first
 * acts, so its later request meets an order already changed. A second review is refused, a second
 * cancel of a quick booking fails, and the store must hold one comment and one cancelled step. The
 * file also checks that a deleted overdue order leaves the all-orders tab and that the picker
 * stops at five photos.
 */
package com.zennerel.order.activity;

import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.type;
import static com.zennerel.rq.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.pictrue.PicListActivity;
import com.zennerel.home.AvatarTest.Gallery;
import com.zennerel.order.ConfirmedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 订单的检查：评论太短、一张订单只评一次("该订单已被提交")、删除的订单从订单列表里消失、速约只取消一次、最多选 5 张图片 */
@RunWith(RobolectricTestRunner.class)
public class OrderChecksTest extends OrderTest {

	@Test
	public void shortCommentIsRefusedAndAnOrderIsCommentedOnce() throws Exception {
		int id = book("补水面膜", "悦颜美容海曙店", "陈老师");
		served(id);
		BaseOrderListActivity list = orders();
		WaitEvaOrderFragment nocom = tab(list, WaitEvaOrderFragment.class);
		// The test waits until the tab's data list has a row before pressing that row's button.
		waitFor(() -> !nocom.datas.isEmpty());
		press(row(nocom, id), "去评论");
		O2_OrderCommentActivity first = next(list, O2_OrderCommentActivity.class);
		press(row(nocom, id), "去评论"); // 列表还没刷新，又点了一次
		O2_OrderCommentActivity second = next(list, O2_OrderCommentActivity.class);

		CommentTest.rate(first, 2002, 3);
		type(first, 0, "还行");
		tap(first, "提交评论");
		// 还行 is two characters, below the 3-character minimum named in the toast, so the form
		// stays open and the text is retyped.
		waitForToast("请输入3~200字的评论");
		type(first, 0, "还行吧, 等了一会");
		tap(first, "提交评论");
		waitForToast("评论提交成功");

		CommentTest.rate(second, 2004, 5);
		type(second, 0, "非常满意的一次护理");
		tap(second, "提交评论");
		// The second form was opened before the first was submitted, so this submit meets an order
		// that is already commented.
		waitForToast("该订单已被提交");
		synchronized (store) {
			// Exactly one comment must exist for this order in the store.
			assertEquals(1, store.comments.stream().filter(c -> c.getIntValue("orderId") == id).count());
		}
	}

	@Test
	public void deletedOrderLeavesTheList() throws Exception {
		int late = book("补水面膜", "悦颜美容海曙店", "陈老师");
		synchronized (store) {
			// A payDeadline of 0 is in the past, so the detail must read 支付超时.
			order(late).put("payDeadline", 0); // 付款期限已过
		}
		int other = book("补水面膜", "悦颜美容海曙店", "陈老师");
		O1_OrderDtlActivity detail = detail(late);
		assertTrue(texts(detail.getWindow().getDecorView()).contains("订单状态：支付超时"));
		detail.findViewById(3010).performClick(); // 删除
		confirm("是否删除该订单？");
		waitForToast("删除成功");
		assertTrue(detail.isFinishing());
		// The detail finishes with RESULT_OK and an action extra of "del" as its result.
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("del", shadowOf(detail).getResultIntent().getStringExtra("action"));

		AllOrderFragment all = tab(orders(), AllOrderFragment.class);
		// Only the second order, other, is left in the all-orders tab. Ids are compared as
		// strings, which works whether the id is held as a number or as text.
		assertEquals(1, all.datas.size());
		assertEquals("" + other, "" + all.datas.get(0).get("id"));
	}

	@Test
	public void quickOrderIsCancelledOnce() throws Exception {
		BaseOrderList1Activity list = quickOrders(quick("悦颜美容鄞州店", "王老师"));
		int id = latest().getIntValue("orderId");
		ConfirmedFragment confirm = quickTab(list, ConfirmedFragment.class);
		QuickOrderDetails first = quickDetail(list, confirm);
		QuickOrderDetails second = quickDetail(list, confirm); // 列表还没刷新，又点开了它
		tap(first, "取消预约");
		confirm("您确认取消此预约吗?");
		waitForToast("取消预约成功");
		tap(second, "取消预约");
		confirm("您确认取消此预约吗?");
		// The second cancel is refused, and the store keeps state "0" with a single 已取消 entry in
		// stateList.
		waitForToast("取消预约失败");
		synchronized (store) {
			assertEquals("0", order(id).getString("state"));
			assertEquals(1, order(id).getJSONArray("stateList").stream().filter(step -> "已取消".equals(((JSONObject) step).get("stateName"))).count());
		}
	}

	@Test
	public void atMostFivePhotosArePicked() throws Exception {
		// Six images are seeded, one more than the picker allows.
		String[] photos = Gallery.with("DCIM/1.png", "DCIM/2.png", "DCIM/3.png", "DCIM/4.png", "DCIM/5.png", "DCIM/6.png");
		int id = book("补水面膜", "悦颜美容海曙店", "陈老师");
		served(id);
		O2_OrderCommentActivity form = reviewForm(id);
		PicListActivity pick = gallery(form);
		for (int n = 1; n <= 5; n++)
			check(pick, n);
		assertTrue(texts(pick.getWindow().getDecorView()).contains("完成(5/5)"));
		// The sixth pick is refused with a toast, and the label stays at 5/5.
		check(pick, 6);
		waitForToast("最多添加5张图片");
		tap(pick, "完成(5/5)");
		List<String> imgs = shadowOf(pick).getResultIntent().getStringArrayListExtra("imgs");
		assertEquals(5, imgs.size());
		// The result holds five real paths from the seeded set and no empty entries.
		assertFalse(imgs.contains(""));
		assertTrue(List.of(photos).containsAll(imgs));
	}
}
