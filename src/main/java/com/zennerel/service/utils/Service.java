/*
 * Opens the phone dialer with a number filled in; ACTION_DIAL leaves placing the call to the user
 * and needs no call permission.
 */
package com.zennerel.service.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 联系客服/美容师/美容院
 */
public class Service {

	/** 打开拨号界面并填好号码 */
	public static void toCallService(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}
}
