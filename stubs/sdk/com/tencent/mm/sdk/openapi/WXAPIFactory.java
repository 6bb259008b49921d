// Stand-in for the WeChat Open SDK class com.tencent.mm.sdk.openapi.WXAPIFactory: there is no WeChat app here, so a pay request
// (sendReq of a PayReq) comes back as a cancelled payment (errCode -2) to <package>.wxapi.WXPayEntryActivity, the way WeChat
// answers, and its handleIntent hands it to the app's IWXAPIEventHandler.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String EXTRA_TYPE    = "_wxapi_command_type";
	private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";

	// 只给测试用：测试自己置 true 后，下一次支付答"已付"(errCode 0)；非测试代码从不设置
	public static boolean answerPaid;

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (req.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
					return false;
				}
				int errCode = answerPaid ? 0 : -2;// -2: 用户取消
				answerPaid = false;
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity"));
				intent.putExtra(EXTRA_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX);
				intent.putExtra(EXTRA_ERRCODE, errCode);
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != ConstantsAPI.COMMAND_PAY_BY_WX) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, -2);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
