/*
 * Four refusal checks reached from the mine page. Each asserts that the rejected input leaves its
 * screen open and the store unchanged: a short feedback, an already-used exchange code, mismatched
 * pay passwords, and booking from the package list with no card ticked. Setup reuses
 * SettingsTest.settings and entry and WalletTest.wallet and balance. Records go into the shared
 * store under its lock before the screens load.
 */
package com.zennerel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alibaba.fastjson.JSON;
import com.zennerel.android.jlfnb.R;
import com.zennerel.home.HomeActivity;
import com.zennerel.pack.PackListActivity;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** "我的"里各页面的检查：反馈太短、兑换码已用过、两次支付密码不同、没勾选套餐卡 */
@RunWith(RobolectricTestRunner.class)
public class MyChecksTest extends AccountTest {

	@Test
	public void shortFeedbackIsNotSent() {
		M1_FeedBackActivity feedback = SettingsTest.entry(SettingsTest.settings(21176), "意见反馈", M1_FeedBackActivity.class);
		// The feedback count is read first so the final check compares against whatever earlier
		// tests left in the shared store, rather than against zero.
		int sent;
		synchronized (store) {
			sent = store.feedbacks.size();
		}
		// The text is well under 20 characters, so it falls outside the 20~500 range named in the
		// toast.
		type(feedback, 0, "不错，继续加油");
		tap(feedback, "提交");
		assertEquals("请填写您的20~500个字的宝贵意见", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		assertTrue(find(feedback, "提交").isEnabled());
		synchronized (store) {
			assertEquals(sent, store.feedbacks.size());
		}
	}

	@Test
	public void usedExchangeCodeIsRefused() {
		synchronized (store) {
			// The code is already marked used:true. The wallet starts at 20, so a balance still at
			// 20 afterwards shows nothing was credited.
			store.exchangeCodes.add(JSON.parseObject("{code:'T13USED',kind:'wallet',amount:50,used:true}"));
		}
		MW1_WalletMainActivity wallet = WalletTest.wallet(21168, 20).get();
		tap(wallet, "兑换");
		MW2_ExChangeMainActivity exchange = next(wallet, MW2_ExChangeMainActivity.class);
		type(exchange, 0, "T13USED");
		tap(exchange, "确  定");
		waitForToast("兑换已被兑换或过期");
		assertFalse(exchange.isFinishing());
		assertEquals(20, WalletTest.balance(21168), 0);
	}

	@Test
	public void differentPayPasswordsAreNotSet() {
		MW1_WalletMainActivity wallet = WalletTest.wallet(21166, 0).get();
		tap(wallet, "设置支付密码");
		MW2_SetPswMainActivity set = next(wallet, MW2_SetPswMainActivity.class);
		tap(set, "获取验证码");
		// The SMS code exists in the store only after the request has been answered, so the test
		// polls for it before typing it.
		waitFor(() -> store.smsCode("13900021166") != null);
		type(set, 0, store.smsCode("13900021166"));
		tap(set, "确  定");
		waitFor(() -> texts(set.getWindow().getDecorView()).contains("请输入6位数字支付密码"));
		type(set, 0, "135790");
		// The second entry, 135791, differs from the first, 135790. The screen must show the
		// mismatch toast and go back to the first prompt.
		type(set, 0, "135791");
		assertEquals("两次输入的密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(texts(set.getWindow().getDecorView()).contains("请输入6位数字支付密码"));
		assertFalse(set.isFinishing());
		synchronized (store) {
			// An empty payPsw shows that no password was stored for this fresh user.
			assertEquals("", store.user(21166).getString("payPsw"));
		}
	}

	@Test
	public void bookingWithoutATickedCardIsRefused() {
		addUser(21158, "13900021158", "pass21158");
		synchronized (store) {
			// One package with a single service row and 5 of 5 uses remaining. The mine page then
			// shows 我的套餐(1), and the list has a card that could be ticked.
			store.userPackages.add(JSON.parseObject("{upackageId:9158,uid:21158,serviceId:2001,kind:'1',payDate:1464710400,"
					+ "rows:[{pserviceId:1,serviceId:1001,serviceTotal:5,serviceRemain:5}]}"));
		}
		HomeActivity home = mine(21158, "13900021158", "pass21158");
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("我的套餐(1)"));
		tap(home, "我的套餐(1)");
		// Home starts the package list for result, so the test builds that activity itself from
		// the captured intent.
		PackListActivity packs = start(PackListActivity.class, shadowOf(home).getNextStartedActivityForResult().intent);
		waitFor(() -> texts(packs.getWindow().getDecorView()).contains("深层清洁(60分钟)"));
		// Clearing earlier starts means the final assertNull proves that tapping 立即预约 itself
		// started nothing.
		shadowOf(packs).clearNextStartedActivities();
		tap(packs, "立即预约");
		assertEquals("您没有选择要消费的套餐卡", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(packs).getNextStartedActivity());
	}
}
