// Stand-in for the ShareSDK class cn.sharesdk.wechat.utils.WechatHandlerActivity: the activity WeChat opens with its messages
// for the app. WeChat's Intent carries the command (_wxapi_command_type: 3 get a message from WeChat, 4 show a message from
// WeChat) and the app-extend payload (_wxappextendobject_extInfo); onCreate hands them to the two callbacks and closes.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {
	public static final String EXTRA_TYPE = "_wxapi_command_type";
	public static final String EXTRA_EXT_INFO = "_wxappextendobject_extInfo";
	public static final int COMMAND_GETMESSAGE_FROM_WX = 3;
	public static final int COMMAND_SHOWMESSAGE_FROM_WX = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		WXMediaMessage msg = new WXMediaMessage();
		if (intent.hasExtra(EXTRA_EXT_INFO)) {
			WXAppExtendObject obj = new WXAppExtendObject();
			obj.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
			msg.mediaObject = obj;
		}
		int type = intent.getIntExtra(EXTRA_TYPE, 0);
		if (type == COMMAND_GETMESSAGE_FROM_WX) {
			onGetMessageFromWXReq(msg);
		} else if (type == COMMAND_SHOWMESSAGE_FROM_WX) {
			onShowMessageFromWXReq(msg);
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
