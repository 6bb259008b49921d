/*
 * Handles WeChat callbacks delivered through the ShareSDK handler activity. A request from WeChat
 * relaunches this app, while a shown message whose app-extend info equals the success text
 * triggers a server notification. That notification posts a stored id with the app code and user
 * id, and shows a toast when the JSON reply's respCode is 1000. Each callback sets the context
 * field before any use, so the asynchronous response listener has a context for its toast.
 */
package com.zennerel.android.testclient.wxapi;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信分享回调事件
 */
public class WXEntryActivity extends WechatHandlerActivity {
	private Context context;

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage message) {
		// The package's own launch intent brings the app to the foreground.
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
		context = this;
	}

	// 收到分享成功的消息时通知服务端
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage message) {
		context = this;
		// Only WXAppExtendObject payloads carry the extInfo text checked next; other media types
		// are ignored.
		if (message != null && message.mediaObject != null && (message.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) message.mediaObject;
			if (obj.extInfo.equals("分享成功")) {
				getWebShareSuccess();
			}
		}
	}
	 
	private String RedId;

	/**
	 * 通知服务端分享成功
	 */
	private void getWebShareSuccess(){
		// Falls back to "-1" when no id was saved under "RedId" in the "itcast" preferences.
		RedId = getSharedPreferences("itcast", 0).getString("RedId", "-1");
		@SuppressWarnings("rawtypes")
		HashMap params = new HashMap();
		params.put("appcode", AccConstant.APPCODE);
		params.put("uid", AccConstant.USERID);// 用户id
		params.put("id", RedId);// 分享成功，发到服务器上一个id
		HttpUtils http = new HttpUtils();
		http.request(1, "http://api.example/index.php/v1.4.6/Red/changeRedState", params, new HttpUtils.ResponseListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(String response) {
				if (response != null && !"".equals(response)) {
					Map<String, Object> respon = JsonUtils.parseJSON2Map(response);
					// Prefixing "" turns a numeric or text respCode into a string, so 1000 becomes
					// "1000" and matches.
					if (respon != null && "1000".equals("" + respon.get("respCode"))) {
						Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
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
