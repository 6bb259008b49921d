package com.zennerel.library.utils;

import android.text.Html;
import android.text.Spanned;

/**
 * 文字加颜色
 */
public class FontColorUtils {

	/**
	 * @param color 颜色，如 "#666666"
	 * @param text  文字
	 */
	public static Spanned addColor(String color, String text) {
		return Html.fromHtml("<font color='" + color + "'>" + text + "</font>");
	}
}
