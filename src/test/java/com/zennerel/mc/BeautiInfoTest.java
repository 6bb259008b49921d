/*
 * Opens the article page from the mine screen and drives its WebView. JavaScript calls with
 * respCode 1 share an article, and respCode 0 closes the page. Links on the same site load inside
 * the page, while other sites open through a started intent.
 */
package com.zennerel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.home.HomeActivity;
import com.zennerel.rq.AccountTest;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 美丽资讯：文章页，本站的链接在页面里打开、别的网站交给浏览器，页面的 JS 分享一篇、关闭页面 */
@RunWith(RobolectricTestRunner.class)
public class BeautiInfoTest extends AccountTest {

	@Test
	public void articlePageSharesAndCloses() throws Exception {
		// mine logs in as this user and opens the mine page.
		HomeActivity home = mine(10001, "13800000001", "123456");
		tap(home, "美丽资讯");
		M1_BeautiInfoActivity info = next(home, M1_BeautiInfoActivity.class);
		WebView web = (WebView) info.findViewById(R.id.web_view);
		assertEquals("http://android.shop.example/index.php/v1.4.6/User/articlelist?appcode=NBJLF001", shadowOf(web).getLastLoadedUrl());
		// respCode 1 hands the title, subtitle, URL and picture to the share dialog.
		callJs(web, "{\"respCode\":\"1\",\"title\":\"夏季补水小窍门\",\"stitle\":\"多喝水\",\"url\":\"http://android.shop.example/a#a1\",\"picUrl\":\"\"}");
		assertEquals("夏季补水小窍门", OnekeyShare.shared.get(OnekeyShare.shared.size() - 1).get("title"));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://android.shop.example/a#a1"); // 本站的文章在页面里打开
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/ad"); // 别的网站交给浏览器
		// A same-site link became the WebView's last loaded URL, while the other site's link did
		// not.
		assertEquals("http://android.shop.example/a#a1", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://other.example/ad", shadowOf(info).getNextStartedActivity().getDataString());
		// respCode 0 finishes the activity.
		callJs(web, "{\"respCode\":\"0\"}");
		assertTrue(info.isFinishing());
	}
}
