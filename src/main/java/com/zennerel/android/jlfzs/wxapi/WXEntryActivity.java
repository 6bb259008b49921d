/*
 * Handles the callbacks WeChat delivers to the app through the ShareSDK WeChat handler activity. A
 * request from WeChat brings the app's own launch screen to the front. When WeChat returns to the
 * app with an app-extend message whose extra info is the exact share-success text, the saved
 * red-packet id is sent to the backend together with the app code and user id. A short toast
 * confirms the share once the backend answers with respCode 1000.
 */
package com.zennerel.android.jlfzs.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends WechatHandlerActivity {

	private String RedId;
	private Context context;

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		
		// 点击分享按钮,会先通过微信打开软件 
		Intent iLaunchMyself = getPackageManager()
				.getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);

		context = this;

	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// 处理分享成功后,从微信跳转到软件时,先经过这里
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			// Only this exact literal starts the backend report; any other extra info is ignored.
			if (obj.extInfo.equals("分享成功")) {
				getWebShareSuccess();
			}
		}
	}

	private void getWebShareSuccess() {
		SharedPreferences sp = getSharedPreferences("itcast",0);
		// With no saved id the literal "-1" is sent as the id rather than skipping the request.
		RedId = sp.getString("RedId", "-1");

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("uid", AccConstant.USERID);
		params.put("id", RedId);

		HttpUtils http = new HttpUtils();
		// 分享成功后通知后台更改红包状态
		http.request(1, "http://app.example/index.php/v1.4.6/Red/changeRedState", params,
				new HttpUtils.ResponseListener() {
				
					@Override
					public void onResponse(String response) {
						if (response != null && !"".equals(response)) {
							// respCode is turned into a string by concatenation, so numeric 1000
							// and text "1000" both match, while a missing code becomes "null" and
							// fails.
							Map<String, Object> resp = JsonUtils
									.parseJSON2Map(response);
							// 网络返回码 1000的时候说明数据更改成功
							if (resp != null
									&& "1000".equals("" + resp.get("respCode"))) {
							
								Toast.makeText(getApplicationContext(), "分享成功",
										Toast.LENGTH_SHORT).show();
								
							}
						}
					}
				}, new HttpUtils.ResponseErrorListener() {
					// Network failures are dropped: no toast, no retry.
					@Override
					public void onErrorResponse(String error) {
					}
				});
	}

}
