/*
 * Handles messages that WeChat passes to the app through the ShareSDK handler activity. A request
 * from WeChat relaunches the app's launcher activity. A shown app-extend message carrying "分享成功"
 * sends the red-packet id stored under "itcast" to the server, and a respCode of "1000" produces a
 * confirmation toast.
 */
package com.zennerel.android.jlfcq.wxapi;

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
	/**当先界面*/
	private Context context;
	/**接口缓存数据*/
	private String RedId;
	
	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(
				getPackageName());
		startActivity(iLaunchMyself);
		
		// context is assigned only here; the toast in getWebShareSuccess uses the application
		// context, so it does not depend on this field.
		context=this;
	}
	
	// 收到带分享结果的消息时，通知服务端
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// A null message or any payload other than WXAppExtendObject is ignored.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			
			if(obj.extInfo.equals("分享成功"))
			{
			   getWebShareSuccess();
			}
		}
	}
	
	/**
	 * 分享成功后更新红包状态
	 */
	private void getWebShareSuccess() {
		SharedPreferences sp = getSharedPreferences("itcast", MODE_PRIVATE);
		// A missing RedId falls back to "-1", which is still sent to the server.
		RedId = sp.getString("RedId", "-1");
		
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("uid", AccConstant.USERID);
		params.put("id", RedId);

		HttpUtils http = new HttpUtils();
		http.request(1, "http://api.shop.example/index.php/v1.4.6/Red/changeRedState",
				params, new HttpUtils.ResponseListener() {

					@Override
					public void onResponse(String ret) {
						if (ret != null && !"".equals(ret)) {
							Map<String, Object> map = JsonUtils
									.parseJSON2Map(ret);
							// respCode is turned into a string, so a numeric 1000 or the text
							// "1000" both count as success.
							if (map != null
									&& "1000".equals("" + map.get("respCode"))) {
								
								Toast.makeText(getApplicationContext(), "分享成功", Toast.LENGTH_SHORT).show();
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
