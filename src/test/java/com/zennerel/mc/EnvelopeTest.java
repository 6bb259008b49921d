/*
 * Puts two envelopes for different users on the fake server and opens the share-for-gift page for
 * one of them. The test reads the page's HTML, takes the argument of the share link's onclick and
 * passes it to the JavaScript bridge. It then checks the share content, the envelope id saved in
 * the "itcast" preferences, and that the envelope's money reaches the wallet and its state turns
 * to 1.
 */
package com.zennerel.mc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.zennerel.android.jlfnb.R;
import com.zennerel.home.HomeActivity;
import com.zennerel.rq.AccountTest;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 分享有礼：红包页列出这个用户的红包，点"分享领取"时页面的 JS 分享领红包(分享完成后红包入钱包)；回首页(JS 4)见 FinishTest */
@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest extends AccountTest {

	@Test
	public void sharingForTheEnvelopeCreditsIt() throws Exception {
		addUser(21069, "13900021069", "pass1069");
		synchronized (store) { // 红包由支付后的订单生成, 这里直接放进服务器
			// This envelope belongs to user 21068, whose 7.00 must not appear on the page.
			store.reds.add(JSON.parseObject("{id:9068,uid:21068,money:7,state:'0'}"));
			store.reds.add(JSON.parseObject("{id:9069,uid:21069,money:5,state:'0'}"));
		}
		HomeActivity home = mine(21069, "13900021069", "pass1069");
		// "优惠券(0)" shows that the mine page finished loading for this user.
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("优惠券(0)"));
		tap(home, "分享有礼");
		My_envolopeActivity red = next(home, My_envolopeActivity.class);
		WebView web = (WebView) red.findViewById(R.id.my_envolope_webview);
		// The uid in the URL selects whose envelopes the page lists.
		assertEquals("http://api.example/h5/red?appcode=NBJLF001&uid=21069", shadowOf(web).getLastLoadedUrl());

		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/ad"); // 别的网站交给浏览器
		assertEquals("http://other.example/ad", shadowOf(red).getNextStartedActivity().getDataString());
		String html = html(shadowOf(web).getLastLoadedUrl());
		assertFalse(html.contains("7.00")); // 别的用户的
		// The group captures the single-quoted argument of the bridge call in the onclick.
		Matcher link = Pattern.compile("红包 ￥5.00 <a onclick=\"JavaInterface.onJavaInterface\\('([^']*)'\\)\">分享领取").matcher(html);
		assertTrue(link.find());
		// The HTML escapes quotes as &quot;, so they are restored before the bridge parses the
		// JSON.
		callJs(web, link.group(1).replace("&quot;", "\""));
		assertEquals("分享有礼", OnekeyShare.shared.get(OnekeyShare.shared.size() - 1).get("title"));
		assertEquals("http://api.example/h5/activity", OnekeyShare.shared.get(OnekeyShare.shared.size() - 1).get("url"));
		// The chosen envelope's id is saved under RedId.
		assertEquals("9069", RuntimeEnvironment.getApplication().getSharedPreferences("itcast", 0).getString("RedId", null));
		// The balance goes from 0 to the envelope's 5.
		waitFor(() -> WalletTest.balance(21069) == 5);
		synchronized (store) {
			assertEquals("1", store.reds.get(store.reds.size() - 1).getString("state"));
		}
	}
}
