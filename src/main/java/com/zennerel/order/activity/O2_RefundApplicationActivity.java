/*
 * Builds a refund-application screen for a single order. onCreate reads the order id from the
 * launching intent, sets up the title bar and requests the refund details, whose reply fills a
 * summary text through initData1. A subclass must add the three card EditText rows and the commit
 * view before initParams and toRefundForm are used. A successful submit opens the refund detail
 * screen for a result, and a 1004 reply to the details request hands RESULT_OK with cause
 * "outTime" back to the caller.
 */
package com.zennerel.order.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.rq.activity.O2_BaseActivity;
import com.zennerel.utils.JsonUtils;
import com.zennerel.library.view.BarView;
import com.zennerel.view.ComTextView;
import com.zennerel.view.WBWLineView;

import java.util.HashMap;
import java.util.Map;

public class O2_RefundApplicationActivity extends O2_BaseActivity {

	protected Intent intent;
	/**
	 * Defaults to -1 when the launching intent has no "orderId" extra, and that -1 is then sent as
	 * order_id in both requests.
	 */
	protected int orderId;
	
	/* 布局模块 */
	protected EditText editBankName;
	/**
	 * These stay null until a subclass assigns them, and initParams dereferences all three.
	 */
	protected EditText editCardNum;
	protected EditText editUserName;
	protected ComTextView txtCommit;

	/* 接口模块 */
	protected Map<String, Object> params;
	/**
	 * Request code passed to startActivityForResult when the refund detail screen is opened.
	 */
	private final int REFUNDAPPLY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout.setBackgroundColor(Color.parseColor("#F3F3F6"));
		// Kept in a field because the 1004 branch and onActivityResult both pass this object to
		// setResult; a successful submit replaces it.
		intent = getIntent();
		orderId = intent.getIntExtra("orderId", -1);

		barView.initText("退款申请", "退款说明");
		initTitleview(1);
		txtTitle.setText("以下为本次退款申请的信息，请确认");
		// The details arrive asynchronously, so the summary may appear after the views added by a
		// subclass.
		getRefundInfo();
		barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		barView.setOnRightClickListener(new BarView.OnRightClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, O3_RefundDescActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Appends one 40dp white row to layout, holding a label and a fill-width EditText, and returns
	 * the EditText. A flag of 0 also adds a 1px divider under the row; any other value adds none.
	 */
	public EditText initEditView(String tag, String hint, int flag) {
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setBackgroundColor(Color.WHITE);
		ll.setPadding(PhoneUtil.dip2px1(12), 0, PhoneUtil.dip2px1(12), 0);
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		layout.addView(ll, llParams);

		ComTextView txtTag = new ComTextView(context);
		txtTag.setText(tag);
		txtTag.setGravity(Gravity.CENTER_VERTICAL);
		txtTag.setTextColor(Color.parseColor("#999999"));
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		ll.addView(txtTag, txtTagParams);

		EditText editValue = new EditText(context);
		editValue.setGravity(Gravity.CENTER_VERTICAL);
		editValue.setHint(hint);
		editValue.setBackgroundColor(Color.TRANSPARENT);
		editValue.setHintTextColor(Color.parseColor("#999999"));
		editValue.setTextColor(Color.parseColor("#999999"));
		editValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams editValueParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ll.addView(editValue, editValueParams);

		if (flag == 0) {
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			WBWLineView line = new WBWLineView(context);
			layout.addView(line, lineParams);
		}

		return editValue;
	}

	/**
	 * txtPro is created in llTop only on the first call, and every call appends to it, so a second
	 * call adds the lines again instead of replacing them.
	 */
	public void initData1(Map<String, Object> params) {
		if (txtPro == null) {
			txtPro = new ComTextView(context);
			txtPro.setText("");
			txtPro.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10),
					PhoneUtil.dip2px(12), 0);
			txtPro.setGravity(Gravity.CENTER_VERTICAL);
			txtPro.setTextColor(Color.WHITE);
			txtPro.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					PhoneUtil.px2sp(24));
			LinearLayout.LayoutParams txtProParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			llTop.addView(txtPro, txtProParams);

		}
		txtPro.append("订单编号：" + params.get("orderNum"));
		txtPro.append("\n服务项目：" + params.get("serviceName"));
		txtPro.append("(" + params.get("serviceTime") + "分钟)");
		// A missing paidAmount shows "0.00", while other missing keys are concatenated as the text
		// "null".
		txtPro.append("\n项目费用：￥"+ ((params.get("paidAmount") == null) ? "0.00" : ("" + params.get("paidAmount"))));
		// The type is compared in its string form, so numeric 1 and "1" both match; values other
		// than 1 to 4 add no payment line.
		if ("1".equals("" + params.get("payMethodType"))) {
			txtPro.append("\n支付方式：微信支付");
		} else if ("2".equals("" + params.get("payMethodType"))) {
			txtPro.append("\n支付方式：支付宝支付");
		} else if ("3".equals("" + params.get("payMethodType"))) {
			txtPro.append("\n支付方式：套餐支付");
		} else if ("4".equals("" + params.get("payMethodType"))) {
			txtPro.append("\n支付方式：钱包余额支付");
		}
		txtPro.append("\n实际退费：￥" + params.get("refuncAmount"));
	}

	/*
	 * 功能：获取退款信息
	 */
	public void getRefundInfo() {
		// A local map, kept separate from the params field that the submit uses.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", orderId);
		params.put("uid", AccConstant.getUserId(context));
		params.put("appcode", AccConstant.APPCODE);
		HttpUtils http = new HttpUtils();
		http.request(
				1,
				"https://api.shop.example/index.php/v1.4.6/Corders/refund",
				params, new HttpUtils.ResponseListener() {

					@Override
					public void onResponse(String response) {
						// Null or empty bodies, parse exceptions and transport errors all leave
						// the screen unchanged.
						if (response != null && !"".equals(response)) {
							try {
								Map<String, Object> map = JsonUtils
										.parseJSON2Map(response);
								// respCode 1000 shows the details, and 1004 closes this screen
								// after returning the intent with cause "outTime".
								if (map != null
										&& "1000".equals("" + map.get("respCode"))) {

									initData1(map);

								} else if (map != null
										&& "1004"
												.equals("" + map.get("respCode"))) {
									intent.putExtra("cause", "outTime");
									setResult(RESULT_OK, intent);
									finish();
								} else {
									if (!("" + map.get("respCode"))
											.equals("")
											|| ("" + map.get("respCode")) != null) {
										Toast.makeText(context,
												"" + map.get("respCode"),
												Toast.LENGTH_SHORT).show();
									}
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

	/*
	 * 功能：初始化参数
	 */
	public Map<String, Object> initParams() {
		// Checks run as name, card number, bank; the first failure shows a toast and returns null.
		// For example, a 15-character card number gives "请输入银行卡号". Only lengths are checked, not
		// the characters.
		if (editUserName.getText().toString().length() < 2) {
			Toast.makeText(context, "请输入真实的持卡姓名", Toast.LENGTH_SHORT).show();
			return null;
		} else if (editCardNum.getText().toString().length() < 16) {
			Toast.makeText(context, "请输入银行卡号", Toast.LENGTH_SHORT).show();
			return null;
		} else if (editBankName.getText().toString().length() < 2) {
			Toast.makeText(context, "请输入所属银行", Toast.LENGTH_SHORT).show();
			return null;
		}
		// The fixed keys are set only when the map is first built, while the three card fields are
		// rewritten on every call.
		if (params == null) {
			params = new HashMap<String, Object>();
			params.put("appcode", AccConstant.APPCODE);
			params.put("uid", AccConstant.getUserId(context));
			params.put("order_id", orderId);
		}
		params.put("cardname", editUserName.getText().toString());
		params.put("cardnum", editCardNum.getText().toString());
		params.put("bankname", editBankName.getText().toString());
		return params;
	}

	/*
	 * 功能：退款申请提交
	 */
	public void toRefundForm(Map<String, Object> params) {
		HttpUtils http = new HttpUtils();
		http.request(
				context,
				1,
				"https://api.shop.example/index.php/v1.4.6/Corders/refundform",
				params, new HttpUtils.ResponseListener() {

					@Override
					public void onResponse(String response) {
						if (response != null && !"".equals(response)) {
							txtCommit.setEnabled(true);
							try {
								Map<String, Object> map = JsonUtils
										.parseJSON2Map(response);
								Log.e("退款结果", "" + map);
								if (map != null
										&& "1000".equals("" + map.get("respCode"))) {
									// The intent field now points to the detail screen intent with
									// isFirst true, and onActivityResult later passes this same
									// object to setResult.
									intent = new Intent(context, O3_RefundDtlActivity.class);
									intent.putExtra("orderId", orderId);
									intent.putExtra("isFirst", true);
									startActivityForResult(intent,REFUNDAPPLY);
								} else {
									if (!("" + map.get("respContent"))
											.equals("")
											|| map.get("respContent") != null) {
										Toast.makeText(context,
												"" + map.get("respContent"),
												Toast.LENGTH_SHORT).show();
									}
								}
							} catch (Exception e) {
							}
						}else{
							txtCommit.setEnabled(true);
						}
					}
				}, new HttpUtils.ResponseErrorListener() {

					@Override
					public void onErrorResponse(String error) {
						txtCommit.setEnabled(true);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the result code equals REFUNDAPPLY (2), this returns RESULT_OK with the current
		// intent field and closes; any other code is ignored.
		switch (resultCode) {
		case REFUNDAPPLY:
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity, and the super call still runs and its return value is passed
		// on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
