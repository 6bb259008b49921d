/*
 * Checks the close broadcast and which home tab shows on return. From "我的", the wallet's back key
 * finishes the wallet, sets MddApplication.intent to "mine" and sends com.zennerel.android.finish,
 * and the restarted home shows "我的". From the envelope page, JS code 4 finishes the page, and the
 * restarted home shows the home tab. The home controller is paused and stopped around each child
 * page, so restart and resume replay the return.
 */
package com.zennerel.library.receive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.home.HomeActivity;
import com.zennerel.library.base.MddApplication;
import com.zennerel.mc.MW1_WalletMainActivity;
import com.zennerel.mc.My_envolopeActivity;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * 关闭页面的广播：BroadCastInten.finishActivity 发出 com.zennerel.android.finish，清单里的 FinishActivityReceive
 * 让登记的页面关闭；MddApplication.intent "home"/"mine" 让首页回来时显示首页或"我的"
 */
@RunWith(RobolectricTestRunner.class)
public class FinishTest extends AccountTest {

	@Test
	public void broadcastClosesTheListenersAndHomeShowsTheAskedTab() throws Exception {
		addUser(20870, "13900020870", "pass20870");
		// The saved session lets "我的" open without asking for a login.
		loggedIn(20870, "13900020870", "pass20870");
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
		HomeActivity home = controller.get();
		waitFor(() -> screen(home).contains("我的"));
		tap(home, "我的");
		// The text "设置" serves as the marker that "我的" is showing.
		waitFor(() -> screen(home).contains("设置"));

		// "我的" → 钱包，钱包按返回：发出关闭广播，首页回来时显示"我的"
		tap(home, "悦颜钱包");
		MW1_WalletMainActivity wallet = next(home, MW1_WalletMainActivity.class);
		controller.pause().stop();
		// Calls onKeyDown directly with a back-key down event, as the system would.
		wallet.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(wallet.isFinishing());
		assertEquals("mine", MddApplication.intent);
		// Passes if any recorded broadcast carries the finish action.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.zennerel.android.finish".equals(i.getAction())));
		controller.restart().resume();
		// Home reads the flag on resume and resets it.
		assertEquals("", MddApplication.intent);
		assertTrue(screen(home).contains("设置"));

		// 红包页的"回首页"(JS 4)：首页回来时显示首页
		tap(home, "分享有礼");
		My_envolopeActivity red = next(home, My_envolopeActivity.class);
		controller.pause().stop();
		// respCode "4" is the page's call to go back to the home tab.
		callJs((WebView) red.findViewById(R.id.my_envolope_webview), "{\"respCode\":\"4\"}");
		assertTrue(red.isFinishing());
		controller.restart().resume();
		waitFor(() -> !screen(home).contains("设置"));
		// "更多城市在筹备中" is text from the home tab, so the home tab is back.
		assertTrue(screen(home).contains("更多城市在筹备中"));
	}

	private static List<String> screen(HomeActivity home) {
		return texts(home.getWindow().getDecorView());
	}
}
