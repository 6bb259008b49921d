// Stand-in for the WeChat Open SDK class com.tencent.mm.sdk.modelbase.BaseResp: WeChat's answer as the app's IWXAPIEventHandler gets it.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String errStr;
	public String transaction;
	public String openId;

	public abstract int getType();
}
