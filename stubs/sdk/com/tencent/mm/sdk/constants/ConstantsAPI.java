// Stand-in for the WeChat Open SDK class com.tencent.mm.sdk.constants.ConstantsAPI: the command type of a pay answer.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
	public static final int COMMAND_PAY_BY_WX = 5;
}
