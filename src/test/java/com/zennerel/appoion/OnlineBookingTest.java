/*
 * Runs the ordinary booking form from start to finish against the shared in-memory server store
 * from AppoTest. Each test fills the contact fields, picks services, a parlor and a beautician,
 * and taps confirm. It then takes the R1 intent that the form started, reads the orderId from that
 * intent's "result" JSON, and checks the stored order before opening R1 itself. The first test
 * books one service. The second books a package, and the items ticked in it are booked together.
 */
package com.zennerel.appoion;

import static com.zennerel.rq.AccountTest.accInfo;
import static com.zennerel.rq.AccountTest.start;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.result.R1_ResultByOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** 在线预约：首页中间的"预约" → 表单，选服务、美容院、美容师和时间，提交 → 服务器存下待支付订单 → R1 确认支付 */
@RunWith(RobolectricTestRunner.class)
public class OnlineBookingTest extends AppoTest {

	@Test
	public void bookOneServiceThenConfirmAndPay() throws Exception {
		A1_AppoByOrdinActivity form = openForm();
		type(form, 0, "王女士");
		type(form, 1, "13800000001");
		chooseServices(form, "深层清洁");
		chooseParlor(form, "悦颜美容鄞州店");
		String slot = chooseBeautician(form, "李老师");
		tap(form, "确定");

		// Submitting is asynchronous, so the test polls until an activity has started.
		// getNextStartedActivity then removes that intent from the queue.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent r1 = shadowOf(form).getNextStartedActivity();
		assertEquals(R1_ResultByOrderActivity.class.getName(), r1.getComponent().getClassName());
		// R1 gets the server reply as a JSON string. Its orderId is the key for the order in the
		// store.
		JSONObject order = order(JSONObject.parseObject(r1.getStringExtra("result")).getIntValue("orderId"));
		assertEquals("2", order.getString("state"));
		assertEquals("1", order.getString("type"));
		assertEquals(101, order.getIntValue("beauticianId"));
		assertEquals("128.00", order.getString("paidAmount"));
		// The expected day is now plus 86400000 ms, one day ahead, so chooseBeautician must pick a
		// slot on the next day. reserveTime is in seconds, which is why it is multiplied by 1000
		// below.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
		assertEquals(tomorrow + " " + slot,
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(order.getLongValue("reserveTime") * 1000)));
		assertEquals("王女士", accInfo().getString("userName", null)); // 联系人存下，下次自动填上

		R1_ResultByOrderActivity confirm = start(R1_ResultByOrderActivity.class, r1);
		List<String> shown = texts(confirm.getWindow().getDecorView());
		// R1 shows the name and the phone on one line, joined by four spaces.
		assertTrue(shown.toString(), shown.contains("王女士    13800000001"));
		assertTrue(shown.toString(), shown.contains("深层清洁"));
	}

	/** 服务里选了套餐：买套餐并预约其中勾着的项目(type 2)，应答是套餐订单(isPackage "1")，R1 按套餐显示 */
	@Test
	public void buyAPackageAndBookItsServices() throws Exception {
		A1_AppoByOrdinActivity form = openForm();
		type(form, 0, "王女士");
		type(form, 1, "13800000001");
		chooseServices(form, "焕颜补水套餐");
		assertTrue(texts(form.getWindow().getDecorView()).contains("预约项目(预约2个项目，共90分钟)"));
		chooseParlor(form, "悦颜美容鄞州店");
		chooseBeautician(form, "王老师");
		tap(form, "确定");

		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent r1 = shadowOf(form).getNextStartedActivity();
		JSONObject result = JSONObject.parseObject(r1.getStringExtra("result"));
		assertEquals("1", result.getString("isPackage"));
		JSONObject order = order(result.getIntValue("orderId"));
		assertEquals("2", order.getString("type"));
		assertEquals("888.00", order.getString("paidAmount"));
		// The package's two items add up to 90 minutes, the same figure as the label checked
		// above, so end minus start must be 90 * 60 = 5400 seconds.
		assertEquals(90 * 60, order.getLongValue("reserveTimeEnd") - order.getLongValue("reserveTime"));
		R1_ResultByOrderActivity confirm = start(R1_ResultByOrderActivity.class, r1);
		waitFor(() -> texts(confirm.getWindow().getDecorView()).contains("焕颜补水套餐"));
	}
}
