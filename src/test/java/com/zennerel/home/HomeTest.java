package com.zennerel.home;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zennerel.AppTest;
import com.zennerel.android.jlfnb.R;
import com.zennerel.home.view.TabsView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/**
 * 首页各测试共用：从启动页进入首页，用应用自己发出的 Intent 启动 HomeActivity
 */
abstract class HomeTest extends AppTest {
	protected ActivityController<HomeActivity> controller;

	/** 启动页加载开屏页，页面开始后由页面 JS 跳过；等首页底部菜单建好 */
	protected HomeActivity startHome() throws Exception {
		MainActivity splash = Robolectric.buildActivity(MainActivity.class).setup().get();
		WebView web = (WebView) splash.findViewById(R.id.web_view);
		ShadowWebView page = shadowOf(web);
		waitFor(() -> page.getLastLoadedUrl() != null);
		page.getWebViewClient().onPageStarted(web, page.getLastLoadedUrl(), null);
		callJs(web, "1");
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		controller = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
		HomeActivity home = controller.get();
		waitFor(() -> bar(home).getChildCount() == 5);
		return home;
	}

	/** 底部菜单的五个位置(中间的"预约"是另加的大图) */
	protected static ViewGroup bar(HomeActivity home) {
		return (ViewGroup) tabs(home).getChildAt(0);
	}

	/** 第 i 个菜单：0 首页，1 进店逛逛，2 预约，3 VIP商城，4 我的 */
	protected static View tab(HomeActivity home, int i) {
		return i == 2 ? tabs(home).getChildAt(1) : bar(home).getChildAt(i);
	}

	/** 菜单的文字 */
	protected static TextView label(HomeActivity home, int i) {
		return (TextView) ((ViewGroup) tab(home, i)).getChildAt(1);
	}

	private static TabsView tabs(HomeActivity home) {
		return find(home.getWindow().getDecorView(), TabsView.class);
	}

	/** 视图树中第一个该类型的视图 */
	protected static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
