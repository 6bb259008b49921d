/*
 * Re-books from an order whose payment timed out. book() from AppoTest creates the first order,
 * and setting its payDeadline to zero makes the detail screen report a payment timeout. The test
 * clicks the re-book control and checks that A1_NAppoionActivity opens with the old order's
 * service, parlor and contact already filled in. Only the beautician and the time are chosen again
 * before the new booking is checked.
 */
package com.zennerel.appoion;

import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.start;
import static com.zennerel.rq.AccountTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.order.activity.O1_OrderDtlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** 再次预约：支付超时的订单详情(O1)用订单的 /Corders/odetail 做成 {appo} 打开 A1_NAppoionActivity，项目、门店、联系人已填好，选美容师和时间，预约 → R1 */
@RunWith(RobolectricTestRunner.class)
public class ReBookTest extends AppoTest {

	@Test
	public void bookAgainFromTheOrderDetail() throws Exception {
		int first = book("深层清洁", "悦颜美容鄞州店", "李老师");
		synchronized (store) {
			// Changes the stored order in place, under the store lock that every store access in
			// these tests takes.
			order(first).put("payDeadline", 0); // 付款期限已过: 支付超时
		}
		O1_OrderDtlActivity detail = start(O1_OrderDtlActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), O1_OrderDtlActivity.class).putExtra("orderId", first));
		waitFor(() -> texts(detail.getWindow().getDecorView()).contains("订单状态：支付超时"));
		// performClick runs the click listener directly, with no hit test, so the control responds
		// even though the bottom bar hides it.
		detail.findViewById(3006).performClick(); // "再次预约"(底部栏把它隐藏了)

		A1_NAppoionActivity form = next(detail, A1_NAppoionActivity.class);
		List<String> shown = texts(form.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(Arrays.asList("深层清洁", "悦颜美容鄞州店", "王女士", "13800000001")));
		chooseBeautician(form, "王老师");
		tap(form, "预约");
		JSONObject order = order(orderId(form));
		assertEquals("1", order.getString("type"));
		// The beautician is the one chosen just now. The parlor id 1 and the service list ["1001"]
		// come from the first order.
		assertEquals(102, order.getIntValue("beauticianId"));
		assertEquals(1, order.getIntValue("bpId"));
		assertEquals(Arrays.asList("1001"), order.getJSONArray("serviceIds"));
		assertEquals("2", order.getString("state"));
	}
}
