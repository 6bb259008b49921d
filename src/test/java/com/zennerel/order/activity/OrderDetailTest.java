/*
 * Opens the detail of a booked order in two states and cancels it. The first is an unpaid order
 * showing the payment countdown; the second is marked paid with 免支付 and also checks the call
 * button. In both, the button with view id 3005 leads to a confirm dialog, and the order's stored
 * state becomes "0".
 */
package com.zennerel.order.activity;

import static com.zennerel.rq.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zennerel.android.result.B2_BtcItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** 订单详情：状态与付款倒计时、预约信息、美容师、项目、付款、订单跟踪；取消未付款的订单、免支付的订单；联系美容师 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest extends OrderTest {

	@Test
	public void unpaidOrderIsShownAndCancelled() throws Exception {
		int id = book("补水面膜", "悦颜美容鄞州店", "王老师");
		O1_OrderDtlActivity detail = detail(id);
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("支付倒计时：")); // 每秒走一次
		List<String> shown = texts(detail.getWindow().getDecorView());
		// The countdown shows minutes and seconds with a leading 0 on the minutes, e.g. 09：58, so
		// less than ten minutes remain.
		assertTrue(shown.stream().anyMatch(t -> t.matches("0\\d：\\d\\d"))); // 10 分钟内付款
		assertTrue(shown.toString(), shown.containsAll(List.of("订单状态：待支付", "王女士    13800000001", "王老师",
				"悦颜美容鄞州店", "补水面膜", "￥98.00", "已下单", "立即支付", "取消订单")));

		// View id 3005 is the cancel button; it asks for confirmation before the request is sent.
		detail.findViewById(3005).performClick();
		confirm("是否取消该订单？");
		waitForToast("订单取消成功");
		waitFor(() -> texts(detail.getWindow().getDecorView()).containsAll(List.of("订单状态：已取消", "已取消", "删除")));
		assertEquals("0", order(id).getString("state"));
	}

	@Test
	public void freeOrderIsCancelledAndTheBeauticianCalled() throws Exception {
		int id = book("补水面膜", "悦颜美容鄞州店", "王老师");
		paid(id, "免支付");
		O1_OrderDtlActivity detail = detail(id);
		assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("订单状态：待服务", "免支付", "订单变更")));
		// The beautician row's button is expected to start an ACTION_DIAL intent with the number,
		// which opens the dialer without placing a call.
		find(detail.getWindow().getDecorView(), B2_BtcItemView.class).btn.performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000102", dial.getDataString());

		// The same cancel button works on a paid-free order and ends in the same stored state "0".
		detail.findViewById(3005).performClick();
		confirm("是否取消该订单？");
		waitForToast("订单取消成功");
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("订单状态：已取消"));
		assertEquals("0", order(id).getString("state"));
	}
}
