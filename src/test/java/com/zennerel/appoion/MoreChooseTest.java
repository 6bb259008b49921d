/*
 * Opens the multi-service picker, checks that loading more reports nothing further and ticks two
 * services. Then it shows that a package cannot be added to them. After a refresh it submits, and
 * the form shows two services and 90 minutes. Booking them makes a type 4 order. Its span is the
 * sum of both durations and it records both ids and the amount.
 */
package com.zennerel.appoion;

import static com.zennerel.rq.AccountTest.click;
import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.jlfnb.R;
import com.zennerel.library.view.pulltorefresh.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * 选多个服务：服务宫格(下拉刷新、上拉加载没有更多)，勾两项，服务和套餐不能混选，/Reserve/checkServiceChoice 通过后
 * 回到表单；这样预约的是多项订单(type 4)，两项服务连着占美容师的时间
 */
@RunWith(RobolectricTestRunner.class)
public class MoreChooseTest extends AppoTest {

	@Test
	public void tickTwoServicesThenBookThemTogether() throws Exception {
		A1_AppoByOrdinActivity form = openForm();
		click(form, 1000);
		MoreChooseAppoiActivity picker = next(form, MoreChooseAppoiActivity.class);
		View screen = picker.getWindow().getDecorView();
		waitFor(() -> texts(screen).contains("深层清洁"));
		PullToRefreshLayout pull = find(screen, PullToRefreshLayout.class);
		// Calls the load-more callback directly instead of simulating a pull gesture.
		picker.onLoadMore(pull); // 城市里的服务一页就放下了
		waitForToast("没有更多了");

		tap(picker, "深层清洁");
		tap(picker, "补水面膜");
		TextView info = (TextView) picker.findViewById(R.id.tv_info);
		// The summary updates once both ticks are applied: two items, 90 minutes in total.
		waitFor(() -> "预约2个项目,共90分钟".equals(info.getText().toString()));
		GridView grid = find(screen, GridView.class);
		// Position 4 is the package. performItemClick reaches it even though it is off screen.
		grid.performItemClick(null, 4, 4); // 焕颜补水套餐(在屏幕下面)
		waitForToast("服务和套餐不可以同时预约，请重新选择");
		// The two ticked services survive the refresh, as the form's summary below confirms.
		picker.onRefresh(pull);
		waitFor(() -> texts(screen).contains("深层清洁"));
		click(picker, R.id.tv_submint);
		back(form, picker);
		assertTrue(texts(form.getWindow().getDecorView()).contains("预约项目(预约2个项目，共90分钟)"));

		fillAndSubmit(form, "悦颜美容海曙店", "陈老师");
		JSONObject order = order(orderId(form));
		assertEquals("4", order.getString("type"));
		// Service ids are stored as strings in the order they were ticked.
		assertEquals(Arrays.asList("1001", "1002"), order.getJSONArray("serviceIds"));
		// Ninety minutes is 5400 seconds, one continuous span for both services.
		assertEquals(90 * 60, order.getLongValue("reserveTimeEnd") - order.getLongValue("reserveTime"));
		// The amount is stored as a string with two decimals.
		assertEquals("226.00", order.getString("paidAmount"));
	}
}
