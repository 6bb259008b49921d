/*
 * Walks a fresh member, user 31001, through the quick-booking form with a name, a phone, a salon,
 * a beautician and two time slots, then submits it. It checks the newest order the server store
 * holds and that the contact name was saved to the account preferences.
 */
package com.zennerel.appointment;

import static com.zennerel.rq.AccountTest.accInfo;
import static com.zennerel.rq.AccountTest.type;
import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.appointment.adapter.TimeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 速约表单：姓名、电话、美容院、美容师和两个时间段，提交 → 服务器存下速约订单(type 3，待服务) → 成功页；姓名存下 */
@RunWith(RobolectricTestRunner.class)
public class QuickFormTest extends QuickTest {

	@Test
	public void bookTwoSlotsAtAParlor() throws Exception {
		QuickApponintmentFormActivity form = quickForm(31001);
		type(form, 0, "刘女士");
		type(form, 1, mobile(31001));
		pickSalon(form, "悦颜美容海曙店");
		TimeBean.TimeItemBean first = pickBeautician(form, "陈老师");
		submit(form);

		JSONObject order;
		synchronized (store) {
			// The order just placed is the last one in store.orders. It is read under the store
			// lock because the server side appends to the list.
			order = store.orders.get(store.orders.size() - 1);
		}
		assertEquals(31001, order.getIntValue("uid"));
		assertEquals("3", order.getString("type"));
		assertEquals("2", order.getString("state"));
		assertEquals(103, order.getIntValue("beauticianId"));
		assertEquals("宁波市海曙区中山西路8号", order.getString("address"));
		// Both values are in seconds. The order starts at the first of the two slots that
		// pickBeautician chose.
		assertEquals(first.time, order.getLongValue("reserveTime"));
		// The end is one hour after the first slot. For example, a first.time of 1000 gives a
		// reserveTimeEnd of 4600.
		assertEquals(first.time + 60 * 60, order.getLongValue("reserveTimeEnd"));
		assertEquals("刘女士", accInfo().getString("userName", null));
	}
}
