/*
 * Reads this app's version from its own PackageManager entry and starts UpdateService to fetch a
 * new build. Both version getters go through getPackageInfo, which yields null if the lookup
 * fails. In that case callers get 0 or an empty name instead of an exception.
 */
package com.zennerel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zennerel.android.service.UpdateService;

/**
 * 应用版本信息与更新
 */
public class APPInfoUtil {

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 本地版本号 versionCode */
	public static int getLocalVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/** 本地版本名 versionName */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/** 下载并安装新版本 */
	public static void update(Context context, String url) {
		Intent service = new Intent(context, UpdateService.class);
		// The download address travels to the service in the "url" extra.
		service.putExtra("url", url);
		context.startService(service);
	}
}
