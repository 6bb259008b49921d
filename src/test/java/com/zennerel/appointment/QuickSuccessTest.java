/*
 * Books a quick appointment for user 31006 and checks the success page. It checks the summary, the
 * red-envelope web page and card, the call button and the "view orders" button. Each started
 * activity is taken off the shadow's queue in turn, so every check sees the Intent of the step
 * just before it. Going back hands the success page's result to the form, which then clears its
 * beautician.
 */
package com.zennerel.appointment;

import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.start;
import static com.zennerel.rq.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.jlfnb.R;
import com.zennerel.home.WebActivity;
import com.zennerel.mc.My_envolopeActivity;
import com.zennerel.order.activity.BaseOrderList1Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * 速约成功页：预约的摘要；品牌开着红包，打开红包网页，红包卡片去"我的红包"；给美容师打电话；
 * "查看订单"打开订单列表(速约页签)，列着这张速约；返回交回表单，表单清空美容师和时间
 */
@RunWith(RobolectricTestRunner.class)
public class QuickSuccessTest extends QuickTest {

	@Test
	public void summaryRedEnvelopeCallOrdersAndBack() throws Exception {
		QuickApponintmentFormActivity form = quickForm(31006);
		type(form, 0, "周女士");
		pickSalon(form, "悦颜美容鄞州店");
		pickBeautician(form, "王老师");
		QuickAppiontmentSuccess success = submit(form);
		List<String> shown = texts(success.getWindow().getDecorView());
		// The name and the phone are joined by exactly two spaces, the way the success page prints
		// them.
		assertTrue(shown.toString(), shown.contains("周女士  " + mobile(31006)));
		assertTrue(shown.toString(), shown.contains("王老师") && shown.contains("悦颜美容鄞州店"));
		assertTrue(shown.toString(), shown.contains("恭喜你获得5元优惠券"));
		JSONObject red;
		synchronized (store) {
			// The newest red envelope in the server store is the one issued for this booking. It
			// is read under the store lock.
			red = store.reds.get(store.reds.size() - 1);
		}
		assertEquals(31006, red.getIntValue("uid"));

		// The web page is started when the success page opens, before any click. Taking it off the
		// queue here means the next getNextStartedActivity returns what the card click starts.
		Intent web = shadowOf(success).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("uploadUrl").startsWith("http://api.example/h5/red?"));
		click(success, R.id.line_into);
		Intent envelope = shadowOf(success).getNextStartedActivity();
		assertEquals(My_envolopeActivity.class.getName(), envelope.getComponent().getClassName());
		// The envelope URL must end with this envelope's own id taken from the store record.
		assertTrue(envelope.getStringExtra("Redurl").endsWith("&id=" + red.get("id")));
		click(success, R.id.iv_phone);
		// The call button dials the phone number of the chosen beautician.
		assertEquals("tel:13900000102", shadowOf(success).getNextStartedActivity().getDataString());

		click(success, R.id.btn_state);
		Intent orders = shadowOf(success).getNextStartedActivity();
		// Index 0 is the quick-booking tab of the order list.
		assertEquals(0, orders.getIntExtra("index", -1));
		BaseOrderList1Activity list = start(BaseOrderList1Activity.class, orders);
		// The order list loads from the server after start, so the test polls until the beautician
		// and both state counters appear.
		waitFor(() -> texts(list.getWindow().getDecorView()).containsAll(Arrays.asList("王老师 美容老师", "待服务（1）", "已取消（0）")));

		click(success, R.id.back);
		// Hands the finished success page's result back to the form. That result makes the form
		// reset its beautician and time.
		back(form, success);
		assertEquals("", ((TextView) form.findViewById(R.id.tv_beautician)).getText().toString());
	}
}
