/*
 * Receives WeChat SDK callbacks and turns a pay response into follow-up actions. onCreate and
 * onNewIntent hand the incoming intent to the SDK, which calls back onResp, and only type 5 is
 * acted on. A success with a uid in MddApplication.payParams notifies the wallet endpoint,
 * broadcasts "finish", shows a toast and closes. Any other success posts an order notification and
 * opens R2_PayResultActivity from the server callbacks. A failed order notification is resent
 * after 8 seconds unless the activity is already finishing.
 */
package com.zennerel.android.jlfnb.wxapi;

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

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI            api;
	private Context 		  context;
	/**
	 * Order notification body built in onResp; the delayed resend reads this field, not the params
	 * argument of the first call.
	 */
	private Map<String, Object> payParams;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		api     = WXAPIFactory.createWXAPI(this, Constants.APP_ID);

		api.handleIntent(getIntent(), this);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest callback when the activity is reused
		// rather than recreated.
		setIntent(intent);
		api.handleIntent(intent, this);
	}
	@Override
	public void onReq(BaseReq req) {

	}
	@Override
	public void onResp(BaseResp resp) {
		Log.e("微信支付", resp.getType() + "/" + resp.errCode + "/" + resp.errStr);
		// 5: pay response
		if(resp.getType() == 5){
			// errCode is compared as text: 0 is success, -1 takes the error branch, and any other
			// value, such as -2, takes the last branch.
			if ("0".equals(String.valueOf(resp.errCode))) {
				// A uid in the shared app params selects the wallet path; without it the response
				// is handled as an order payment.
				if(MddApplication.payParams.get("uid") != null){
					toNotifyWeb(MddApplication.payParams);
					BroadCastInten.finishActivity(context, "finish");
					CusTomToast.showToast(context,"充值成功", 1000);
					finish();
				}else{
					// The order id is read from a static field of R1_ResultByOrderActivity, set
					// outside this class.
					int orderId = R1_ResultByOrderActivity.orderId;
					payParams   = new HashMap<String, Object>();
					payParams.put("pay_result",          resp.errCode);
					payParams.put("pay_code", 			 "9000");
					payParams.put("pay_way",             1);
					payParams.put("uid",                 AccConstant.getUserId(context));
					payParams.put("order_id",            orderId);
					payParams.put("open_id",             resp.openId);
					payParams.put("wechatResp",          toJson(resp));
					toNotifyWeb(payParams,orderId);
					// Closes R1_ResultByOrderActivity only when it is the last entry in the app's
					// activity list; exceptions here are swallowed.
					final ArrayList<Activity> activitys = MddApplication.getActivitys();
					if (activitys != null) {
						try {
							if (activitys.size() > 0) {
								Activity activity = activitys.get(activitys.size() - 1);
								if (activity instanceof R1_ResultByOrderActivity) {
									activity.finish();
								}
							}
						} catch (Exception e) {
						}
					}
				}
			} else if ("-1".equals(String.valueOf(resp.errCode))) {//异常
				if(context != null){
					CusTomToast.showToast(context, "微信启动失败！请重试", 1000);
					this.finish();
				}
			}else{
				// Sets isBeOrder and closes without contacting the server.
				MddApplication.isBeOrder = true;
				this.finish();
			}
		}
	}

	/**
	 * Builds a flat JSON string, replacing null strings and a type of 0 with "", e.g. errCode 0,
	 * type 5, null openId gives errCode 0, type 5, openId "".
	 */
	public String toJson(BaseResp resp) {
		JSONObject mapJson = new JSONObject();
		mapJson.put("errCode", resp.errCode);
		mapJson.put("errStr", resp.errStr == null ? "" : resp.errStr);
		mapJson.put("openId", resp.openId == null ? "" : resp.openId);
		mapJson.put("type", resp.getType() == 0 ? "" : resp.getType());
		mapJson.put("transaction",resp.transaction == null ? "" : resp.transaction);
		return mapJson.toJSONString();
	}
	/**
	 * Every parseable reply, whatever its respCode, opens R2_PayResultActivity with orderId and
	 * finishes, including a reply to a delayed resend; an empty body or a parse failure leaves
	 * this screen open.
	 */
	protected void toNotifyWeb(Map<String,Object> params,int orderId) {
		HttpUtils http = new HttpUtils();
		http.request(1,"https://api.shop.example/index.php/v1.4.6/Reserve/pay", params, new HttpUtils.ResponseListener() {
			@Override
			public void onResponse(String response) {
				if (null == response || "".equals(response)) {
					return;
				}
				try {
					Map<String, Object> map = JsonUtils.parseJSON2Map(response);
					if (null != map) {
						String respCode = "" + map.get("respCode");
						if ("1000".equals(respCode)) {
							Intent intent = new Intent(context, R2_PayResultActivity.class);
							intent.putExtra("orderId", orderId);
							startActivity(intent);
							finish();
						} else {
							Intent intent = new Intent(context, R2_PayResultActivity.class);
							intent.putExtra("orderId", orderId);
							startActivity(intent);
							finish();
						}
					}
				} catch (Exception e) {
				}
			}
		}, new HttpUtils.ResponseErrorListener() {
			@Override
			public void onErrorResponse(String error) {
				// Once finish has run after an earlier error, errors from later resends return
				// here without scheduling another.
				if (isFinishing())
					return;
				// retry the notification after 8 seconds
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						toNotifyWeb(payParams,orderId);
					}
				}, 8000);
				
				try {
					Intent intent = new Intent(context, R2_PayResultActivity.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
			}
		});
	}
	/**
	 * Posts the shared wallet params; nothing in either callback changes this screen, so the
	 * caller finishes without waiting.
	 */
	public void toNotifyWeb(Map<String, Object> params) {
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(1, "https://api.shop.example/index.php/v1.4.6/Wallet/pay",params, new HttpUtils.ResponseByMapListener() {
			@Override
			public void onResponse(Map<String, Object> map) {
				"1000".equals("" + map.get("respCode"));
			}
			@Override
			public void onError(String error) {
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
