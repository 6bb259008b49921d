/*
 * Adds a package-card refund screen on top of the inherited refund-application page. It appends a
 * notice that cancelled service counts return to the card, followed by a Cancel button and a
 * Confirm button. initData fills an order summary text view, which it creates in the inherited top
 * area the first time it runs. Confirm posts the order id with the user id and app code. A success
 * code broadcasts a finish action, opens the package refund detail page and closes this one, while
 * an empty reply or a request error re-enables the inherited commit control.
 */
package com.zennerel.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.utils.JsonUtils;
import com.zennerel.view.ComTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 套餐卡退款申请页
 * @ClassName: O3_PackRefundActivity
 *
 */

public class O3_PackRefundActivity extends O2_RefundApplicationActivity implements View.OnClickListener {
	/** 温馨提示 **/
	private String strPrompt = "温馨提示：订单取消后原服务次数将返回您的服务卡中，请稍后留意";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both helpers append to the inherited layout, so the prompt comes before the button row;
		// swapping the two calls swaps their order on screen.
		initPromptView();
		initBtn();
	}
	/** 温馨提示 **/
	public void initPromptView(){
		ComTextView txtPrompt = new ComTextView(context);
		txtPrompt.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(5), PhoneUtil.dip2px(12), PhoneUtil.dip2px(5));
		txtPrompt.setText(strPrompt);
		txtPrompt.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		txtPrompt.setTextColor(getResources().getColor(R.color.color_price));
		LinearLayout.LayoutParams txtPromptParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(txtPrompt,txtPromptParams);
	}
	
	/** 初始化按钮布局 **/
	public void initBtn(){
		// LinearLayout defaults to horizontal orientation, so this row holds the two buttons side
		// by side.
		LinearLayout btn = new LinearLayout(context);
		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		btnParams.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(25), PhoneUtil.dip2px(12), 0);
		layout.addView(btn,btnParams);
		
		/** 取消按钮 **/
		Button btnCancle = new Button(context);
		btnCancle.setText("取消");
		// The ids 1000 and 1001 are the values onClick switches on; changing one here without
		// changing the matching case leaves that button doing nothing.
		btnCancle.setId(1000);
		btnCancle.setTextColor(Color.WHITE);
		btnCancle.setOnClickListener(this);
		btnCancle.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.bt_r40);
		btnCancle.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		// Zero width with weight 1 on both buttons splits the row's width equally between them,
		// after the 24 dp left margin given to Confirm.
		LinearLayout.LayoutParams btnCancleParams = new LinearLayout.LayoutParams(0,PhoneUtil.dip2px(40),1);
		btn.addView(btnCancle,btnCancleParams);
		/** 确定按钮 	**/
		Button btnConfirm = new Button(context);
		btnConfirm.setText("确定");
		btnConfirm.setId(1001);
		btnConfirm.setTextColor(Color.WHITE);
		btnConfirm.setOnClickListener(this);
		btnConfirm.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.bt_r40);
		btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		LinearLayout.LayoutParams btnConfirmParams = new LinearLayout.LayoutParams(0,PhoneUtil.dip2px(40),1);
		btnConfirmParams.setMargins(PhoneUtil.dip2px(24), 0, 0, 0);
		btn.addView(btnConfirm,btnConfirmParams);
	}

	//初始化数据
	public void initData(Map<String, Object> params) {
		Log.i("info", params.toString());
		// The summary view is created and added to llTop only once; later calls reuse it, so
		// repeated loads replace the text instead of stacking views.
		if(txtPro == null){
			txtPro = new ComTextView(context);
			txtPro.setText("");
			txtPro.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10), PhoneUtil.dip2px(12), 0);
			txtPro.setGravity(Gravity.CENTER_VERTICAL);
			txtPro.setTextColor(Color.WHITE);
			txtPro.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
			LinearLayout.LayoutParams txtProParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			llTop.addView(txtPro,txtProParams);
		}	
			// Every value goes through string concatenation, so a missing key prints as "null";
			// only paidAmount falls back to "0.00". payMethodType is compared as text: 1 or "1"
			// gives WeChat Pay, and any other value, null included, gives Alipay.
			txtPro.setText(
					"订单编号："+params.get("orderNum")+
					"\n服务项目："+params.get("serviceName")+"\n"+
					"项目费用：￥"+(params.get("paidAmount") == null?"0.00":params.get("paidAmount")+"")+
					"\n支付方式："+((params.get("payMethodType")+"").equals("1")?"微信支付":"支付宝支付")+
					"\n实际退费：￥"+params.get("refundAmount"));
	}

	public void toRefundPackForm() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("appcode", AccConstant.APPCODE);
		params.put("order_id", orderId);//订单id
		HttpUtils http = new HttpUtils();
		http.request(context, 1,
				"http://api.example/index.php/v1.4.6/Corders/packagerefundpost", params,new HttpUtils.ResponseListener() {
					@Override
					public void onResponse(String response) {
						if (null != response && !"".equals(response)) {
							try {
								Map<String, Object> resp = JsonUtils
										.parseJSON2Map(response);
								if (null != resp) {
									// Success is respCode 1000 compared as text, so a numeric 1000
									// and the string "1000" both match.
									if ("1000".equals(resp.get("respCode") + "")) {
										Toast.makeText(context, "申请成功,请您耐心等候审核", Toast.LENGTH_SHORT).show();
										Intent intent1 = new Intent(context,
												O3_RefundDtlByPackActivity.class);
										intent1.putExtra("isFirst", true);
										intent1.putExtra("orderId", orderId);
										Intent intent2 = new Intent();
										intent2.putExtra("action", "change");
										// Broadcasts the finish action carrying action=change
										// before starting the detail page, so receivers registered
										// for that action hear of the submission first.
										intent2.setAction("com.zennerel.android.finish");
										sendBroadcast(intent2);
										startActivity(intent1);
										finish();
									} else if(!(resp.get("respCode")+"").equals("") || resp.get("respCode")+"" != null){
										// Any other respCode is shown as-is in a short toast.
										Toast.makeText(context, resp.get("respCode")+"", Toast.LENGTH_SHORT).show();;
									}
								}
							} catch (Exception e) {

							}

						} else {
							// An empty or null body re-enables the commit control so the user can
							// submit again; the error listener below does the same.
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
	public void onClick(View v) {
		switch (v.getId()) {
		// Cancel only closes the page and sends no request.
		case 1000 : 
			finish();
			break;
		case 1001 :
			toRefundPackForm();
			break;
		default :
			break;
		}
		
	}
}
