/*
 * Reports whether the device has an active network that is connected, using ConnectivityManager;
 * having no active network counts as not connected.
 */
package com.zennerel.android.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 推送设置别名时用到的工具
 */
public class ExampleUtil {

	/** 是否有可用的网络 */
	public static boolean isConnected(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conn.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
