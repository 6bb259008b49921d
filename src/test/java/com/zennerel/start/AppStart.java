package com.zennerel.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zennerel.AppTest;
import com.zennerel.android.jlfnb.R;
import com.zennerel.home.HomeActivity;
import com.zennerel.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * 启动命令(README)：在宿主 Robolectric 中运行应用，连同替身服务器。
 * 启动页 MainActivity 加载服务器给的页面，页面开始、结束加载并调用 JavaInterface 跳过，
 * 然后进入 HomeActivity，打印首页界面上显示的文字。
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTest {

	@Test
	public void start() throws Exception {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView web = (WebView) splash.findViewById(R.id.web_view);
		final ShadowWebView page = shadowOf(web);
		waitFor(() -> page.getLastLoadedUrl() != null || shadowOf(splash).peekNextStartedActivity() != null);
		String url = page.getLastLoadedUrl();
		if (url != null) {
			// 页面开始、结束加载，然后页面里的 JS 调用 JavaInterface.onJavaInterface 跳过启动页
			page.getWebViewClient().onPageStarted(web, url, null);
			page.getWebViewClient().onPageFinished(web, url);
			callJs(web, "{}");
		}
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		waitFor(() -> texts(home.getWindow().getDecorView()).size() > 12);
		for (int i = 0; i < 30; i++)
			waitFor(() -> true);
		System.out.println("== " + home.getClass().getSimpleName());
		for (String text : texts(home.getWindow().getDecorView()))
			System.out.println(text);
	}
}
