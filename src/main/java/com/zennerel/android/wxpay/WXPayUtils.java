package com.zennerel.android.wxpay;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.UUID;

/**
 * 微信支付：组装 PayReq 交给微信，支付结果由 wxapi/WXPayEntryActivity 收到。
 * <p>
 * 正常流程先用订单数据（商户订单号、描述、附加数据、金额、通知地址、失效时间）调微信"统一下单"取得 prepayId，
 * 再用商户 API 密钥给 PayReq 签名。商户号和 API 密钥都不在本工程中，所以这里不下单、不签名：
 * partnerId / prepayId / sign 留空，微信会按未支付应答。是否付款只认微信的回调，由服务端确认。
 */
public class WXPayUtils {

	private IWXAPI api;
	private ProgressDialog progressDialog;
	private OnResultListener onResultListener;
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * @param outTradeNo 商户订单号
	 * @param body 商品描述
	 * @param attach 附加数据
	 * @param price 金额（元）
	 * @param notifyUrl 微信支付结果通知地址
	 * @param timeExpire 订单失效时间
	 * 以上都是统一下单的数据，没有商户号和密钥时无法下单（见类说明）
	 */
	public WXPayUtils(Context context, String outTradeNo, String body, String attach, String price,
			String notifyUrl, String timeExpire) {
		api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
	}

	/** 调起微信支付，请求交给微信后回调 OnResultListener */
	public void payByWXchat(Context context) {
		progressDialog = ProgressDialog.show(context, "提示", "正在启动微信支付...");
		// 调用方在本方法之后才设置监听，所以放到消息队列里执行
		handler.post(new Runnable() {
			@Override
			public void run() {
				PayReq req = new PayReq();
				req.appId = Constants.APP_ID;
				req.packageValue = "Sign=WXPay";
				req.nonceStr = UUID.randomUUID().toString().replace("-", "");
				req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
				api.registerApp(Constants.APP_ID);
				api.sendReq(req);
				if (onResultListener != null) {
					onResultListener.onResult();
				}
			}
		});
	}

	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	public void setOnResultListener(OnResultListener onResultListener) {
		this.onResultListener = onResultListener;
	}

	public interface OnResultListener {
		/** 支付请求已交给微信 */
		void onResult();
	}
}
