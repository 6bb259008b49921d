/*
 * Checks the double-back exit on home. The first back press shows a toast. The looper is then
 * idled for 2100 ms, past the two-second window, so the next press only shows a second toast. A
 * third press inside the window finishes the activity and calls System.exit(0). A temporary
 * SecurityManager catches that call.
 */
package com.zennerel.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/**
 * 两秒内按两次返回键退出应用，第一次提示"再按一次退出"
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest extends HomeTest {

	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		HomeActivity home = startHome();
		back(home);
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		// Idling the main looper moves Robolectric's clock ahead by 2.1 s, which posted delayed
		// tasks see as time passing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100)); // 超过两秒，重新计
		back(home);
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(home.isFinishing());

		// 两秒内再按：结束并退出进程(System.exit 在这里被拦下记录)
		SecurityManager before = System.getSecurityManager();
		int[] status = { -1 };
		// checkExit records the status code and throws, so the test JVM keeps running.
		// checkPermission does nothing, so every other check passes, including putting the old
		// manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			back(home);
			fail("System.exit expected");
		} catch (SecurityException e) {
			assertEquals(0, status[0]);
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(home.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100)); // 静态的 isExit 复位，不留给别的测试
	}

	private static void back(HomeActivity home) {
		// Only a key-down event is sent. That is enough to trigger the back handling here.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
