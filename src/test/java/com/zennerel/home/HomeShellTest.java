/*
 * Checks the bottom bar built from the store's menu config. @Before keeps a clone of the menu
 * object, and @After copies the clone back into that same object, so the test can change the live
 * config freely. The test sets new texts, an icon, a selected colour and the activity flag. It
 * then checks the labels, the colours, the icon in the image loader's memory cache, the saved
 * order background and the campaign WebActivity. A second start with the colour keys removed must
 * fall back to the default texts and colours and open no campaign page.
 */
package com.zennerel.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * 首页外壳：底部菜单的文字、图标、颜色来自 /Welcome/getIndexMenu(出错时用代码里的默认文字)；
 * activity 为 "1" 时在 WebActivity 打开活动页。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest extends HomeTest {
	private JSONObject menu, seed;

	@Before
	public void keepMenu() {
		synchronized (store) {
			menu = store.config.getJSONObject("menu");
			seed = (JSONObject) menu.clone();
		}
	}

	@After
	public void restoreMenu() {
		synchronized (store) {
			// Refills the same object instead of swapping in the clone, because the store config
			// still points at this instance.
			menu.clear();
			menu.putAll(seed);
		}
	}

	@Test
	public void barFromIndexMenuAndCampaignPage() throws Exception {
		synchronized (store) { // 品牌换了菜单文字、图标、选中色，并上了活动
			menu.put("walk", "逛门店");
			menu.put("homePageIconOn", "http://api.example/static/img/tab_home_spring.png");
			menu.put("colorOn", "#E91E63");
			menu.put("activity", "1");
		}
		HomeActivity home = startHome();
		assertEquals(Arrays.asList("首页", "逛门店", "VIP商城", "我的"), texts(bar(home)));
		// The selected first tab takes colorOn. An unselected tab is #666666.
		assertEquals(Color.parseColor("#E91E63"), label(home, 0).getCurrentTextColor());
		assertEquals(Color.parseColor("#666666"), label(home, 1).getCurrentTextColor());
		// The icon loads asynchronously, so the test waits until the memory cache has a key for
		// its URL.
		waitFor(() -> !MemoryCacheUtils.findCacheKeysForImageUri(menu.getString("homePageIconOn"),
				ImageLoader.getInstance().getMemoryCache()).isEmpty());
		// The menu's "order" value is saved to the "netbg" preferences under order_bg.
		assertEquals(menu.getString("order"), home.getSharedPreferences("netbg", 0).getString("order_bg", null));

		Intent campaign = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), campaign.getComponent().getClassName());
		WebActivity web = Robolectric.buildActivity(WebActivity.class, campaign).setup().get();
		ViewGroup page = (ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
		// The content root has a single child, and that child holds only the WebView, with no bar
		// around it.
		assertEquals(1, page.getChildCount()); // isBack "No"：没有返回栏，只有网页
		assertEquals(menu.getString("url"), shadowOf((WebView) page.getChildAt(0)).getLastLoadedUrl());

		// 菜单配置不全(没有颜色)，App 解析失败：用代码里的默认文字和颜色
		synchronized (store) {
			menu.remove("color");
			menu.remove("colorOn");
		}
		HomeActivity plain = startHome();
		assertEquals(Arrays.asList("首页", "进店逛逛", "VIP商城", "我的"), texts(bar(plain)));
		// The defaults are #F04877 for the selected tab and #666666 for the others.
		assertEquals(Color.parseColor("#F04877"), label(plain, 0).getCurrentTextColor());
		assertEquals(Color.parseColor("#666666"), label(plain, 3).getCurrentTextColor());
		assertNull(shadowOf(plain).getNextStartedActivity()); // 解析在 activity 之前就失败了，没有活动页
	}
}
