/*
 * Covers three ways an order leaves the confirm screen R1. A coupon that equals the price makes
 * the order free, so it goes straight to the result screen. A wallet payment asks for the pay
 * password and takes the balance. An Alipay payment is answered "paid" by a stub. Each test reads
 * the fake server's order afterwards to check its state and pay type.
 */
package com.zennerel.android.result;

import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * 表单提交后的 R1：确认订单(优惠券弹窗、重算价格、/Reserve/osure、0 元直接到 R2)；钱包付款；支付宝付款
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmAndPayTest extends PayTest {

	@Test
	public void couponBringsThePriceToZeroAndTheOrderGoesStraightToTheResult() throws Exception {
		// The coupon's 98 equals the 98.00 price, so the total falls to 0.
		JSONObject coupon = addCoupon(9042, "免单券", 98);
		R1_ResultByOrderActivity r1 = confirm("补水面膜", "李老师");
		List<String> shown = texts(r1.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("王女士    13800000001", "李老师", "￥98.00", "微信支付", "钱包余额支付")));

		chooseCoupon(r1, "免单券");
		// Polls until the recalculated total appears on screen.
		waitFor(() -> texts(r1.getWindow().getDecorView()).contains("￥0.00"));
		assertTrue(texts(r1.getWindow().getDecorView()).contains("-￥98.00"));
		// Once nothing is owed, the payment options are no longer shown.
		assertFalse(texts(r1.getWindow().getDecorView()).contains("微信支付")); // 不用付钱，没有付款方式
		tap(r1, "立即支付");
		R2_PayResultActivity r2 = next(r1, R2_PayResultActivity.class);
		assertEquals(R1_ResultByOrderActivity.orderId, r2.getIntent().getIntExtra("orderId", 0));
		JSONObject order = order(R1_ResultByOrderActivity.orderId);
		assertEquals("1", order.getString("state"));
		assertEquals("免支付", order.getString("payType"));
		// The stored coupon list is a JSON string, with money written to two decimals.
		assertEquals("[{\"title\":\"免单券\",\"money\":\"98.00\"}]", order.getString("couponList"));
		synchronized (store) {
			// coupon is the store's own record, so its state shows that the coupon was used.
			assertEquals("1", coupon.getString("state"));
		}
	}

	@Test
	public void walletPaysWithThePayPasswordAndTakesTheBalance() throws Exception {
		R1_ResultByOrderActivity r1 = confirm("补水面膜", "李老师");
		pay(r1, "钱包余额支付");
		// typePayPassword returns the password dialog. Its texts show the amount and the balance
		// before payment.
		List<String> dialog = texts(typePayPassword("123456").getWindow().getDecorView());
		assertTrue(dialog.toString(), dialog.containsAll(List.of("￥98.00", "美滴滴钱包余额： ￥200.00")));
		next(r1, R2_PayResultActivity.class);
		assertTrue(r1.isFinishing());
		int orderId = R1_ResultByOrderActivity.orderId;
		JSONObject order = order(orderId);
		assertEquals("钱包余额支付", order.getString("payType"));
		synchronized (store) {
			// The starting balance of 200 minus 98 paid leaves 102. A delta of 0 demands an exact
			// match.
			assertEquals(102, store.user(10001).getDoubleValue("balance"), 0);
			JSONObject bill = store.bills.get(store.bills.size() - 1);
			// The newest bill is linked to this order through the order number.
			assertEquals(order.get("orderNumber"), bill.get("orderNum"));
			assertEquals("98.00", bill.get("payAmount"));
			assertEquals("https", store.schemes.get("reserve/pay?pay_psw")); // 支付密码不走明文
		}
		assertEquals("1", order.getString("state")); // 已付，待服务
	}

	@Test
	public void alipayPaidNotifiesTheServerAndOpensTheResult() throws Exception {
		R1_ResultByOrderActivity r1 = confirm("补水面膜", "李老师");
		// The stub must be told to answer "paid" before payment starts.
		PayTask.answerPaid = true;
		pay(r1, "支付宝支付");
		// The success toast comes first, then the result screen opens.
		waitForToast("支付成功");
		R2_PayResultActivity r2 = next(r1, R2_PayResultActivity.class);
		assertEquals(R1_ResultByOrderActivity.orderId, r2.getIntent().getIntExtra("orderId", 0));
		JSONObject order = order(R1_ResultByOrderActivity.orderId);
		assertEquals("1", order.getString("state"));
		assertEquals("支付宝支付", order.getString("payType"));
	}
}
