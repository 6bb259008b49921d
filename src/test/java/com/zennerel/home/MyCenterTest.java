package com.zennerel.home;

import static org.junit.Assert.assertEquals;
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

/** J60 "我的"页概览；J63 优惠券页；J70 分享收入页 */
@RunWith(RobolectricTestRunner.class)
public class MyCenterTest extends AccountTest {

	@Test
	public void showsTheUsersCountsAndRefreshesWhenShownAgain() {
		JSONObject u = addUser(21060, "13900021060", "pass1060");
		synchronized (store) {
			u.putAll(JSON.parseObject("{nickname:'小丽',state:'1',memberTag:'银卡会员',balance:66.5,isRed:'1'}"));
			store.coupons.add(JSON.parseObject("{id:9060,uid:21060,title:'立减10元',money:10,expiresTime:1893456000,state:'0'}"));
			// 用户套餐和待支付订单由支付、预约生成, 这里直接放进服务器
			store.userPackages.add(JSON.parseObject("{upackageId:9060,uid:21060,serviceId:2001,kind:'1',payDate:1464710400,"
					+ "rows:[{pserviceId:1,serviceId:1001,serviceTotal:5,serviceRemain:3,updateTime:0}]}"));
			store.orders.add(JSON.parseObject("{orderId:9060,uid:21060,state:'2',payDeadline:4102444800,bpId:0,beauticianId:0}"));
		}
		HomeActivity home = mine(21060, "13900021060", "pass1060");
		View page = home.getWindow().getDecorView();
		waitFor(() -> texts(page).contains("小丽"));
		List<String> shown = texts(page);
		for (String s : new String[] { "13900021060", "银卡会员", "优惠券(1)", "我的套餐(1)", "￥66.50", "分享有礼", "分享收入" })
			assertTrue(s, shown.contains(s));
		assertEquals(View.VISIBLE, dot(home, "我的订单").getVisibility());
		assertEquals(View.VISIBLE, dot(home, "分享有礼").getVisibility());
		assertEquals(View.GONE, dot(home, "分享收入").getVisibility());

		synchronized (store) {
			u.put("balance", 100);
		}
		tap(home, "首页");
		tap(home, "我的");
		waitFor(() -> texts(page).contains("￥100.00"));
	}

	@Test
	public void couponsOpenTheCouponPage() {
		addUser(21063, "13900021063", "pass1063");
		HomeActivity home = mine(21063, "13900021063", "pass1063");
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("优惠券(0)"));
		tap(home, "优惠券(0)");
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		WebActivity web = start(WebActivity.class, page);
		assertEquals("http://api.example/h5/coupon?appcode=NBJLF001&uid=21063",
				shadowOf(HomeTest.find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
	}

	@Test
	public void shareIncomeOpensTheSharePageWithABackBar() {
		addUser(21070, "13900021070", "pass1070");
		HomeActivity home = mine(21070, "13900021070", "pass1070");
		waitFor(() -> texts(home.getWindow().getDecorView()).contains("优惠券(0)"));
		tap(home, "分享收入");
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("http://api.example/h5/share?appcode=NBJLF001&uid=21070", page.getStringExtra("uploadUrl"));
		assertEquals("Yes", page.getStringExtra("isBack"));
	}

	/** 一行右边的红点 */
	private static View dot(HomeActivity home, String row) {
		return ((ViewGroup) find(home, row).getParent()).getChildAt(1);
	}
}
