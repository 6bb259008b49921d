/*
 * Each refusal leaves the order unpaid. The wallet cases, in order: a wrong password offers a
 * reset, a missing password offers setup, and a 50 balance offers a top-up. Each case is answered
 * through the dialog's button, which opens the matching wallet screen. WeChat cancelling and
 * Alipay failing or confirming open no result screen. An expired coupon, then an expired order,
 * are refused at pay time.
 */
package com.zennerel.android.result;

import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.zennerel.android.jlfnb.wxapi.WXPayEntryActivity;
import com.zennerel.mc.MW2_RechargeMainActivity;
import com.zennerel.mc.MW2_SetPswMainActivity;
import com.zennerel.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** R1 付款被拒：钱包的支付密码不对、没设、余额不足；微信、支付宝答未付；优惠券过期、订单过了付款期限。订单都还是待支付 */
@RunWith(RobolectricTestRunner.class)
public class PayRefusalsTest extends PayTest {

	@Test
	public void walletRefusesAWrongOrMissingPayPasswordAndATooLowBalance() throws Exception {
		R1_ResultByOrderActivity r1 = confirm("补水面膜", "李老师");
		pay(r1, "钱包余额支付");
		// Any password other than the seeded 123456 is rejected.
		typePayPassword("654321");
		answer("支付密码不正确，请重新输入。", DialogInterface.BUTTON_NEGATIVE); // 忘记密码
		assertEquals("重置支付密码", next(r1, MW2_SetPswMainActivity.class).getIntent().getStringExtra("type"));

		// With no pay password stored, the next tap must bring the not-set dialog.
		wallet(200, "");
		tap(r1, "立即支付");
		answer("您未设置支付密码，设置后才能使用优享钱包支付。", DialogInterface.BUTTON_POSITIVE); // 设置支付密码
		next(r1, MW2_SetPswMainActivity.class);

		// A balance of 50 is below the 98 price, while the password is correct again.
		wallet(50, MD5Utils.getMD5Code("123456"));
		tap(r1, "立即支付");
		answer("很抱歉，您的钱包余额不足，无法完成支付。", DialogInterface.BUTTON_POSITIVE); // 账号充值
		next(r1, MW2_RechargeMainActivity.class);
		// "2" is still the unpaid state that every case here must leave.
		assertEquals("2", order(R1_ResultByOrderActivity.orderId).getString("state"));
		synchronized (store) {
			// The balance stays at 50 because nothing was charged.
			assertEquals(50, store.user(10001).getDoubleValue("balance"), 0);
		}
	}

	@Test
	public void unpaidWeChatAndAlipayAnswersLeaveTheOrderUnpaid() throws Exception {
		R1_ResultByOrderActivity r1 = confirm("补水面膜", "李老师");
		tap(r1, "立即支付"); // 默认微信：替身答用户取消
		WXPayEntryActivity wx = next(r1, WXPayEntryActivity.class);
		assertTrue(wx.isFinishing());
		// A cancelled WeChat answer opens no result screen, and R1 stays open for another try.
		assertNull(shadowOf(wx).getNextStartedActivity());
		assertFalse(r1.isFinishing());

		pay(r1, "支付宝支付");
		waitForToast("支付失败");
		PayTask.answerConfirming = true;
		tap(r1, "立即支付");
		waitForToast("支付结果确认中");
		// Neither the failed nor the confirming answer starts another activity.
		assertNull(shadowOf(r1).getNextStartedActivity());
		assertEquals("2", order(R1_ResultByOrderActivity.orderId).getString("state"));
	}

	@Test
	public void anExpiredCouponAndThenAnExpiredOrderAreRefused() throws Exception {
		JSONObject coupon = addCoupon(9048, "立减10元", 10);
		R1_ResultByOrderActivity r1 = confirm("补水面膜", "李老师");
		chooseCoupon(r1, "立减10元");
		// 98 minus the 10-unit coupon shows as 88.
		waitFor(() -> texts(r1.getWindow().getDecorView()).contains("￥88"));
		// Seconds, the same unit as the coupons' expiresTime.
		long now = System.currentTimeMillis() / 1000;
		synchronized (store) {
			// The coupon expires only after it was chosen, so the refusal comes at pay time, not
			// in the coupon list.
			coupon.put("expiresTime", now - 1);
		}
		tap(r1, "立即支付");
		waitForToast("优惠券已过期");
		JSONObject order = order(R1_ResultByOrderActivity.orderId);
		synchronized (store) {
			// The refused coupon stays unused, and the order keeps its full 98.00.
			assertEquals("0", coupon.getString("state"));
			assertEquals("98.00", order.getString("paidAmount"));
			order.put("payDeadline", now - 1); // 过了 10 分钟的付款期限
		}
		tap(r1, "立即支付");
		waitForToast("订单支付超时，请重新预约");
		// After the timeout, the first Button in R1's view tree is disabled.
		assertFalse(find(r1.getWindow().getDecorView(), Button.class).isEnabled());
		// The timeout refusal moves the order to state "5".
		assertEquals("5", order.getString("state"));
	}

	/** 等 R1 弹出这句话的提示框，点它的一个按钮 */
	private static void answer(String message, int button) {
		// Waits for a showing dialog with exactly this message, because an earlier dialog can
		// still be the latest; the "" + form copes with a null or non-String message.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& message.equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
	}
}
