/*
 * Builds an Alipay mobile-payment order string and runs the SDK's PayTask on a worker thread, then
 * handles the outcome on the main thread. getOrderInfo produces the string that payByAli takes.
 * payByAli shows a toast for every outcome. When a listener is given, status 9000 goes to
 * onSucceed with a prepared parameter map and every other status goes to onRespon with the raw
 * result.
 */
package com.zennerel.android.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zennerel.library.info.AccConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付（mobile.securitypay.pay）
 * <p>
 * 订单串按支付宝移动支付的格式拼出。商户的 PID、收款账号和 RSA 私钥不在本工程中：
 * partner / seller_id 留空，也不加 sign / sign_type —— 这里没有密钥，不做假签名。
 * 是否支付成功只看 PayTask 返回的 resultStatus（9000），由服务端再确认。
 */
public class AliPayUtils {

	// 商户 PID 与收款支付宝账号：本工程中没有，需按城市（cityCode）配置
	private static final String PARTNER = "";
	private static final String SELLER = "";

	private Activity activity;
	/**
	 * Bound to the main looper so that the result parsing, toasts and listener calls run on the UI
	 * thread, although pay() runs on a worker thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public AliPayUtils(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 生成订单信息
	 * @param outTradeNo 商户订单号
	 * @param subject 商品名称
	 * @param body 商品描述
	 * @param price 金额（元）
	 * @param notifyUrl 服务器异步通知地址
	 * @param cityCode 城市代码（选择该城市的商户，本工程中没有商户数据）
	 * @param timeExpire 未付款交易的超时时间
	 */
	public String getOrderInfo(String outTradeNo, String subject, String body, String price,
			String notifyUrl, String cityCode, String timeExpire) {
		// Each value is wrapped in double quotes and the pairs are joined with &, in the order
		// written here.
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		// it_b_pay is added only when timeExpire is non-empty and is not the literal text "null",
		// which is what concatenating a null reference yields.
		if (!TextUtils.isEmpty(timeExpire) && !"null".equals(timeExpire)) {
			orderInfo += "&it_b_pay=" + "\"" + timeExpire + "\"";
		}
		return orderInfo;
	}

	/**
	 * 调起支付宝，结果在主线程回调
	 */
	public void payByAli(final String orderInfo, final OnResponListener listener) {
		// PayTask.pay waits for the Alipay flow to end, so it runs on its own thread; the thread
		// is neither kept nor cancelled.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(activity);
				final String result = alipay.pay(orderInfo);
				handler.post(new Runnable() {
					@Override
					public void run() {
						PayResult payResult = new PayResult(result);
						String resultStatus = payResult.getResultStatus();
						// 9000 支付成功；8000 还在等支付渠道确认，以服务端通知为准；其他为失败或取消
						if (TextUtils.equals(resultStatus, "9000")) {
							Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
						} else if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
						}
						// The toast above is shown even when there is no listener; returning here
						// skips only the callbacks.
						if (listener == null) {
							return;
						}
						// 只有 9000 才是支付成功
						if (TextUtils.equals(resultStatus, "9000")) {
							// pay_way 2, the status code and the app code are placed in the map;
							// the caller adds its order fields before using it.
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("pay_way", 2);
							params.put("pay_code", resultStatus);
							params.put("appcode", AccConstant.APPCODE);
							listener.onSucceed(params);
						} else {
							listener.onRespon(result);
						}
					}
				});
			}
		}).start();
	}

	public interface OnResponListener {
		/** 支付成功，params 已含 pay_way、pay_code，调用方再放入订单参数 */
		void onSucceed(Map<String, Object> params);

		/** 未支付（取消、失败或待确认），respon 为支付宝原始返回 */
		void onRespon(String respon);
	}
}
