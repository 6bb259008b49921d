/*
 * Drives WXEntryActivity through WeChat's two callbacks. It seeds a user and an unopened 8-unit
 * envelope, logs in, and stores the envelope id under RedId in the itcast preferences. It then
 * delivers a share-success message and waits for the server to mark the envelope credited and for
 * the app's toast. A second callback, asking the app to open, must start MainActivity.
 */
package com.zennerel.android.jlfnb.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennerel.home.MainActivity;
import com.zennerel.library.info.AccConstant;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 微信分享的回调：微信带着"分享成功"回到 WXEntryActivity，红包页记下的红包(偏好 itcast 的 RedId)由
 * /Red/changeRedState 入账并提示"分享成功"；微信要打开 App 时打开启动页
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest extends AccountTest {

	@Test
	public void shareSuccessCreditsTheEnvelopeAndWeChatOpensTheApp() {
		// fastjson's lenient parser accepts the unquoted keys and single-quoted values here.
		JSONObject red = JSON.parseObject("{id:8301,uid:20830,money:8,state:'0'}");
		// Seeding under the store lock keeps server threads from seeing a half-added user or
		// envelope.
		synchronized (store) {
			addUser(20830, "13900020830", "pass20830");
			store.reds.add(red);
		}
		loggedIn(20830, "13900020830", "pass20830");
		AccConstant.USERID = 20830; // App 在后台运行着，登录状态已读入
		RuntimeEnvironment.getApplication().getSharedPreferences("itcast", 0).edit().putString("RedId", "8301").commit();

		start(WXEntryActivity.class, fromWeChat(WechatHandlerActivity.COMMAND_SHOWMESSAGE_FROM_WX)
				.putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "分享成功"));
		// The same JSONObject sits in store.reds, so the server's change to it is visible here
		// without another fetch.
		waitFor(() -> "1".equals(red.getString("state")));
		waitForToast("分享成功");
		synchronized (store) {
			// The envelope's 8 has moved into the user's balance; the 0.001 tolerance covers
			// double rounding.
			assertEquals(8, store.user(20830).getDoubleValue("balance"), 0.001);
		}

		WXEntryActivity entry = start(WXEntryActivity.class, fromWeChat(WechatHandlerActivity.COMMAND_GETMESSAGE_FROM_WX));
		Intent launch = shadowOf(entry).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
	}

	/** 微信打开 App 的 WXEntryActivity 时带的 Intent */
	private static Intent fromWeChat(int command) {
		// Carries only the command type; the caller adds any message extra, as the share-success
		// case does.
		return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra(WechatHandlerActivity.EXTRA_TYPE, command);
	}
}
