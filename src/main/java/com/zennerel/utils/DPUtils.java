/*
 * Static helpers for the default display's width, height, density and pixel width, and a
 * dp-to-pixel converter built on the density. All of them share one WindowManager, cached in a
 * static field. Whichever method runs first looks it up from the Context it is given, and later
 * calls reuse it whatever Context they pass.
 */
package com.zennerel.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DPUtils {

	//定义WindowManager对象
	public static WindowManager manage;
	
	/**
	 * 获取屏幕宽度  像素
	 * @return
	 */
    public static int getScreenWidth(Context context) {
    	// The lookup happens only while the field is null, so the context argument is used only on
    	// the first call of any of these methods.
    	if (null == manage) {
			manage = (WindowManager) context.
			getSystemService(context.WINDOW_SERVICE);
		}
    	//2.默认屏幕
    	Display display = manage.getDefaultDisplay();
        // Display.getWidth returns pixels, the same value that getScreenWidPx returns as a float.
        return display.getWidth();
    }
    
    /**
     * 获取屏幕高
     * @return
     */
    public static int getScreenHeight(Context context) {
    	if (null == manage) {
			manage = (WindowManager) context.
			getSystemService(context.WINDOW_SERVICE);
		}
    	//2.默认屏幕
    	Display display = manage.getDefaultDisplay();
        return display.getHeight();
    }
    
    /**
     * 获取屏幕密度dp
     * @return
     */
    public static float getScreenDensity(Context context) {
    	DisplayMetrics dm = new DisplayMetrics();
    	//判断null
    	if (null == manage) {
			manage = (WindowManager) context.
			getSystemService(context.WINDOW_SERVICE);
		}
    	manage.getDefaultDisplay().getMetrics(dm);
    	return dm.density;
    }
    
    /**
     * 获取屏幕宽度 像素
     * @return
     */
    public static float getScreenWidPx(Context context) {
    	DisplayMetrics dm = new DisplayMetrics();
    	if (null == manage) {
			manage = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
		}
    	manage.getDefaultDisplay().getMetrics(dm);
    	return dm.widthPixels;
    }
    
    /**
     * dp转换成px
     * @param context
     * @param dpValue
     * @return
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = getScreenDensity(context);
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28, and at density 1.5 it gives 15.5, truncated to 15.
        return (int) (dpValue * scale + 0.5f);
    }
    
}
