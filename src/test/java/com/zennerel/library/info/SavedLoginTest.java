/*
 * Logs in through the login screen, then simulates a process restart with loggedOut, so that only
 * the accInfo preference remains. It then relaunches from the splash page and checks that "我的"
 * shows this user's nickname, that no login screen was started, and that AccConstant.USERID is
 * restored from the preference.
 */
package com.zennerel.library.info;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zennerel.home.HomeActivity;
import com.zennerel.rq.AccountTest;
import com.zennerel.rq.activity.RQ1_LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 本地保存：登录写下的偏好 accInfo 在 App 重新启动后还在，从启动页进来，"我的"直接是这个用户，不再要求登录
 */
@RunWith(RobolectricTestRunner.class)
public class SavedLoginTest extends AccountTest {

	@Test
	public void loginOutlivesARestart() throws Exception {
		addUser(20810, "13900020810", "pass20810").put("nickname", "阿秀");
		RQ1_LoginActivity login = open(RQ1_LoginActivity.class);
		type(login, 0, "13900020810");
		type(login, 1, "pass20810");
		click(login, 4001);
		// The login screen finishes only once the server has accepted the credentials.
		waitFor(login::isFinishing);

		loggedOut(); // 进程重新启动：内存里的登录状态没了，只剩偏好
		HomeActivity home = launch().get();
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("我的"));
		tap(home, "我的");
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("阿秀"));
		// Drains every activity that home started; none of them may be the login page.
		for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null;)
			assertNotEquals(RQ1_LoginActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(20810, AccConstant.USERID);
	}
}
