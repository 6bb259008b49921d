/*
 * Drives the logout path under Robolectric. A logged-in user opens the 我的 tab, then 设置, and taps
 * 退出登录. The test checks that the account preferences are reset and that coming back to the home
 * screen starts the login screen for result.
 */
package com.zennerel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zennerel.home.HomeActivity;
import com.zennerel.rq.AccountTest;
import com.zennerel.rq.activity.RQ1_LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 我的 → 设置 → 退出登录：清掉登录信息，回到"我的"时重新要求登录 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends AccountTest {

	@Test
	public void logOutThenMineAsksForLogin() {
		loggedIn(10001, "13800000001", "123456");
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
		HomeActivity home = controller.get();
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("我的"));
		tap(home, "我的");
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("设置"));
		tap(home, "设置");
		M1_SetActivity settings = next(home, M1_SetActivity.class);
		// Home is paused and stopped while settings is in front. The later restart().resume() then
		// replays the return-to-home lifecycle, after which the login screen is expected to be
		// launched.
		controller.pause().stop();

		tap(settings, "退出登录");
		assertTrue(settings.isFinishing());
		// userId must read back as 0 rather than the -1 default, so the key is reset, not removed.
		// phone likewise must read back as the empty string, not the null default.
		assertEquals(0, accInfo().getInt("userId", -1));
		assertEquals("", accInfo().getString("phone", null));

		controller.restart().resume();
		assertEquals(RQ1_LoginActivity.class.getName(),
				shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
