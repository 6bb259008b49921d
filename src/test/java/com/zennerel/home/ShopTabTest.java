package com.zennerel.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/**
 * VIP商城 tab：打开商城页面 ShopActvity，别的网站的链接交给浏览器；页面的 app://close 链接离开商城，
 * MddApplication.intent = "home"，回到首页时显示首页 tab
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTabTest extends HomeTest {

	@Test
	public void shopOpensAndClosingItShowsTheHomeTab() throws Exception {
		HomeActivity home = startHome();
		// Tab index 3 is the shop. Its click starts an activity instead of showing a fragment.
		tab(home, 3).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(ShopActvity.class.getName(), open.getComponent().getClassName());
		assertEquals(Color.parseColor("#F04877"), label(home, 3).getCurrentTextColor());
		// Home is paused and stopped, as it would be while the shop covers it.
		controller.pause().stop();

		// The shop is built from the intent that home started.
		ShopActvity shop = Robolectric.buildActivity(ShopActvity.class, open).setup().get();
		WebView web = (WebView) shop.findViewById(R.id.web_view);
		ShadowWebView page = shadowOf(web);
		assertEquals("http://shop-test.example", page.getLastLoadedUrl());
		// The shop page is loaded with an APPCODE header.
		assertEquals("NBJLF001", page.getLastAdditionalHttpHeaders().get("APPCODE"));
		page.getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/ad"); // 别的网站交给浏览器
		assertEquals("http://other.example/ad", shadowOf(shop).getNextStartedActivity().getDataString());
		// A link to another site leaves the WebView on the shop page.
		assertEquals("http://shop-test.example", page.getLastLoadedUrl());
		page.getWebViewClient().shouldOverrideUrlLoading(web, "app://close"); // 页面上的"返回"链接
		assertTrue(shop.isFinishing());
		assertEquals("home", MddApplication.intent);

		// Resuming home reads MddApplication.intent and selects tab 0.
		controller.restart().resume();
		assertFalse(home.getSupportFragmentManager().findFragmentByTag("0").isHidden());
		for (Fragment f : home.getSupportFragmentManager().getFragments())
			assertTrue(!(f instanceof HomeVIPShopFragment) || f.isHidden());
		assertEquals(Color.parseColor("#F04877"), label(home, 0).getCurrentTextColor());
		assertEquals(Color.parseColor("#666666"), label(home, 3).getCurrentTextColor());
		assertEquals("", MddApplication.intent);
	}
}
