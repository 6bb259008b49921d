/*
 * Requests an SMS verification code for a mobile number over HTTP. On a success reply it passes
 * the returned code to the registered callback and locks the phone field's button behind a
 * 90-second countdown. The callback is read from a field when the reply arrives, so set it with
 * setOnResponselistener before then.
 */
package com.zennerel.net.share;

import android.content.Context;
import android.os.CountDownTimer;

import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.utils.JsonUtils;
import com.zennerel.view.IvEditBtView;

import java.util.HashMap;
import java.util.Map;

public class Utils {

	public void getCodeByWeb(final Context context, final IvEditBtView iebPhone,
			String mobile) {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("mobile", mobile);
		HttpUtils http = new HttpUtils();
		http.request(
				context,
				1,
				"http://android.shop.example/index.php/v1.4.6/Validatecode/smscode",
				params,
				new com.zennerel.library.utils.HttpUtils.ResponseListener() {

					@Override
					public void onResponse(String arg0) {

						// A null or empty reply is ignored: no toast, no callback and no timer.
						if (arg0 != null && !"".equals(arg0)) {
							Map<String, Object> map = JsonUtils
									.parseJSON2Map(arg0);
							if (map != null) {
								// Prefixing "" turns a missing key into "null" instead of
								// throwing. Only "1000" counts as success, and any other code does
								// nothing.
								if (("" + map.get("respCode")).equals("1000")) {
									if (onResponselistener != null) {
										onResponselistener.onResponse("" + ("" + map.get("code")));
									}
									// 90 秒后允许重新发送
									new CountDownTimer(90 * 1000, 1000) {
										@Override
										public void onTick(
												long millisUntilFinished) {
											// With 45000 ms left, the label shows "45s". The
											// button is disabled again on every tick.
											iebPhone.setTextRight(millisUntilFinished
													/ 1000 + "s");
											iebPhone.setEnable(false);
										}

										@Override
										public void onFinish() {
											// Re-enabling the button here is what lets the user
											// request another code.
											iebPhone.setTextRight("重新发送");
											iebPhone.setEnable(true);
										}

									}.start();
								}
							} else {
								// This shows only when the reply text cannot be parsed into a map.
								CusTomToast.showToast(context, "网络错误！请检查网络", 1000);
							}
						}

					}

				}, new com.zennerel.library.utils.HttpUtils.ResponseErrorListener() {

					@Override
					public void onErrorResponse(String arg0) {
					}
				});
	}

	public interface OnResponselistener {
		public void onResponse(String s);
	}

	/**
	 * If this is null, the code is dropped, but the countdown still runs.
	 */
	private OnResponselistener onResponselistener;

	public void setOnResponselistener(OnResponselistener onResponselistener) {
		this.onResponselistener = onResponselistener;
	}

}
