/*
 * Sends order requests to the server and reacts to the reply. Each static method builds a map of
 * app code, current user id and order id, sends it through HttpUtils.request, and on a matching
 * reply shows a toast and passes the raw response to the shared static listener. A network error
 * only shows a toast.
 */
package com.zennerel.order.net;

import android.app.Activity;
import android.widget.Toast;

import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class OrderNetUtils {
	/**
	 * Both methods share this one listener, and the reply reads it when it arrives, so set it
	 * before a request; if it is null, only the toast appears.
	 */
	public static OnResponeListener onResponeListener;

	/**
	 * 取消或删除订单
	 */
	public static void toCancelOrDelOrder(final Activity act, final int orderId, final String action, int state) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appcode", AccConstant.APPCODE);
		map.put("uid", AccConstant.getUserId(act));
		map.put("order_id", orderId);
		map.put("action", action);
		map.put("state", state);
		final String url = "http://api.example/index.php/v1.4.6/Corders/oaction";
		HttpUtils h = new HttpUtils();
		h.request(act, 1, url, map, new HttpUtils.ResponseListener() {

			@Override
			public void onResponse(String response) {
				if (response != null && !"".equals(response)) {

					try {
						Map<String, Object> map = JsonUtils.parseJSON2Map(response);
						// Prefixing "" turns the value into text, so a number 1000 and the string
						// "1000" both match, while a missing key becomes "null" and is ignored.
						if (map != null && "1000".equals("" + map.get("respCode"))) {
							// The toast text depends only on whether action equals "del"; any
							// other action shows the cancel message.
							if("del".equals(action)){
								Toast.makeText(act, "订单删除成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(act, "订单取消成功", Toast.LENGTH_SHORT).show();
							}
							if (onResponeListener != null) 
								onResponeListener.onResult(response, action);
						}
					} catch (Exception e) {
						// Any exception from parsing or from the listener is dropped here, so
						// neither a toast nor a callback follows.
						return;
					}
				}
			}

		}, new HttpUtils.ResponseErrorListener() {

			@Override
			public void onErrorResponse(String error) {
				Toast.makeText(act, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * onResult gets the unparsed response plus the caller's action, so one listener can tell
	 * deletes from cancels.
	 */
	public interface OnResponeListener {
		public void onResult(String result, String action);

		public void onErrer(String error);
	}
	/**
	 * 取消或删除未付款订单
	 */
	public static void toNoMoneyOrDelOrder(final Activity act, final int orderId, final String action) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appcode", AccConstant.APPCODE);
		map.put("uid", AccConstant.getUserId(act));
		// Unlike toCancelOrDelOrder, neither action nor state is sent here; action only picks the
		// toast text.
		map.put("order_id", orderId);
		final String url = "http://api.example/index.php/v1.4.6/Corders/packagerefundpost";
		HttpUtils h = new HttpUtils();
		h.request(act, 1, url, map, new HttpUtils.ResponseListener() {

			@Override
			public void onResponse(String response) {
				if (response != null && !"".equals(response)) {
					
					try {
						Map<String, Object> map = JsonUtils.parseJSON2Map(response);
						if (map != null && "1000".equals("" + map.get("respCode"))) {
							if("del".equals(action)){
								Toast.makeText(act, "订单删除成功", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(act, "订单取消成功", Toast.LENGTH_SHORT).show();
							}
							if (onResponeListener != null) 
								onResponeListener.onResult(response, action);
						}
					} catch (Exception e) {
						return;
					}
				}
			}

		}, new HttpUtils.ResponseErrorListener() {

			@Override
			public void onErrorResponse(String error) {
				
				Toast.makeText(act, "网络错误，请检查网络", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
