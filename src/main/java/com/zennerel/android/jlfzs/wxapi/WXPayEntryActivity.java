/*
 * Receives WeChat Pay results through the WeChat SDK: onCreate and onNewIntent hand the intent to
 * handleIntent, which calls back into onResp. A success is treated as a wallet top-up when the
 * application-wide payParams holds a uid, otherwise as an order payment. A top-up is reported to
 * the wallet endpoint while the screen closes at once. An order payment builds its own parameters
 * from the order screen's static orderId and posts them to the reserve endpoint, whose reply (or
 * failure) opens the pay-result screen. The payParams field keeps the order parameters so a
 * delayed retry can resend them.
 */
package com.zennerel.android.jlfzs.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.result.R1_ResultByOrderActivity;
import com.zennerel.android.result.R2_PayResultActivity;
import com.zennerel.android.wxpay.Constants;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.BroadCastInten;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.utils.JsonUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付
 */
public class WXPayEntryActivity extends Activity implements
		IWXAPIEventHandler {

	private IWXAPI api;
	private Context context;
	/**
	 * 发送支付结果通知 至后台的所需参数
	 */
	private Map<String, Object> payParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the newest intent so later getIntent calls return it instead of the one from
		// onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.e("微信支付", resp.getType() + "/" + resp.errCode + "/" + resp.errStr);
		// 5: 微信支付的回调类型
		if (resp.getType() == 5) {
			/**
			 * 成功！否则修改支付状态
			 */
			if ("0".equals(String.valueOf(resp.errCode))) {
				//判断是钱包充值 还是 订单支付
				if(MddApplication.payParams.get("uid") != null){
					/** 请求后台 */
					toNotifyWeb(MddApplication.payParams);
					
					BroadCastInten.finishActivity(context,"finish");
					CusTomToast.showToast(context, "充值成功", 1000);
					finish();
				}else{
					// The order id comes from the order screen's static field as it stands when
					// the result arrives.
					int orderId = R1_ResultByOrderActivity.orderId;
					
					payParams = new HashMap<String, Object>();
					// pay_result is the WeChat code, which is 0 on this branch, while pay_code is
					// a fixed "9000".
					payParams.put("pay_result", resp.errCode);
					payParams.put("pay_code", "9000");
					payParams.put("pay_way", 1);  // 支付类型  1，微信
					payParams.put("uid", AccConstant.getUserId(context));
					payParams.put("order_id", orderId);
					payParams.put("open_id", resp.openId);
					// The whole WeChat response goes along as a JSON string built by toJson.
					payParams.put("wechatResp", toJson(resp));
					
					//后台付款成功，发送消息通知Web后台
					toNotifyWeb(payParams,orderId);
					
					
					// Only the topmost entry in the application's activity list is checked, and it
					// is closed only if it is the order screen.
					ArrayList<Activity> activitys = MddApplication.getActivitys();
					if(activitys != null){
						try{
							if(activitys.size() > 0){
								Activity activity = activitys.get(activitys.size() - 1);
								if(activity instanceof R1_ResultByOrderActivity){
									activity.finish();
								}
							}
						}catch(Exception e){
						}
					}
				}
			}else if("-1".equals(String.valueOf(resp.errCode))){
				if(context != null){
					CusTomToast.showToast(context, "微信启动失败！请重试", 1000);
					finish();
				}
			} else {
				// Any code other than 0 and -1 raises the application's isBeOrder flag and closes
				// the screen without a message.
				MddApplication.isBeOrder = true;
				finish();
			}
		}
	}
	
	/**
	 * Null strings become "" and a type of 0 becomes "", so a response with errCode 0, a null
	 * errStr and type 5 gives errCode 0, errStr "" and type 5.
	 */
	public String toJson(BaseResp resp){
		JSONObject mapJson = new JSONObject();
		mapJson.put("errCode", resp.errCode);
		mapJson.put("errStr", resp.errStr == null ?"":resp.errStr);
		mapJson.put("openId", resp.openId == null ?"":resp.openId);
		mapJson.put("type", resp.getType() == 0 ?"":resp.getType());
		mapJson.put("transaction", resp.transaction == null ?"":resp.transaction);
		return mapJson.toJSONString();
	}
	
	

	/**
	 * 订单支付成功，发送消息通知Web后台 成功时执行
	 * 
	 * @param params
	 */
	protected void toNotifyWeb(final Map<String, Object> params,
			final int orderId) {
		HttpUtils http = new HttpUtils();
		http.request(1, "http://app.example/index.php/v1.4.6/Reserve/pay",
				params, new HttpUtils.ResponseListener() {
					@Override
					public void onResponse(String response) {
						// An empty reply leaves the screen open, with no navigation.
						if (response == null || "".equals(response))
							return;
						try{
							Map<String, Object> resp = JsonUtils
									.parseJSON2Map(response);
							// Both branches open the same result screen with the order id, so
							// respCode does not change what the user sees.
							if (resp != null
									&& "1000".equals("" + resp.get("respCode"))) {
								// 支付成功 去 "订单结果界面"
								Intent intent = new Intent(context,
										R2_PayResultActivity.class);
								intent.putExtra("orderId", orderId);
								startActivity(intent);
								finish();
							} else {
								Intent intent = new Intent(context,
										R2_PayResultActivity.class);
								intent.putExtra("orderId", orderId);
								startActivity(intent);
								finish();
							}
						}catch (Exception e) {
							
						}
					}
				}, new HttpUtils.ResponseErrorListener() {
					public void onErrorResponse(String error) {
						// finish() runs later in this callback, so when a retry also fails, its
						// callback sees the screen finishing and returns here instead of
						// scheduling another attempt.
						if (WXPayEntryActivity.this.isFinishing())
							return;
						// 回调8秒后 再次请求web
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// The retry sends the payParams field built in onResp, not the
								// params argument.
								toNotifyWeb(payParams,orderId);
							}
						}, 8000L);
						try{
							// 支付成功 去 "订单结果界面"
							Intent intent = new Intent(context,
									R2_PayResultActivity.class);
							intent.putExtra("orderId", orderId);
							startActivity(intent);
							finish();
						}catch (Exception e) {
							
						}
					}
				});
	}

	
	
	/**
	 * 钱包充值成功，发送消息通知Web后台
	 */
	public void toNotifyWeb(Map<String, Object> params) {
		// The response handling is only reached after the request completes, while onResp closes
		// the screen right after making this call.
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(1, "http://app.example/index.php/v1.4.6/Wallet/pay",
				params, new HttpUtils.ResponseByMapListener() {
					@Override
					public void onResponse(Map<String, Object> resp) {
						if ("1000".equals("" + resp.get("respCode"))) {
						} else {

						}
					}

					public void onError(String error) {
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
