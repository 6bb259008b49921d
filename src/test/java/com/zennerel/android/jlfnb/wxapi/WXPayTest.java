/*
 * Drives a WeChat payment end to end for a package order. confirm builds the order screen, a
 * static flag makes the WeChat stub answer "paid", and next follows each activity that is started
 * in turn. The test then checks that the result screen gets the order id and both earlier screens
 * are finishing. It also checks the fake server's order record, the scheme of the pay notice and
 * the package newly given to the user.
 */
package com.zennerel.android.jlfnb.wxapi;

import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zennerel.android.result.PayTest;
import com.zennerel.android.result.R1_ResultByOrderActivity;
import com.zennerel.android.result.R2_PayResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 微信付款：R1(默认微信)把订单交给微信，微信答已付后回到 WXPayEntryActivity，它通知 /Reserve/pay，关掉 R1，打开 R2。
 * 付的是买套餐的订单：付清后用户有了这个套餐，这次预约的两项各用掉一次
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayTest extends PayTest {

	@Test
	public void weChatPaidPackageOrderOpensTheResultAndGivesThePackage() throws Exception {
		R1_ResultByOrderActivity r1 = confirm("焕颜补水套餐", "王老师");
		// The flag must be set before the tap so that the stub reports the order as paid.
		WXAPIFactory.answerPaid = true;
		tap(r1, "立即支付");
		WXPayEntryActivity wx = next(r1, WXPayEntryActivity.class);
		R2_PayResultActivity r2 = next(wx, R2_PayResultActivity.class);
		// The static orderId on R1 holds the order that confirm created.
		assertEquals(R1_ResultByOrderActivity.orderId, r2.getIntent().getIntExtra("orderId", 0));
		assertTrue(r1.isFinishing());
		assertTrue(wx.isFinishing());
		JSONObject order = order(R1_ResultByOrderActivity.orderId);
		assertEquals("1", order.getString("state"));
		assertEquals("微信支付", order.getString("payType"));
		assertEquals("https", store.schemes.get("reserve/pay")); // 付款通知不走明文
		// The store is read under its lock, as everywhere in these tests.
		synchronized (store) {
			JSONObject pack = store.userPackages.get(store.userPackages.size() - 1);
			assertEquals(order.get("orderId"), pack.get("orderId"));
			assertEquals("焕颜补水套餐", pack.get("packageName"));
			JSONArray rows = pack.getJSONArray("rows");
			// Each of the two service rows shows 4 uses left, after this booking used one of each.
			assertEquals(4, rows.getJSONObject(0).getIntValue("serviceRemain"));
			assertEquals(4, rows.getJSONObject(1).getIntValue("serviceRemain"));
		}
	}
}
