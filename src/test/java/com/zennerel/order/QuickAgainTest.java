/*
 * Books a quick appointment and marks it cancelled directly in the store. It then follows the
 * order list to 已取消, the order's detail and 再次预约. The rebooking form must arrive prefilled with
 * the same salon, beautician and name, with the salon locked. After a time is picked and the form
 * is submitted, the newest stored order must have the same uid, beautician 101, salon 1, the
 * chosen reserveTime and state "2". quickForm, pickSalon, pickBeautician, submit, pickTwo and back
 * come from QuickTest.
 */
package com.zennerel.order;

import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.start;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.jlfnb.R;
import com.zennerel.appointment.QuickAppiontmentSuccess;
import com.zennerel.appointment.QuickAppiontmentTimeActivity;
import com.zennerel.appointment.QuickApponintmentFormActivity;
import com.zennerel.appointment.QuickTest;
import com.zennerel.order.activity.BaseOrderList1Activity;
import com.zennerel.order.activity.QuickOrderDetails;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 速约"再次预约"：约下的速约取消后，在订单列表的"已取消"里点开它的详情，"再次预约"(/Services/checkBrand)
 * 打开带着这家店和这位美容师的表单，选时间、提交，约成新的速约
 */
@RunWith(RobolectricTestRunner.class)
public class QuickAgainTest extends QuickTest {

	@Test
	public void rebookACancelledQuickOrder() throws Exception {
		QuickApponintmentFormActivity form = quickForm(31007);
		type(form, 0, "吴女士");
		pickSalon(form, "悦颜美容鄞州店");
		pickBeautician(form, "李老师");
		QuickAppiontmentSuccess success = submit(form);
		// Consuming this intent here keeps it from being taken as the screen that the btn_state
		// click opens later.
		shadowOf(success).getNextStartedActivity(); // 成功页打开的红包网页
		JSONObject order;
		synchronized (store) { // 取消了(Corders/canceloaction 所做)
			order = store.orders.get(store.orders.size() - 1);
			// Writing state "0" straight into the order skips the cancel request. The list is then
			// expected to count it under 已取消（1）.
			order.put("state", "0");
		}

		click(success, R.id.btn_state);
		BaseOrderList1Activity list = next(success, BaseOrderList1Activity.class);
		waitFor(() -> texts(list.getWindow().getDecorView()).contains("已取消（1）"));
		tap(list, "已取消（1）");
		waitFor(() -> texts(list.getWindow().getDecorView()).contains("李老师 美容老师"));
		View row = AccountTest.find(list, "李老师 美容老师"); // 列表行自己的点击
		// The view holding the text sits inside the row, so the test climbs parents up to the
		// child of the AdapterView, which is the row itself, and clicks that.
		while (!(row.getParent() instanceof AdapterView))
			row = (View) row.getParent();
		row.performClick();
		QuickOrderDetails details = next(list, QuickOrderDetails.class);
		waitFor(() -> texts(details.getWindow().getDecorView()).contains("再次预约"));
		tap(details, "再次预约");

		QuickApponintmentFormActivity again = next(details, QuickApponintmentFormActivity.class);
		assertEquals("yes", again.getIntent().getStringExtra("is_again"));
		assertEquals("悦颜美容鄞州店", ((TextView) again.findViewById(R.id.tv_beautyparlor)).getText().toString());
		assertEquals("李老师", ((TextView) again.findViewById(R.id.tv_beautician)).getText().toString());
		assertEquals("吴女士", ((TextView) again.findViewById(R.id.edt_username)).getText().toString());
		// The salon row is disabled on the rebooking form, so the salon cannot be changed.
		assertFalse(again.findViewById(R.id.line_beautyparlor).isEnabled());
		click(again, R.id.lin_time_choose);
		QuickAppiontmentTimeActivity page = next(again, QuickAppiontmentTimeActivity.class);
		// The picked slot's time is kept to compare with the new order's reserveTime.
		long start = pickTwo(page).time;
		back(again, page);
		submit(again);

		JSONObject rebooked;
		synchronized (store) {
			rebooked = store.orders.get(store.orders.size() - 1);
		}
		assertEquals(order.getIntValue("uid"), rebooked.getIntValue("uid"));
		assertEquals(101, rebooked.getIntValue("beauticianId"));
		assertEquals(1, rebooked.getIntValue("bpId"));
		assertEquals(start, rebooked.getLongValue("reserveTime"));
		assertEquals("2", rebooked.getString("state"));
	}
}
