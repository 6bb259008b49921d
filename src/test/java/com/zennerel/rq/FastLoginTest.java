/*
 * Logs in with an SMS code from the login screen's fast login page. The code comes from the store
 * through getCode, then the home screen must open, the fast login page must close and the user's
 * id and phone must be saved. The code must be gone from the store afterwards. Finally the "mine"
 * tab must open without asking for login again.
 */
package com.zennerel.rq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennerel.home.HomeActivity;
import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.rq.activity.RQ2_FastLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 快速登录：短信验证码登录，然后打开首页 */
@RunWith(RobolectricTestRunner.class)
public class FastLoginTest extends AccountTest {

	@Test
	public void logsInWithSmsCodeAndOpensHome() {
		RQ1_LoginActivity login = open(RQ1_LoginActivity.class);
		click(login, 4003);
		RQ2_FastLoginActivity fast = next(login, RQ2_FastLoginActivity.class);
		type(fast, 0, "13800000002");
		// getCode runs first, clicking the code button and reading the code, and its result is
		// then typed into the second box.
		type(fast, 1, getCode(fast, "13800000002"));
		click(fast, 4001);

		// next waits for home to start, so the later checks run after the login answer.
		HomeActivity home = next(fast, HomeActivity.class);
		assertTrue(fast.isFinishing());
		// 10002 is the seed user behind this phone number.
		assertEquals(10002, accInfo().getInt("userId", 0));
		assertEquals("13800000002", accInfo().getString("phone", null));
		assertNull(store.smsCode("13800000002")); // 验证码已用掉
		// 首页的"我的"不再要求登录
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("我的"));
		tap(home, "我的");
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("设置"));
	}
}
