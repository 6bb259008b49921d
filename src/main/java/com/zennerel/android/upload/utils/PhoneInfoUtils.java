/*
 * Static helpers that read the device model, SDK level and OS release from android.os.Build.
 */
package com.zennerel.android.upload.utils;

import android.os.Build;

public class PhoneInfoUtils {
	/**
	 * 手机型号
	 */
	public static String getPhoneModel() {
		return Build.MODEL;
	}

	/**
	 * sdk版本
	 */
	public static String getPhoneSDK() {
		// Build.VERSION.SDK is the API level as a string.
		String phoneSDK = Build.VERSION.SDK;
		return phoneSDK;
	}

	/**
	 * 系统版本
	 */
	public static String getPhoneRelease() {
		String phoneRelease = Build.VERSION.RELEASE;
		return phoneRelease;
	}
}
