// Stand-in for the ShareSDK class cn.sharesdk.wechat.utils.WechatHandlerActivity: the activity WeChat opens with its messages
// for the app; subclasses override the two callbacks.
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
