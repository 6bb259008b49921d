// Stand-in for the WeChat Open SDK class com.tencent.mm.sdk.modelbase.BaseReq: a request the app hands to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public abstract int getType();
}
