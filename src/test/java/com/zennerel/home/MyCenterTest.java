/*
 * Tests the "我的" page with data written straight into the shared fake server store: counts,
 * balance and red dots, the coupon page and the share-income page. Each test adds a user and seeds
 * coupons, packages, orders or red envelopes for that uid. It then opens the page with mine(...)
 * and polls texts(...) until the server data shows. Pages opened from it are checked through the
 * started Intent and by fetching their HTML with html(...), which shows that only this user's
 * records are listed.
 */
package com.zennerel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** "我的"页概览(还没分享的红包点亮分享有礼的红点, 分享收入页还没列出的入账红包点亮分享收入的红点)；优惠券页；分享收入页：页面内容是这个用户的 */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest extends AccountTest {

	@Test
	public void showsTheUsersCountsAndRefreshesWhenShownAgain() throws Exception {
		JSONObject u = addUser(21060, "13900021060", "pass1060");
		JSONObject red = JSON.parseObject("{id:9060,uid:21060,money:5,state:'0'}");
		JSONObject order = JSON.parseObject("{orderId:9060,uid:21060,type:'1',state:'2',bpId:1,beauticianId:101,payDeadline:1893456000,stateList:[]}");
		// The store is written under its lock because the fake server reads it while the app runs.
		synchronized (store) {
			// Profile fields are merged into the user object returned by addUser, so the server
			// answers with them.
			u.putAll(JSON.parseObject("{nickname:'小丽',state:'1',memberTag:'银卡会员',balance:66.5}"));
			store.coupons.add(JSON.parseObject("{id:9060,uid:21060,title:'立减10元',money:10,expiresTime:1893456000,state:'0'}"));
			// 用户套餐和待支付订单由支付、预约生成, 这里直接放进服务器
			store.userPackages.add(JSON.parseObject("{upackageId:9060,uid:21060,serviceId:2001,kind:'1',payDate:1464710400,"
					+ "rows:[{pserviceId:1,serviceId:1001,serviceTotal:5,serviceRemain:3,updateTime:0}]}"));
			// The order is kept in a variable so the test can remove it again at the end.
			store.orders.add(order);
			// An envelope in state '0' has not been shared yet and lights the 分享有礼 dot.
			store.reds.add(red);
		}
		HomeActivity home = mine(21060, "13900021060", "pass1060");
		View page = home.getWindow().getDecorView();
		waitFor(() -> texts(page).contains("小丽"));
		List<String> shown = texts(page);
		for (String s : new String[] { "13900021060", "银卡会员", "优惠券(1)", "我的套餐(1)", "￥66.50", "分享有礼", "分享收入" })
			assertTrue(s, shown.contains(s));
		// The order in state '2' lights the 我的订单 dot.
		assertEquals(View.VISIBLE, dot(home, "我的订单").getVisibility());
		assertEquals(View.VISIBLE, dot(home, "分享有礼").getVisibility());
		// No envelope is credited yet, so the 分享收入 dot is off.
		assertEquals(View.GONE, dot(home, "分享收入").getVisibility());

		synchronized (store) {
			// Changes made while the page is showing only appear after it is shown again.
			u.put("balance", 100);
			red.put("state", "1"); // 分享了红包
		}
		// Switching to 首页 and back to 我的 makes the page reload from the server.
		tap(home, "首页");
		tap(home, "我的");
		// A balance of 100 is shown with two decimals, as ￥100.00.
		waitFor(() -> texts(page).contains("￥100.00"));
		assertEquals(View.GONE, dot(home, "分享有礼").getVisibility());
		// The envelope is now shared (state '1') but not yet listed by the share-income page, so
		// that dot lights.
		assertEquals(View.VISIBLE, dot(home, "分享收入").getVisibility());
		tap(home, "分享收入"); // 分享收入页列出了它: 再回到"我的", 红点灭
		// Fetching the share-income page's HTML is what counts as listing the envelope; without
		// it, the dot would stay on.
		html(shadowOf(home).getNextStartedActivity().getStringExtra("uploadUrl"));
		tap(home, "首页");
		tap(home, "我的");
		waitFor(() -> dot(home, "分享收入").getVisibility() == View.GONE);
		synchronized (store) { // 只有计数用的订单, 不是完整的订单: 拿走, 以免预约、门店列表读到它
			store.orders.remove(order);
		}
	}

	@Test
	public void couponsOpenTheCouponPage() throws Exception {
		addUser(21063, "13900021063", "pass1063");
		synchronized (store) {
			// There are three coupons: one unused, one used, and one unused but past its expiry.
			// The page renders them as 未使用, 已使用 and 已过期.
			for (String c : new String[] { "{uid:21063,title:'立减10元',money:10,expiresTime:1893456000,state:'0'}",
					"{uid:21063,title:'满百减30',money:30,expiresTime:1893456000,state:'1'}",
					"{uid:21063,title:'立减8元',money:8,expiresTime:1464710400,state:'0'}" })
				store.coupons.add(JSON.parseObject(c));
		}
		HomeActivity home = mine(21063, "13900021063", "pass1063");
		// Only one coupon counts, the one in state '0' that has not expired, so the label reads
		// 优惠券(1).
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("优惠券(1)"));
		tap(home, "优惠券(1)");
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		// Starting WebActivity with the captured Intent makes it load the coupon URL, which is
		// read back from the WebView shadow.
		WebActivity web = start(WebActivity.class, page);
		String url = shadowOf(HomeTest.find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
		assertEquals("http://api.example/h5/coupon?appcode=NBJLF001&uid=21063", url);
		String html = html(url);
		assertTrue(html.contains("立减10元 ￥10.00 有效期至 2030-01-01 未使用"));
		assertTrue(html.contains("满百减30 ￥30.00 有效期至 2030-01-01 已使用"));
		assertTrue(html.contains("立减8元 ￥8.00 有效期至 2016-06-01 已过期"));
		// This text belongs to a coupon seeded for another user, so its absence shows the list is
		// filtered by uid.
		assertFalse(html.contains("新人立减20元")); // 别的用户的
	}

	@Test
	public void shareIncomeOpensTheSharePageWithABackBar() throws Exception {
		addUser(21070, "13900021070", "pass1070");
		synchronized (store) { // 分享后入账的、还没分享的、别的用户分享的
			// Only 9070 is both this user's and credited, so it alone should be listed and
			// totalled.
			for (String r : new String[] { "{id:9070,uid:21070,money:5,state:'1'}", "{id:9071,uid:21070,money:3,state:'0'}",
					"{id:9072,uid:21071,money:7,state:'1'}" })
				store.reds.add(JSON.parseObject(r));
		}
		HomeActivity home = mine(21070, "13900021070", "pass1070");
		// The user has no coupons; the 优惠券(0) label only shows that the page has loaded.
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("优惠券(0)"));
		tap(home, "分享收入");
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://api.example/h5/share?appcode=NBJLF001&uid=21070", page.getStringExtra("uploadUrl"));
		assertEquals("Yes", page.getStringExtra("isBack"));
		String html = html(page.getStringExtra("uploadUrl"));
		// The total 共 ￥5.00 counts only the credited envelope of this uid.
		assertTrue(html.contains("红包 ￥5.00 已入钱包") && html.contains("共 ￥5.00"));
		// 3.00 is this user's unshared envelope and 7.00 belongs to another user; neither may
		// appear.
		assertFalse(html.contains("3.00") || html.contains("7.00"));
	}

	/** 一行右边的红点 */
	private static View dot(HomeActivity home, String row) {
		// The row's label is found by its text, and the dot is the second child of the label's
		// parent, so this depends on that row layout.
		return ((ViewGroup) find(home, row).getParent()).getChildAt(1);
	}
}
