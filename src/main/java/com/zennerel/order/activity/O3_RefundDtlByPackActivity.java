/*
 * Shows the refund details of one order. The launching Intent gives the order id and the isFirst
 * flag. The bar's left button closes the screen, and its right button opens O3_RefundDescActivity.
 * onCreate builds the request map and calls getRefundDtl once. When the parsed response has
 * respCode "1000", initContentView adds a caption and a white card of label/value rows to the
 * inherited layout. getItemView builds each row, and timestamps in the response are formatted
 * through sdf.
 */
package com.zennerel.order.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.rq.activity.O2_BaseActivity;
import com.zennerel.utils.JsonUtils;
import com.zennerel.library.view.BarView;
import com.zennerel.view.ComTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述:订单-退款详情页
 */
public class O3_RefundDtlByPackActivity extends O2_BaseActivity {
	/**
	 * Dates print as year.month.day, three spaces, then 24-hour time. Callers pass epoch seconds
	 * multiplied by 1000, because Date expects milliseconds.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd   HH:mm");
	private Intent intent;
	private int orderId;
	private Map<String, Object> params;
	/**
	 * Defaults to false when the extra is missing. onCreate turns it into the initTitleview
	 * argument.
	 */
	private boolean isFirst = false;// 判断是不是第一次进入

	private LinearLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		isFirst = intent.getBooleanExtra("isFirst", false);
		// Bundle.getInt returns 0 when the "orderId" key is absent, so the request would then
		// carry order_id 0.
		orderId = intent.getExtras().getInt("orderId");
		barView.initText("退款详情", "退款说明");
		barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The local intent here shadows the intent field. The field keeps the launching Intent.
		barView.setOnRightClickListener(new BarView.OnRightClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, O3_RefundDescActivity.class);
				startActivity(intent);
			}
		});

		// Maps the flag to an int, so false gives 1 and true gives 0.
		initTitleview(isFirst == false ? 1 : 0);
		// The map holds the two keys the refund-detail request sends: order_id and the current
		// user's uid.
		if (null == params) {
			params = new HashMap<String, Object>();
			params.put("order_id", orderId);
			params.put("uid", AccConstant.getUserId(context));
		}
		// This must run after params is filled, because getRefundDtl posts that field.
		getRefundDtl();
	}

	/**
	 * res is the whole parsed response. The fields are read from its top level, and each value is
	 * joined with "", so a missing key shows as the text "null".
	 */
	public void initContentView(Map<String, Object> res) {

		ComTextView txtTag = new ComTextView(context);
		txtTag.setText("退款信息");
		txtTag.setGravity(Gravity.CENTER);
		txtTag.setTextColor(Color.parseColor("#999999"));
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is taken as raw pixels from px2sp(24).
		txtTag.setTextSize(0, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtTagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtTagParams.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(14), PhoneUtil.dip2px(12), PhoneUtil.dip2px(4));
		layout.addView(txtTag, txtTagParams);

		// The card is built only while content is null. A second call adds another caption but no
		// second card.
		if (null == content) {
			content = new LinearLayout(context);
			content.setOrientation(LinearLayout.VERTICAL);
			content.setBackgroundColor(Color.WHITE);
			content.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
			LinearLayout.LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layout.addView(content, contentParams);

			LinearLayout orderNum = getItemView("订单编号：", res.get("orderNum") + "");
			LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
			content.addView(orderNum, params);

			View line1 = new View(context);
			line1.setBackgroundColor(Color.parseColor("#E1E1E1"));
			// The divider height is 1 raw pixel, not 1 dip.
			LinearLayout.LayoutParams line1Params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			content.addView(line1, line1Params);

			LinearLayout serviceName = getItemView("服务项目：", res.get("serviceName") + "");
			serviceName.setPadding(0, PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(2));
			LinearLayout.LayoutParams serviceNameParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			content.addView(serviceName, serviceNameParams);

			// reserveTime is in seconds. For example, "1500000000" becomes 1500000000000 ms. A
			// non-numeric value throws NumberFormatException, which the try in getRefundDtl
			// catches, and the rows already added stay on screen.
			LinearLayout appoTime = getItemView("预约时间：", sdf.format(new Date(Long.parseLong(res.get("reserveTime") + "") * 1000)));
			appoTime.setPadding(0, PhoneUtil.dip2px(2), 0, PhoneUtil.dip2px(2));
			LinearLayout.LayoutParams appoTimeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			content.addView(appoTime, appoTimeParams);

			// The amount is printed as received after the currency sign, so 12.5 shows as "¥12.5".
			LinearLayout payNum = getItemView("实付金额：", "¥" + res.get("paidAmount"));
			payNum.setPadding(0, PhoneUtil.dip2px(2), 0, PhoneUtil.dip2px(2));
			LinearLayout.LayoutParams payNumParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			content.addView(payNum, payNumParams);

			View line2 = new View(context);
			line2.setBackgroundColor(Color.parseColor("#E1E1E1"));
			LinearLayout.LayoutParams line2Params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			content.addView(line2, line2Params);

			// refundTime uses the same seconds-to-milliseconds conversion as reserveTime.
			LinearLayout submitTime = getItemView("申请时间：", sdf.format(new Date(Long.parseLong(res.get("refundTime") + "") * 1000)));
			
			submitTime.setPadding(0, PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(2));
			LinearLayout.LayoutParams submitTimeParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			content.addView(submitTime, submitTimeParams);

			LinearLayout refundNum = getItemView("退款金额：", "¥" + res.get("refundAmount"));
			refundNum.setPadding(0, PhoneUtil.dip2px(2), 0, PhoneUtil.dip2px(10));
			LinearLayout.LayoutParams refundNumParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			content.addView(refundNum, refundNumParams);
		}

	}

	/**
	 * Returns a horizontal row, the LinearLayout default: a gray title at index 0 and a darker
	 * value at index 1. Both fill the row's height and centre vertically, so the row height comes
	 * from the caller's params, for example 40dp for the order number.
	 */
	public LinearLayout getItemView(String title, String value) {
		LinearLayout ll = new LinearLayout(context);

		ComTextView txtTag = new ComTextView(context);
		txtTag.setText(title);
		txtTag.setGravity(Gravity.CENTER_VERTICAL);
		txtTag.setBackgroundColor(Color.WHITE);
		txtTag.setPadding(0, 0, PhoneUtil.dip2px(10), 0);
		txtTag.setTextColor(Color.parseColor("#999999"));
		txtTag.setTextSize(0, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtTagParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		ll.addView(txtTag, 0, txtTagParams);

		ComTextView txtValue = new ComTextView(context);
		txtValue.setText(value);
		txtValue.setGravity(Gravity.CENTER_VERTICAL);
		txtValue.setBackgroundColor(Color.WHITE);
		txtValue.setTextColor(Color.parseColor("#333333"));
		txtValue.setTextSize(0, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtValueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		ll.addView(txtValue, 1, txtValueParams);
		return ll;
	}

	private void getRefundDtl() {
		HttpUtils http = new HttpUtils();
		// Posts params with request type 1. initContentView runs only for a non-empty body that
		// parses to a map whose respCode is "1000". Any other response leaves the screen without a
		// card.
		http.request(1, "https://api.shop.example/index.php/v1.4.6/Corders/refunddetail", params,
				new HttpUtils.ResponseListener() {
					@Override
					public void onResponse(String response) {
						if (response != null && !"".equals(response)) {
							try {
								Map<String, Object> resp = JsonUtils
										.parseJSON2Map(response);
								if (null != resp
										&& "1000".equals(resp.get("respCode")
												+ "")) {
									// Passes the whole response map, since the refund fields sit
									// at its top level.
									initContentView(resp);
								}
							} catch (Exception e) {
							}
						}
					}
				}, new HttpUtils.ResponseErrorListener() {
					@Override
					public void onErrorResponse(String error) {
					}
				});
	}
}
