package com.zennerel.android.jpush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.zennerel.home.HomeActivity;
import com.zennerel.rq.AccountTest;
import com.zennerel.rq.activity.RQ1_LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * 推送：MddApplication 启动 2 秒后初始化推送，首页前台时恢复、离开时暂停；登录后别名设为手机号
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AccountTest {

	@Test
	public void pushStartsFollowsTheHomeScreenAndTakesThePhoneAsAlias() throws Exception {
		JPushInterface.inited = false;
		JPushInterface.alias = null;
		// 1900 ms falls short of the 2-second delay; the next 200 ms moves the clock past it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertFalse(JPushInterface.inited);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // MddApplication 延迟 2 秒初始化
		assertTrue(JPushInterface.inited);

		ActivityController<HomeActivity> controller = launch();
		// launch() sets up HomeActivity through onResume, which must have resumed push.
		assertTrue(JPushInterface.resumed);
		controller.pause();
		assertFalse(JPushInterface.resumed);

		RQ1_LoginActivity login = open(RQ1_LoginActivity.class);
		type(login, 0, "13800000001");
		type(login, 1, "123456");
		click(login, 4001);
		// The login screen finishes only after the server accepts the login, and by then the alias
		// must be set.
		waitFor(login::isFinishing);
		assertEquals("13800000001", JPushInterface.alias);
	}
}
