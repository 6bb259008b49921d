package com.zennerel.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {
	
	private static String fontPath = "font/SIMYOU.TTF";

	/**
	 * 改变字体
	 * @param context
	 * @param tv
	 */
	public static void changeFont(Context context,TextView tv) {
		
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
		tv.setTypeface(typeface);

		
	}
	
	/**
	 * 全部改变字体
	 * @param context
	 * @param tv
	 */
	public static void changeComFont(Context context,TextView tv){

		
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/SIMYOU.TTF");
		tv.setTypeface(typeface);
	}
	
	/**
	 * 改变字体 自定义字体路径
	 * @param context
	 * @param tv
	 * @param fontPath
	 */
	public static void changeFont(Context context,TextView tv,String fontPath) {
		
		Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
		tv.setTypeface(typeface);

		
	}
}
