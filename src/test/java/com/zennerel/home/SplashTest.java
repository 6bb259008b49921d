/*
 * Checks the splash activity MainActivity in two runs. When the fake server's config has a splash
 * URL, the activity loads that page and records network, carrier and identity in AccConstant. It
 * shows the WebView once the page finishes and goes to HomeActivity when the page's JS calls back.
 * With the URL removed, it hides the WebView and starts HomeActivity after a one-second delay. The
 * config entry is put back in finally so that later tests still see it.
 */
package com.zennerel.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;

import com.zennerel.AppTest;
import com.zennerel.android.jlfnb.R;
import com.zennerel.library.info.AccConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * 启动页：向 /Welcome/index 要开屏页；有页面就显示，页面开始后由页面的 JS 跳过进入首页；
 * 没有页面(respCode 不是 1000)一秒内进入首页。设备信息记在 AccConstant。
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends AppTest {

	@Test
	public void splashPageOrStraightHome() throws Exception {
		// 手机：IMEI、移动卡、连着 WIFI
		Context app = RuntimeEnvironment.getApplication();
		// The device shadows are set before the activity is built, because the activity reads them
		// while starting.
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSimOperator("46000");
		// Sets an active, connected WIFI network, which NETWORKSTATUS is expected to report as
		// "WIFI".
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));

		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView web = (WebView) splash.findViewById(R.id.web_view);
		ShadowWebView page = shadowOf(web);
		// The splash address comes from the server asynchronously.
		waitFor(() -> page.getLastLoadedUrl() != null);
		assertEquals(store.config.getString("splashUrl"), page.getLastLoadedUrl());
		assertEquals("WIFI", AccConstant.NETWORKSTATUS);
		assertEquals("移动通讯", AccConstant.CARRIERNAME);
		// IDENTITY joins device id, OS release, brand and model with no separator.
		assertEquals("860000000000001" + Build.VERSION.RELEASE + Build.BRAND + Build.MODEL, AccConstant.IDENTITY);

		// 页面开始、加载完就显示出来；页面的 JS 跳过后进入首页
		page.getWebViewClient().onPageStarted(web, page.getLastLoadedUrl(), null);
		// The WebView is expected to be visible only after both the started and finished
		// callbacks.
		page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
		// Sends "1" through the page's JavaScript bridge, the skip the page itself would trigger.
		callJs(web, "1");
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		// 品牌没有开屏页：服务器答 1003，应答后一秒内进入首页
		Object url;
		synchronized (store) {
			// Without splashUrl in the config, the server answers with no page.
			url = store.config.remove("splashUrl");
		}
		try {
			MainActivity bare = Robolectric.buildActivity(MainActivity.class).setup().get();
			View none = bare.findViewById(R.id.web_view);
			// The WebView is hidden once the answer arrives; the delay before going home counts
			// from then.
			waitFor(() -> none.getVisibility() == View.GONE);
			// Advances the main looper clock by the one second the activity waits before starting
			// home.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			assertEquals(HomeActivity.class.getName(), shadowOf(bare).getNextStartedActivity().getComponent().getClassName());
			// No page was loaded at all in this run.
			assertNull(shadowOf((WebView) none).getLastLoadedUrl());
		} finally {
			synchronized (store) {
				// The config is restored even if an assertion failed, because the store is shared
				// with other tests.
				store.config.put("splashUrl", url);
			}
		}
	}
}
