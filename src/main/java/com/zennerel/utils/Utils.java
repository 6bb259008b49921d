/*
 * Holds shared location coordinates, a location request that reports to one listener, and date
 * helpers that format a day offset from today and parse an appointment time.
 */
package com.zennerel.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 定位和日期工具
 */
public class Utils {

	/** 用户当前位置(百度坐标)，没有定位到时为0 */
	public static double lat, lng;

	/**
	 * One listener per instance; setting it again replaces the earlier one.
	 */
	private OnReceiveLocationLinstaner onReceiveLocationLinstaner;

	/**
	 * 开始定位，结果稍后回调 OnReceiveLocationLinstaner。
	 * 这里没有定位设备，百度定位的替身只有 BDLocation 类型：回调的是一个没有坐标的 BDLocation
	 * (同手机没有定位到时一样)，lat、lng 保持不变。
	 */
	public void initLocationInfo(Context context) {
		// Posting to the main looper runs the callback after this call returns, so a listener set
		// right after initLocationInfo on the main thread still receives it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (onReceiveLocationLinstaner != null) {
					onReceiveLocationLinstaner.onReceive(new BDLocation());
				}
			}
		});
	}

	public void setOnReceiveLocationLinstaner(OnReceiveLocationLinstaner onReceiveLocationLinstaner) {
		this.onReceiveLocationLinstaner = onReceiveLocationLinstaner;
	}

	/** 定位结果监听 */
	public interface OnReceiveLocationLinstaner {
		void onReceive(BDLocation location);
	}

	/**
	 * 今天之后第 index 天的日期
	 * @param style 日期格式，如 "yyyy-MM-dd"
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getData(int index, String style) {
		Calendar cal = Calendar.getInstance();
		// Adding days rolls over months and years. Index 0 gives today, and a negative index
		// counts back.
		cal.add(Calendar.DAY_OF_YEAR, index);
		return new SimpleDateFormat(style).format(cal.getTime());
	}

	/**
	 * 预约时间转成毫秒
	 * @param time 如 "2015年10月01日 10:30"(AppoTimeView 选择的日期 + 时间)
	 */
	@SuppressLint("SimpleDateFormat")
	public static long getTimestr2long(String time) {
		try {
			return new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(time).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A string that does not match the pattern yields 0 instead of an exception.
		return 0;
	}
}
