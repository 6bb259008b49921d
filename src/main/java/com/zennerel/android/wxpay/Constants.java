package com.zennerel.android.wxpay;

/**
 * 微信支付参数
 */
public class Constants {

	/** 微信开放平台的AppID */
	public static String APP_ID;

	/** 刷新微信支付参数(应用启动时调用) */
	public static void refresh() {
		// 真实的AppID不在代码库里，这里只是占位的id
		APP_ID = "wx0000000000000000";
	}
}
