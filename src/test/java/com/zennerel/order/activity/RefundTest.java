/*
 * Cancels paid orders from the order detail and checks the two refund paths. An order paid by
 * WeChat goes to a simple refund form, where a card is entered; the store then has state 7 and the
 * card number, and the refund detail shows the request. An order paid from the wallet goes to a
 * wallet refund page. Confirming it sets state 8, credits 98 back to the user's balance and
 * finishes the detail screen. That refund then appears under the refund tab, whose detail link
 * opens the same refund detail screen.
 */
package com.zennerel.order.activity;

import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.type;
import static com.zennerel.rq.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 已付款订单在订单详情里取消：微信付的填银行卡申请退款(退款中)；钱包付的确认后退回钱包(已退款)，关闭页面的广播关掉订单详情；
 * 退款详情(申请之后、订单列表"退款"里的"退款详情")；退款说明
 */
@RunWith(RobolectricTestRunner.class)
public class RefundTest extends OrderTest {

	@Test
	public void bankRefundIsAppliedForWithACard() throws Exception {
		int id = book("补水面膜", "悦颜美容鄞州店", "王老师");
		paid(id, "微信支付");
		O1_OrderDtlActivity detail = detail(id);
		// Clicking the view with this id brings up the cancel confirmation checked next.
		detail.findViewById(3005).performClick();
		confirm("是否取消该订单？");
		O2_SimpRefundActivity refund = next(detail, O2_SimpRefundActivity.class);
		assertTrue(refund.getIntent().getBooleanExtra("isFirst", false));
		// Payment method and amount must sit in the same text, split by a newline.
		waitFor(() -> shows(refund, "支付方式：微信支付\n实际退费：￥98.00"));

		tap(refund, "退款说明");
		O3_RefundDescActivity rules = next(refund, O3_RefundDescActivity.class);
		waitFor(() -> texts(rules.getWindow().getDecorView()).contains("预约时间前可申请改约或退款; 款项原路退回, 钱包支付退回钱包。"));

		type(refund, 0, "王女士");
		// The three text fields are filled in screen order: name, card number, bank.
		type(refund, 1, "6222020000000000001");
		type(refund, 2, "工商银行");
		tap(refund, "确定");
		O3_RefundDtlActivity progress = next(refund, O3_RefundDtlActivity.class);
		JSONObject o = order(id);
		// State 7 is the refund-in-progress value for the card path, while the wallet path below
		// ends in 8.
		assertEquals("7", o.getString("state"));
		assertEquals("6222020000000000001", o.getJSONObject("refund").getString("cardNum"));
		waitFor(() -> texts(progress.getWindow().getDecorView()).contains("6222020000000000001"));
		assertTrue(texts(progress.getWindow().getDecorView()).containsAll(List.of("退款申请已提交", "补水面膜", "98.00", "王女士", "工商银行",
				"温馨提示：退款金额将在7-10个工作日退回到您提交的银行账号上，请留意银行短信体现。")));
	}

	@Test
	public void walletRefundGoesBackToTheWallet() throws Exception {
		int id = book("补水面膜", "悦颜美容鄞州店", "王老师");
		paid(id, "钱包余额支付");
		// The balance is read before the refund, so the credit can be checked as an exact increase
		// of 98.
		double balance = store.user(uid).getDoubleValue("balance");
		O1_OrderDtlActivity detail = detail(id);
		detail.findViewById(3005).performClick();
		confirm("是否取消该订单？");
		O3_PackRefundActivity refund = next(detail, O3_PackRefundActivity.class);
		waitFor(() -> shows(refund, "支付方式：钱包余额支付\n实际退费：￥98.00"));
		refund.findViewById(1001).performClick(); // 确定
		waitForToast("申请成功,请您耐心等候审核");
		O3_RefundDtlByPackActivity progress = next(refund, O3_RefundDtlByPackActivity.class);
		assertTrue(detail.isFinishing()); // 关闭页面的广播 {action=change}
		assertEquals("8", order(id).getString("state"));
		// A delta of 0.001 absorbs rounding in the double sum.
		assertEquals(balance + 98, store.user(uid).getDoubleValue("balance"), 0.001);
		waitFor(() -> texts(progress.getWindow().getDecorView()).containsAll(List.of("订单已取消", "退款金额：", "¥98.00")));

		BaseOrderListActivity list = orders();
		RefundOrderFragment refunds = tab(list, RefundOrderFragment.class);
		// The refund tab loads separately, so its data is awaited before row is asked for the
		// order.
		waitFor(() -> !refunds.datas.isEmpty());
		press(row(refunds, id), "退款详情");
		O3_RefundDtlActivity dtl = next(list, O3_RefundDtlActivity.class);
		waitFor(() -> texts(dtl.getWindow().getDecorView()).containsAll(List.of("补水面膜", "98.00")));
		assertTrue(texts(dtl.getWindow().getDecorView()).contains("温馨提示：本次退款已退回您的示例钱包账号,请查看"));
	}

	/** 页面上某段文字里有这几行 */
	private static boolean shows(Activity a, String lines) {
		// True when any single text contains lines as a substring, so a multi-line expectation
		// must lie within one TextView.
		return texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(lines));
	}
}
