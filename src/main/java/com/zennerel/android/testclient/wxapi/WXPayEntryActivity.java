/*
 * Handles the WeChat SDK callback after a payment and reports a successful result to the web
 * server. Both onCreate and onNewIntent pass the incoming intent to the IWXAPI, which calls back
 * onResp. A "uid" in the application-wide MddApplication.payParams map selects the balance top-up
 * path. Otherwise a parameter map is built from the response and the order id stored statically in
 * R1_ResultByOrderActivity, then sent to the order endpoint. That path opens the pay result page
 * on success, and on a network error schedules one delayed retry.
 */
package com.zennerel.android.testclient.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.android.result.R1_ResultByOrderActivity;
import com.zennerel.android.result.R2_PayResultActivity;
import com.zennerel.android.wxpay.Constants;
import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.BroadCastInten;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.utils.JsonUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

 /**
 * <p>
 * 微信支付 回调事件处理<br>
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Created in onCreate; onNewIntent relies on it already being set.
	 */
	private IWXAPI api;
	private Context context;
	/**
	 * Order parameters built in onResp; the delayed retry in the error listener reads this field
	 * rather than its own argument.
	 */
	private Map<String, Object> payParams;

	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.wx_pay_success);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
		// The SDK reads the pay result from the launching intent and reports it through onResp on
		// this handler.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest callback.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	/**
	 * 微信支付完成之后的回调
	 */
	@Override
	public void onResp(BaseResp resp) {
		Log.e("微信支付", new StringBuilder().append(resp.getType()).append("/").append(resp.errCode).append("/").append(resp.errStr).toString());

		// Only pay responses are handled; any other response type leaves the activity open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// errCode is compared as text: 0 takes the success branch, -1 shows a retry toast, and
			// any other code sets isBeOrder and closes.
			if ("0".equals(String.valueOf(resp.errCode))) {// 用户成功
				if (MddApplication.payParams.get("uid") != null) {
					toNotifyWeb(MddApplication.payParams);
					BroadCastInten.finishActivity(context, "finish");
					CusTomToast.showToast(context, "充值成功", 1000);
					finish();
				} else {
					// R1_ResultByOrderActivity must have set this static field before payment
					// started.
					int orderId = R1_ResultByOrderActivity.orderId;
					payParams = new HashMap<String, Object>();
					payParams.put("pay_result", resp.errCode);
					payParams.put("pay_code", "9000");
					payParams.put("pay_way", 1);
					payParams.put("uid", AccConstant.getUserId(context));
					payParams.put("order_id", orderId);
					payParams.put("open_id", resp.openId);
					payParams.put("wechatResp", toJson(resp));
					toNotifyWeb(payParams, orderId);

					// Only the topmost tracked activity is closed, and only when it is the order
					// result screen.
					ArrayList<Activity> activitys = MddApplication.getActivitys();
					if (activitys != null) {
						try {
							if (activitys.size() > 0) {
								Activity activity;

								activity = activitys.get(activitys.size() - 1);
								if (activity instanceof R1_ResultByOrderActivity) {
									activity.finish();
								}
							}
						} catch (Exception e) {
						}
					}
				}
			} else if ("-1".equals(String.valueOf(resp.errCode))) {// 微信启动错误
				if (context != null) {
					CusTomToast.showToast(context, "微信启动失败！请重试", 1000);
					finish();
				}
			} else {
				MddApplication.isBeOrder = true;
				finish();
			}
		}
	}

	/**
	 * Null strings become "", and a type of 0 becomes "", so the "type" field may hold either a
	 * string or a number.
	 */
	public String toJson(BaseResp resp) {
		JSONObject mapJson = new JSONObject();
		mapJson.put("errCode", resp.errCode);
		mapJson.put("errStr", resp.errStr == null ? "" : resp.errStr);
		mapJson.put("openId", resp.openId == null ? "" : resp.openId);
		mapJson.put("type", resp.getType() == 0 ? "" : resp.getType());
		mapJson.put("transaction", resp.transaction == null ? "" : resp.transaction);
		return mapJson.toJSONString();
	}

	/**
	 * 同步web服务器处理支付结果
	 * 
	 * @param payParams
	 * @param orderId
	 */
	protected void toNotifyWeb(final Map<String, Object> payParams, final int orderId) {
		// Sends the order result to the server; the outcome decides whether the result page opens.
		HttpUtils http = new HttpUtils();
		http.request(1, "https://api.example/index.php/v1.4.6/Reserve/pay", payParams, new HttpUtils.ResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(String response) {
				if (response != null && !"".equals(response)) {
					try {
						Map<String, Object> map = JsonUtils.parseJSON2Map(response);
						// Concatenating with "" matches respCode whether it is the number 1000 or
						// the string "1000"; a missing key gives "null" and counts as failure.
						if (map != null && "1000".equals(map.get("respCode") + "")) {// 正常支付
							Intent intent = new Intent(context, R2_PayResultActivity.class);/* 跳转到支付结果页 */
							intent.putExtra("orderId", orderId);/* 订单id */
							startActivity(intent);
							// Closes this activity two seconds after starting the result page.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									finish();
								}
							}, 2000);
						} else {
							// Marks the app to return home and broadcasts a finish request with a
							// null tag before closing.
							MddApplication.intent = "home";
							BroadCastInten.finishActivity(getApplicationContext(), null);
							finish();
							Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
					}
				}
			}
		}, new HttpUtils.ResponseErrorListener() {
			@Override
			public void onErrorResponse(String error) {
				// After the first error this activity finishes, so when the retry fails again it
				// returns here and stops retrying.
				if (isFinishing())
					return;
				// 延时八秒
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						toNotifyWeb(WXPayEntryActivity.this.payParams, orderId);
					}
				}, 8000);

				try {
					Intent intent = new Intent(context, R2_PayResultActivity.class);/* 跳转到支付结果页 */
					intent.putExtra("orderId", orderId);/* 订单id */
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * 余额充值支付
	 * 
	 * @param payParams
	 */
	public void toNotifyWeb(Map<String, Object> payParams) {

		HttpUtils http = new HttpUtils();
		// Sends the top-up parameters to the wallet endpoint; neither listener acts on the reply.
		http.requestResponseByMap(1, "https://api.example/index.php/v1.4.6/Wallet/pay", payParams, new HttpUtils.ResponseByMapListener() {

			@Override
			public void onResponse(Map<String, Object> map) {

				if ("1000".equals(map.get("respCode") + "")) {

				}
			}

			@Override
			public void onError(String error) {

			}
		});

	}

}
