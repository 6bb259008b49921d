/*
 * Drives a campaign WebActivity through its links. With menu.activity set to "1" in the server
 * config, startHome starts the campaign page; the test keeps that Intent and restores the flag in
 * finally. links(...) fetches the loaded page's HTML and collects each href in order, and
 * click(...) hands each link to the page's WebViewClient, which must claim it. Links are used by
 * index, so their order in the server's page matters: register, share, phone, update, then two
 * that close.
 */
package com.zennerel.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.service.UpdateService;
import com.zennerel.rq.activity.RQ2_RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网页页面(WebActivity)里的链接交给 UrlMatch：tel: 拨号，app://share 分享，app://update 下载新版本并显示进度，
 * app://registered 去注册，app://…dismiss 和 app://close 关闭页面
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest extends HomeTest {

	@Test
	public void pageLinksDialShareUpdateRegisterAndClose() throws Exception {
		// The menu object is read outside the lock but changed inside it.
		JSONObject menu = store.config.getJSONObject("menu");
		synchronized (store) {
			menu.put("activity", "1"); // 品牌上了活动页
		}
		Intent campaign;
		try {
			// The campaign page is expected to be the next activity home starts.
			campaign = shadowOf(startHome()).getNextStartedActivity();
		} finally {
			synchronized (store) {
				menu.put("activity", "0");
			}
		}
		// Built from the same Intent, this instance loads the campaign URL.
		WebActivity web = Robolectric.buildActivity(WebActivity.class, campaign).setup().get();
		List<String> links = links(web);

		click(web, links.get(2)); // 客服电话
		Intent dial = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		// The tel: link yields ACTION_VIEW with the number as its data.
		assertEquals("tel:4000123456", dial.getDataString());

		click(web, links.get(1)); // 分享给好友
		// OnekeyShare.shared records each share; the last entry belongs to this click.
		Map<String, String> share = OnekeyShare.shared.get(OnekeyShare.shared.size() - 1);
		assertEquals("新人活动", share.get("title"));
		assertEquals("注册即送新人礼", share.get("text"));
		assertEquals("http://api.example/h5/activity", share.get("url"));

		click(web, links.get(3)); // 更新App
		Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
		assertEquals("http://api.example/static/jlfnb-1.4.6.apk", update.getStringExtra("url"));
		// The update link starts UpdateService with the apk URL and shows a progress dialog, while
		// the page stays open.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("更新中请稍后....", shadowOf(progress).getMessage().toString());
		assertFalse(web.isFinishing());

		click(web, links.get(0)); // 立即注册
		assertEquals(RQ2_RegisterActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
		// The register link opens the registration page and also closes this one.
		assertTrue(web.isFinishing());

		for (int i = 4; i < 6; i++) { // 知道了、关闭
			// A fresh page is built for each link, because each of these links finishes the page
			// it runs in.
			WebActivity page = Robolectric.buildActivity(WebActivity.class, campaign).setup().get();
			click(page, links.get(i));
			assertTrue(page.isFinishing());
		}
	}

	/** 页面加载的网址由服务器给出，取出页面里的链接(按出现顺序) */
	private static List<String> links(WebActivity web) throws Exception {
		String html = html(shadowOf(webView(web)).getLastLoadedUrl());
		List<String> links = new ArrayList<String>();
		// Captures the value of each double-quoted href in the HTML.
		Matcher m = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
		while (m.find())
			links.add(m.group(1));
		return links;
	}

	/** 点击页面里的链接：WebView 交给页面的 WebViewClient */
	private static void click(WebActivity web, String url) {
		WebView view = webView(web);
		// shouldOverrideUrlLoading must return true, meaning the app handled the link instead of
		// the WebView loading it.
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url));
	}

	private static WebView webView(WebActivity web) {
		return find(web.getWindow().getDecorView(), WebView.class);
	}
}
