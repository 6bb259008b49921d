package com.zennerel.library.utils;

import android.app.Activity;
import android.content.Context;

import com.zennerel.library.base.MddApplication;

/**
 * 尺寸换算工具：密度和屏幕宽高取自 MddApplication 启动时记录的 scale、width、height
 */
public class PhoneUtil {

	/** 设计稿宽度(dp)，dip2px1 按屏幕宽度等比换算 */
	private static final float DESIGN_WIDTH_DP = 360f;

	/** dp 转 px */
	public static int dip2px(float dpValue) {
		return (int) (dpValue * MddApplication.scale + 0.5f);
	}

	/** dp 转 px，按屏幕宽度等比缩放(360dp 宽的屏幕上与 dip2px 相同) */
	public static int dip2px1(float dpValue) {
		return (int) (dpValue * MddApplication.width / DESIGN_WIDTH_DP + 0.5f);
	}

	/** 设计稿(2倍图)上的字号像素转成本机像素 */
	public static int px2sp(float pxValue) {
		return (int) (pxValue / 2f * MddApplication.scale + 0.5f);
	}

	/** 屏幕宽度 px */
	public static int getWidth(Context context) {
		return MddApplication.width;
	}

	/** 屏幕高度 px */
	public static int getHeight(Context context) {
		return MddApplication.height;
	}

	/** 状态栏高度 px */
	public static int getStatusHeight(Activity activity) {
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
	}
}
