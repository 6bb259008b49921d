/*
 * Books with a package card the user already owns. The card JSON goes into the store's
 * userPackages inside the test, and @After removes it and clears MddApplication.flag. The test
 * builds the intent the package list would send, with one ListBean and one id map per card row,
 * opens A1_AppoByPackActivity and submits. It then checks the stored order, each row's remaining
 * count and the newest usage record. A second submit from the same form must be refused, because
 * the first row is down to zero.
 */
package com.zennerel.appoion;

import static com.zennerel.rq.AccountTest.loggedIn;
import static com.zennerel.rq.AccountTest.start;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.result.R2_PayResultActivity;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.pack.bean.OnlineBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用买过的套餐卡预约：我的套餐里勾两项 → A1_AppoByPackActivity，选门店、美容师、时间 → /Reserve/opost(type 5)
 * 每项的剩余次数减一，记使用记录，订单待服务(不用付钱) → R2；用完了再约答 2014
 */
@RunWith(RobolectricTestRunner.class)
public class PackTest extends AppoTest {

	/** 用户 10001 买过的焕颜补水套餐：清洁只剩 1 次，补水还有 5 次(付款的接口会这样建立) */
	private final JSONObject card = JSON.parseObject("{\"upackageId\": \"9001\", \"uid\": 10001, \"packageName\": \"焕颜补水套餐\", \"rows\": ["
			+ "{\"pserviceId\": \"7001\", \"serviceId\": \"1001\", \"serviceName\": \"深层清洁\", \"imageUrl\": \"http://api.example/static/img/s1001.png\", \"serviceTime\": 60, \"serviceTotal\": 5, \"serviceRemain\": 1, \"updateTime\": 0},"
			+ "{\"pserviceId\": \"7002\", \"serviceId\": \"1002\", \"serviceName\": \"补水面膜\", \"imageUrl\": \"http://api.example/static/img/s1002.png\", \"serviceTime\": 30, \"serviceTotal\": 5, \"serviceRemain\": 5, \"updateTime\": 0}]}");

	/**
	 * Runs even when the test fails, so the card and the static flag do not carry over into other
	 * tests that share the store.
	 */
	@After
	public void removeCard() {
		MddApplication.flag = false;
		synchronized (store) {
			store.userPackages.remove(card);
		}
	}

	@Test
	public void bookWithPackageCards() throws Exception {
		synchronized (store) {
			store.userPackages.add(card);
		}
		// The user logs in as the card's owner, 10001, and the same id is copied into the static
		// AccConstant.USERID.
		loggedIn(10001, "13800000001", "123456");
		AccConstant.USERID = 10001;
		// 我的套餐(OnlinePackFragment)勾了两项，点"预约"
		ArrayList<OnlineBean.ListBean> selected = new ArrayList<OnlineBean.ListBean>();
		ArrayList<Map<String, Object>> ids = new ArrayList<Map<String, Object>>();
		// One ListBean per row, converted by fastjson. upackageId and packageName are set by hand
		// because the row JSON has no such keys. Each id map uses the keys upackage_id and
		// service_id.
		for (Object o : card.getJSONArray("rows")) {
			OnlineBean.ListBean row = ((JSONObject) o).toJavaObject(OnlineBean.ListBean.class);
			row.upackageId = "9001";
			row.packageName = "焕颜补水套餐";
			selected.add(row);
			Map<String, Object> id = new HashMap<String, Object>();
			id.put("upackage_id", row.upackageId);
			id.put("service_id", row.serviceId);
			ids.add(id);
		}
		// Static switches that the activity reads. Only flag is put back by removeCard.
		MddApplication.flag = true;
		MddApplication.changable = false;
		A1_AppoByPackActivity form = start(A1_AppoByPackActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), A1_AppoByPackActivity.class).putExtra("isHidePackPrice", true)
						.putExtra("packList", selected).putExtra("IdList", ids).putExtra("type", 1));
		// 60 + 30 = 90 minutes, from the two rows' serviceTime values. This label has an ASCII
		// comma, while the ordinary form's label has a full-width one.
		assertTrue(texts(form.getWindow().getDecorView()).contains("预约项目(预约2个项目,共90分钟)"));

		fillAndSubmit(form, "悦颜美容海曙店", "陈老师");
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent result = shadowOf(form).getNextStartedActivity();
		assertEquals(R2_PayResultActivity.class.getName(), result.getComponent().getClassName());
		// R2 gets orderId as an int extra, not inside a JSON string as R1 does.
		JSONObject order = order(result.getIntExtra("orderId", 0));
		assertEquals("5", order.getString("type"));
		// A package booking (type 5) is stored in state 1 with payType "套餐支付", and no payment step
		// comes before R2.
		assertEquals("1", order.getString("state"));
		assertEquals("套餐支付", order.getString("payType"));
		synchronized (store) {
			// These read the card object that was added to the store, so the server changed this
			// same instance. The rows start at 1 and 5 remaining and each drops by one, to 0 and
			// 4.
			assertEquals(0, card.getJSONArray("rows").getJSONObject(0).getIntValue("serviceRemain"));
			assertEquals(4, card.getJSONArray("rows").getJSONObject(1).getIntValue("serviceRemain"));
			// The newest record is the last one in packageRecords. Its title is the package name
			// with the booked service names in brackets, and orderNum ties it to the order.
			JSONObject record = store.packageRecords.get(store.packageRecords.size() - 1);
			assertEquals("焕颜补水套餐[深层清洁,补水面膜]", record.getString("serviceTitle"));
			assertEquals(order.get("orderNumber"), record.get("orderNum"));
		}

		R2_PayResultActivity paid = start(R2_PayResultActivity.class, result);
		waitFor(() -> texts(paid.getWindow().getDecorView()).contains("陈老师"));

		// Submitting again from the same form fails because the first row now has 0 remaining.
		tap(form, "确定"); // 清洁的次数用完了
		waitForToast("抱歉！套餐已用完，请重新购买");
	}
}
