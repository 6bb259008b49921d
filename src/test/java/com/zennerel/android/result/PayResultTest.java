/*
 * After a wallet payment, R2 must show the order's details and start the envelope web page with
 * the envelope popup over it. Claiming the popup opens the envelope screen with the same URL, and
 * the beautician's button dials her number. Leaving through the back-home control must finish R2
 * and the booking form. Bringing the home screen back must select its first tab and clear
 * MddApplication.intent.
 */
package com.zennerel.android.result;

import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.zennerel.android.jlfnb.R;
import com.zennerel.home.HomeActivity;
import com.zennerel.home.WebActivity;
import com.zennerel.library.base.MddApplication;
import com.zennerel.mc.My_envolopeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * 付款结果(R2)：付过的订单(/Corders/odetail)的预约、美容师、项目、付款和跟踪；打电话给美容师；
 * 红包页和红包弹窗；"返回首页"关掉预约的页面，首页回到第一个 tab
 */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest extends PayTest {

	@Test
	public void paidOrderSummaryWithEnvelopeThenBackToTheHomeTab() throws Exception {
		R1_ResultByOrderActivity r1 = confirm("补水面膜", "李老师");
		pay(r1, "钱包余额支付");
		typePayPassword("123456");
		R2_PayResultActivity r2 = next(r1, R2_PayResultActivity.class);
		// The pay type arrives with the order-detail answer, so the test waits for it before
		// reading the rest.
		waitFor(() -> texts(r2.getWindow().getDecorView()).contains("钱包余额支付"));
		List<String> shown = texts(r2.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(List.of("支付成功", "王女士    13800000001", "李老师", "悦颜美容鄞州店", "补水面膜",
				"￥98.00", "已下单", "已支付")));

		// 品牌开着红包：打开红包页，页面下面是红包弹窗，"立即领取"到分享有礼
		String redUrl = "http://api.example/h5/red?appcode=NBJLF001&uid=10001";
		// R2 starts this page by itself, with no tap.
		Intent web = shadowOf(r2).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(redUrl, web.getStringExtra("uploadUrl"));
		View envelope = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(texts(envelope).contains("恭喜你获得5元优惠券"));
		envelope.findViewById(R.id.tv_receiver).performClick();
		assertEquals(redUrl, next(r2, My_envolopeActivity.class).getIntent().getStringExtra("Redurl"));

		// The button inside the beautician row dials her phone.
		find(r2.getWindow().getDecorView(), B2_BtcItemView.class).btn.performClick();
		Intent dial = shadowOf(r2).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000101", dial.getDataString());

		HomeActivity home = controller.get();
		assertEquals(Color.parseColor("#666666"), label(home, 0).getCurrentTextColor()); // 预约时选中的是中间的 tab
		click(r2, 3001);
		assertTrue(r2.isFinishing());
		waitFor(form::isFinishing);
		// Runs the home screen through pause, stop, restart and resume, as when it comes back to
		// the front after the booking pages close.
		controller.pause().stop().restart().resume();
		assertEquals(Color.parseColor("#F04877"), label(home, 0).getCurrentTextColor());
		assertEquals("", MddApplication.intent);
	}
}
