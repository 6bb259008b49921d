/*
 * Handles messages that WeChat hands to the app through the ShareSDK handler activity. A "get
 * message" request relaunches the app's own launcher activity. A "show message" request carrying
 * an app-extend object whose extInfo is the share-success text reports the share to the server,
 * using an id saved in shared preferences. The server's respCode "1000" answer then shows a
 * confirmation toast.
 */
package com.zennerel.android.qy.wxapi;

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

public class WXEntryActivity extends WechatHandlerActivity {

	private Context context;
	/**RedID**/
	private String RedId;
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// Builds the app's own launcher intent from the package manager, so control returns to the
		// app when WeChat asks for content.
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		
		startActivity(iLaunchMyself);
		
		context = this;
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			// Only this exact text triggers the report; any other extInfo is ignored.
			if(obj.extInfo.equals("分享成功")){
				getWebShareSuccess();
			}
		}
	}
	
	

	private void getWebShareSuccess() {
		// "-1" is used when no RedId was saved, and the request is still sent with that id.
		RedId = getSharedPreferences("itcast", Context.MODE_PRIVATE).getString("RedId", "-1");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("uid", AccConstant.USERID);
		params.put("id", RedId);
		
		HttpUtils http = new HttpUtils();
		http.request(1, "http://api.example/index.php/v1.4.6/Red/changeRedState", params, new HttpUtils.ResponseListener() {
					
			@Override
			public void onResponse(String response) {
				if(response != null && !"".equals(response)){
					Map<String, Object> result = JsonUtils.parseJSON2Map(response);
					// respCode is turned into a string, so a numeric or string 1000 both match,
					// while a missing key becomes "null" and fails.
					if(result != null && "1000".equals(result.get("respCode")+"")){
						Toast.makeText(WXEntryActivity.this, "分享成功", 0).show();
					}
				}
				
			}
			
		},new HttpUtils.ResponseErrorListener() {
			
			@Override
			public void onErrorResponse(String response) {
				
			}
		});
	}
}
