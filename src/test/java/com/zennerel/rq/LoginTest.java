/*
 * Checks password login started from the home screen's "mine" tab. The login screen is launched
 * from the for-result Intent home started, then its finish result is handed back to home with
 * receiveResult. Between those steps the test checks the result code and extra, every saved
 * accInfo field and the device record the store keeps. Home must then show the user's name and the
 * settings entry.
 */
package com.zennerel.rq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.home.HomeActivity;
import com.zennerel.rq.activity.RQ1_LoginActivity;
import com.zennerel.utils.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** 密码登录：未登录时点"我的"打开登录页，登录成功后回到"我的" */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTest {

	@Test
	public void myTabAsksForLoginThenShowsMine() {
		HomeActivity home = open(HomeActivity.class);
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("我的"));
		tap(home, "我的");

		// The "mine" tab starts login for a result, so the request Intent is taken from that
		// queue.
		IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(RQ1_LoginActivity.class.getName(), asked.intent.getComponent().getClassName());
		// Launching from that Intent gives the login screen whatever extras home passed.
		RQ1_LoginActivity login = start(RQ1_LoginActivity.class, asked.intent);
		type(login, 0, "13800000001");
		type(login, 1, "123456");
		click(login, 4001);
		// The result is only complete once the login screen is finishing.
		waitFor(login::isFinishing);

		Intent result = shadowOf(login).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The fallback is true, so this passes only if isFinish was set to false explicitly.
		assertFalse(result.getBooleanExtra("isFinish", true));
		assertEquals(10001, accInfo().getInt("userId", 0));
		assertEquals("13800000001", accInfo().getString("phone", null));
		assertEquals("小美", accInfo().getString("userName", null));
		assertEquals("http://api.example/static/img/u10001.png", accInfo().getString("imageUrl", null));
		// Only the MD5 hash of the password is saved, never the plain text.
		assertEquals(MD5Utils.getMD5Code("123456"), accInfo().getString("pwd", null));
		// 登录后的设备记录(密码不存)
		waitFor(() -> install("13800000001") != null);
		assertFalse(install("13800000001").containsKey("psw"));

		// Giving the result back under the original request is what lets home switch to the
		// logged-in "mine" page.
		shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, result);
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("小美"));
		assertTrue(texts(home.getWindow().getDecorView()).contains("设置"));
	}

	private static JSONObject install(String mobile) {
		synchronized (store) {
			// Scans every device record in the store for one from Welcome/install with this phone,
			// under the store lock.
			for (JSONObject d : store.devices)
				if ("Welcome/install".equals(d.get("source")) && mobile.equals(d.get("mobile")))
					return d;
			return null;
		}
	}
}
