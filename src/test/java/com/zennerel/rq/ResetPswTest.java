/*
 * Resets a password through the login screen's forgotten password path and proves only the new one
 * logs in. A user of its own is added so seed users keep their passwords. After the SMS code step
 * the code page finishes and the new password page saves the hash. The same login page is then
 * used for a failed try with the old password and a good try with the new one.
 */
package com.zennerel.rq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.rq.activity.RQ2_ResetPswActivity;
import com.zennerel.rq.activity.RQ2_ResetPswLastActivity;
import com.zennerel.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 忘记密码：验证码 → 新密码；之后新密码能登录，旧密码不能 */
@RunWith(RobolectricTestRunner.class)
public class ResetPswTest extends AccountTest {

	@Test
	public void resetPasswordThenOnlyTheNewOneLogsIn() {
		addUser(20015, "13900000015", "oldpass1");
		RQ1_LoginActivity login = open(RQ1_LoginActivity.class);
		// The view with id 4002 on the login page leads to the reset screen.
		click(login, 4002);
		RQ2_ResetPswActivity reset = next(login, RQ2_ResetPswActivity.class);
		type(reset, 0, "13900000015");
		type(reset, 1, getCode(reset, "13900000015"));
		click(reset, 4001);

		RQ2_ResetPswLastActivity last = next(reset, RQ2_ResetPswLastActivity.class);
		// The code page closes when moving on, so back from the last page does not return to it.
		assertTrue(reset.isFinishing());
		type(last, 0, "newpass1");
		type(last, 1, "newpass1");
		click(last, 4001);
		waitForToast("密码修改成功");
		assertTrue(last.isFinishing());
		assertEquals(MD5Utils.getMD5Code("newpass1"), psw("13900000015"));
		// Setting a new password also saves the user's id as logged in.
		assertEquals(20015, accInfo().getInt("userId", 0));

		// The login page stays open under the reset flow, so it is reused here without reopening.
		type(login, 0, "13900000015");
		type(login, 1, "oldpass1");
		click(login, 4001);
		waitForToast("密码错误");
		// A wrong password leaves the page open so the second try can follow.
		assertFalse(login.isFinishing());
		type(login, 1, "newpass1");
		click(login, 4001);
		waitFor(login::isFinishing);
		// RESULT_OK shows the new password was accepted.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}
}
