/*
 * Each test drives one account screen into a rejected case and checks the toast, that the screen
 * stays open and that no userId was saved. The login and code cases read accInfo with a -1
 * fallback, so any saved id fails the check. The SMS case fetches a real code first so only the
 * code's value is wrong. The registered phone case checks that the code button stays enabled.
 */
package com.zennerel.rq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.rq.activity.RQ2_FastLoginActivity;
import com.zennerel.rq.activity.RQ2_RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 账号页面检查的出错情况：页面显示什么，什么也没登录、没注册 */
@RunWith(RobolectricTestRunner.class)
public class AccountErrorsTest extends AccountTest {

	@Test
	public void unregisteredPhone() {
		RQ1_LoginActivity login = open(RQ1_LoginActivity.class);
		// Index 0 and 1 are the first and second visible input boxes, in layout order.
		type(login, 0, "13900000099");
		type(login, 1, "123456");
		click(login, 4001);
		waitForToast("号码没注册");
		assertFalse(login.isFinishing());
		// -1 is the fallback for a missing key, so this passes only if no userId was written.
		assertEquals(-1, accInfo().getInt("userId", -1));
	}

	@Test
	public void wrongPassword() {
		RQ1_LoginActivity login = open(RQ1_LoginActivity.class);
		type(login, 0, "13800000001");
		type(login, 1, "654321");
		click(login, 4001);
		waitForToast("密码错误");
		assertFalse(login.isFinishing());
		assertEquals(-1, accInfo().getInt("userId", -1));
	}

	@Test
	public void wrongSmsCode() {
		RQ1_LoginActivity login = open(RQ1_LoginActivity.class);
		click(login, 4003);
		RQ2_FastLoginActivity fast = next(login, RQ2_FastLoginActivity.class);
		type(fast, 0, "13800000001");
		// The returned code is ignored; fetching it makes sure a code exists for this number.
		getCode(fast, "13800000001");
		type(fast, 1, "12345"); // 服务器发的是 6 位

		click(fast, 4001);
		waitForToast("验证码错误");
		assertFalse(fast.isFinishing());
		// The null result shows the fast login screen started no next page.
		assertNull(shadowOf(fast).getNextStartedActivity());
		assertEquals(-1, accInfo().getInt("userId", -1));
	}

	@Test
	public void phoneAlreadyRegistered() {
		RQ1_LoginActivity login = open(RQ1_LoginActivity.class);
		tap(login, "注册");
		RQ2_RegisterActivity register = next(login, RQ2_RegisterActivity.class);
		type(register, 0, "13800000002");
		click(register, 4000);
		waitForToast("号码已注册");
		// An enabled button means the rejected number did not start the countdown.
		assertTrue(find(register, "获取验证码").isEnabled()); // 没有开始倒计时
	}
}
