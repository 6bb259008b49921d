/*
 * Builds Universal Image Loader display options that draw images with rounded corners, taking the
 * radius in dp and converting it to pixels through PhoneUtil. The first two methods share every
 * setting except the failure placeholder, while getOptions1 trades image quality for memory. Each
 * call creates a new Handler bound to the calling thread, so call these methods from a thread that
 * has a Looper, such as the main thread.
 */
package com.zennerel.configure;

import android.graphics.Bitmap;
import android.content.Context;
import android.os.Handler;

import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Utils {

	/**
	 * 圆角
	 *
	 * @param context 上下文
	 * @param radius  圆角半径(dp)
	 */
	public static DisplayImageOptions getOptions(Context context, int radius) {
		// ARGB_8888 keeps alpha at 4 bytes per pixel, with both memory and disk caching on.
		DisplayImageOptions optionRounde = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).showImageOnFail(com.zennerel.library.R.drawable.icon_local_avatar)
				.showImageForEmptyUri(com.zennerel.library.R.drawable.icon_empty).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(false).bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(radius))).handler(new Handler()).build();
		return optionRounde;

	}

	public static DisplayImageOptions getOptions_1(Context context, int radius) {
		// Only the failure drawable differs from getOptions.
		DisplayImageOptions optionRounde = new DisplayImageOptions.Builder().resetViewBeforeLoading(false).showImageOnFail(com.zennerel.library.R.drawable.icon_empty)
				.showImageForEmptyUri(com.zennerel.library.R.drawable.icon_empty).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(false).bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(radius))).handler(new Handler()).build();
		return optionRounde;
	}

    public static DisplayImageOptions getOptions1(Context context, int radius) {
        // Skips the memory cache and decodes with power-of-two downsampling into RGB_565 at 2
        // bytes per pixel with no alpha, so a 200×200 bitmap takes 80,000 bytes instead of
        // 160,000; the radius goes through dip2px1 rather than dip2px.
        DisplayImageOptions optionRounde = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(false)
                .showImageOnFail(com.zennerel.library.R.drawable.icon_local_avatar)
                .showImageOnFail(com.zennerel.library.R.drawable.icon_local_avatar)
                .showImageOnLoading(com.zennerel.library.R.drawable.icon_local_avatar)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px1(radius))).handler(new Handler()).build();
        return optionRounde;
    }

}
