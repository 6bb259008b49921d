/*
 * Checks the walk tab. With 杭州 saved as the city, clicking tab 1 shows a WebView loading
 * /Walk/index for that city. The test fetches the same HTML, takes the first parlor id and the
 * first beautician id from its go('respcode',id) calls, and sends them to the JS bridge. It
 * expects parlor details with beautyId, or beautician details with beautician_id.
 */
package com.zennerel.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zennerel.hairdresser.H2_HrterDtlActivity;
import com.zennerel.parlor.P1_NParlorDtlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 进店逛逛 tab：/Walk/index 网页(按城市的门店和美容师)；页面的 JS 调用打开门店详情(respcode 0)或美容师详情(1)
 */
@RunWith(RobolectricTestRunner.class)
public class WalkTabTest extends HomeTest {

	@Test
	public void pageOpensParlorAndBeauticianDetails() throws Exception {
		HomeActivity home = startHome();
		// The city is saved before the tab click so that the URL is built with it.
		home.getSharedPreferences("accInfo", 0).edit().putString("city", "杭州").commit();
		tab(home, 1).performClick();
		// The WebView only exists once the tab has been shown.
		waitFor(() -> find(home.getWindow().getDecorView(), WebView.class) != null);
		WebView web = find(home.getWindow().getDecorView(), WebView.class);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://api.example/index.php/v1.4.6/Walk/index?appcode=NBJLF001&city=杭州", url);

		// 服务器给的页面：杭州只有西湖店和它的赵老师；点它们时页面这样调用 JavaInterface
		String html = html(url);
		assertTrue(html.contains("悦颜美容西湖店") && html.contains("赵老师") && !html.contains("鄞州店"));
		// Sends respcode "0" with the first parlor id on the page, which is 3.
		callJs(web, "{\"respcode\":\"0\",\"id\":" + click(html, "0") + "}");
		Intent parlor = shadowOf(home).getNextStartedActivity();
		assertEquals(P1_NParlorDtlActivity.class.getName(), parlor.getComponent().getClassName());
		assertEquals(3, parlor.getIntExtra("beautyId", -1));

		// Sends respcode "1" with the beautician id, which is 104 for 赵老师.
		callJs(web, "{\"respcode\":\"1\",\"id\":" + click(html, "1") + "}");
		Intent beautician = shadowOf(home).getNextStartedActivity();
		assertEquals(H2_HrterDtlActivity.class.getName(), beautician.getComponent().getClassName());
		assertEquals(104, beautician.getIntExtra("beautician_id", -1));
	}

	/** 页面里第一个 go('respcode',id) 的 id */
	private static String click(String html, String respcode) {
		// Matches a call such as go('0',3) and captures its digits; respcode is inserted into the
		// pattern as it is.
		Matcher m = Pattern.compile("go\\('" + respcode + "',(\\d+)\\)").matcher(html);
		// The test fails if the page has no call for that respcode.
		assertTrue(m.find());
		return m.group(1);
	}
}
