/*
 * Tests the wallet screen and the screens it opens, each against the fake server. The wallet
 * helper creates a fresh user with a given balance and returns the wallet's controller. Pausing
 * and resuming that controller makes the wallet reload, which shows a new balance or the renamed
 * password row. balance reads a user's balance from the server under the store lock.
 */
package com.zennerel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zennerel.android.jlfnb.wxapi.WXPayEntryActivity;
import com.zennerel.barcode.camera.Capture;
import com.zennerel.home.HomeActivity;
import com.zennerel.rq.AccountTest;
import com.zennerel.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 钱包；充值(微信)；设置支付密码；余额记录；兑换码 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AccountTest {

	/** 新用户(余额 balance，没有支付密码)从"我的"页打开钱包；返回钱包时用 controller 的 resume */
	static ActivityController<MW1_WalletMainActivity> wallet(int uid, double balance) {
		// For example, uid 21066 gives "13900021066", which the password test uses to look up its
		// SMS code.
		String mobile = "139000" + uid;
		synchronized (store) {
			// addUser returns the server's user record, and the balance is put straight into it.
			addUser(uid, mobile, "pass" + uid).put("balance", balance);
		}
		HomeActivity home = mine(uid, mobile, "pass" + uid);
		tap(home, "悦颜钱包");
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		// The controller is returned rather than the activity, so tests can pause and resume the
		// wallet later.
		ActivityController<MW1_WalletMainActivity> wallet = Robolectric.buildActivity(MW1_WalletMainActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		// "%.2f" formats 50 as "￥50.00", the text that shows the balance has loaded.
		waitFor(() -> texts(wallet.get().getWindow().getDecorView()).contains(String.format("￥%.2f", balance)));
		return wallet;
	}

	static double balance(int uid) {
		synchronized (store) {
			return store.user(uid).getDoubleValue("balance");
		}
	}

	@Test
	public void walletShowsTheBalanceAndOpensItsFourEntries() {
		MW1_WalletMainActivity wallet = wallet(21064, 50).get();
		String[] rows = { "充值", "兑换", "余额记录", "设置支付密码" };
		Class<?>[] screens = { MW2_RechargeMainActivity.class, MW2_ExChangeMainActivity.class, MW2_BillMainActivity.class,
				MW2_SetPswMainActivity.class };
		// Each row label is paired with the screen class at the same index.
		for (int i = 0; i < rows.length; i++) {
			tap(wallet, rows[i]);
			assertEquals(screens[i].getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void paidWeChatRechargeIsCreditedToTheBalance() {
		ActivityController<MW1_WalletMainActivity> wallet = wallet(21065, 10);
		tap(wallet.get(), "充值");
		MW2_RechargeMainActivity recharge = next(wallet.get(), MW2_RechargeMainActivity.class);
		type(recharge, 0, "88");
		// The stub must be told to answer "paid" before the recharge is confirmed.
		WXAPIFactory.answerPaid = true;
		tap(recharge, "确  定");
		WXPayEntryActivity wx = next(recharge, WXPayEntryActivity.class);
		waitForToast("充值成功");
		assertTrue(wx.isFinishing());
		assertTrue(recharge.isFinishing());
		// A balance of 10 plus the 88 recharge gives 98.
		waitFor(() -> balance(21065) == 98);
		// Pausing and resuming makes the wallet fetch the new balance.
		wallet.pause().resume();
		waitFor(() -> texts(wallet.get().getWindow().getDecorView()).contains("￥98.00"));
	}

	@Test
	public void payPasswordIsSetAfterTheSmsCheck() {
		ActivityController<MW1_WalletMainActivity> wallet = wallet(21066, 0);
		tap(wallet.get(), "设置支付密码");
		MW2_SetPswMainActivity set = next(wallet.get(), MW2_SetPswMainActivity.class);
		tap(set, "获取验证码");
		// The code exists once the server has "sent" the SMS.
		waitFor(() -> store.smsCode("13900021066") != null);
		type(set, 0, store.smsCode("13900021066"));
		tap(set, "确  定");
		waitFor(() -> texts(set.getWindow().getDecorView()).contains("请输入6位数字支付密码"));
		type(set, 0, "135790");
		// No wait is needed, because the prompt changes as soon as the sixth digit of the first
		// entry is typed.
		assertTrue(texts(set.getWindow().getDecorView()).contains("请再次输入支付密码"));
		type(set, 0, "135790");
		waitForToast("支付密码设置成功");
		assertTrue(set.isFinishing());
		synchronized (store) {
			// The server keeps only the MD5 digest of the password.
			assertEquals(MD5Utils.getMD5Code("135790"), store.user(21066).getString("payPsw"));
			assertEquals("https", store.schemes.get("wallet/setpsw?pay_psw")); // 支付密码不走明文
		}
		wallet.pause().resume();
		// Once a password exists, the wallet row reads "重置支付密码".
		waitFor(() -> texts(wallet.get().getWindow().getDecorView()).contains("重置支付密码"));
	}

	@Test
	public void billListsRechargesAndPayments() {
		// Both bills belong to user 21067, one recharge and one payment.
		synchronized (store) { // 钱包支付订单的消费记录由支付生成, 这里直接放进服务器
			store.bills.add(JSON.parseObject("{uid:21067,kind:'recharge',payTime:1464710400,payAmount:'100.00',rechargeAmount:'100.00',activityTitle:'微信充值'}"));
			store.bills.add(JSON.parseObject("{uid:21067,kind:'consume',payTime:1464796800,payAmount:'30.00',orderNum:'O9067',serviceName:'深层清洁'}"));
		}
		MW1_WalletMainActivity wallet = wallet(21067, 70).get();
		tap(wallet, "余额记录");
		MW2_BillMainActivity bill = next(wallet, MW2_BillMainActivity.class);
		View page = bill.getWindow().getDecorView();
		waitFor(() -> texts(page).contains("微信充值") && texts(page).contains("订单：O9067"));
		assertTrue(texts(page).contains("充值支付 ￥ 100.00"));
		assertTrue(texts(page).contains("深层清洁"));
		tap(bill, "消费记录");
		// 1001 is the ViewPager's id, and page 1 is the payment list.
		assertEquals(1, ((android.support.v4.view.ViewPager) bill.findViewById(1001)).getCurrentItem());
	}

	@Test
	public void exchangeCodeIsCreditedOnceAndScanOpensTheScanner() {
		synchronized (store) {
			// A wallet code worth 100 that has not been used yet.
			store.exchangeCodes.add(JSON.parseObject("{code:'T13CARD68',kind:'wallet',amount:100,used:false}"));
		}
		ActivityController<MW1_WalletMainActivity> wallet = wallet(21068, 0);
		tap(wallet.get(), "兑换");
		MW2_ExChangeMainActivity exchange = next(wallet.get(), MW2_ExChangeMainActivity.class);
		tap(exchange, "扫一扫");
		// The scanner is started for a result.
		assertEquals(Capture.class.getName(), shadowOf(exchange).getNextStartedActivityForResult().intent.getComponent().getClassName());
		type(exchange, 0, "T13CARD68");
		tap(exchange, "确  定");
		waitForToast("兑换成功");
		assertTrue(exchange.isFinishing());
		// The balance goes from 0 to the code's 100.
		assertEquals(100, balance(21068), 0);
		wallet.pause().resume();
		waitFor(() -> texts(wallet.get().getWindow().getDecorView()).contains("￥100.00"));
	}
}
