/*
 * Static helpers that show centered toasts, either timed by a millisecond value or as one shared
 * toast whose text is replaced.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 自定义提示：屏幕中间显示，可以用 Application 的 context
 */
public class CusTomToast {

	/**
	 * Bound to the main looper so the delayed cancel runs on the UI thread, whichever thread
	 * called showToast.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	/** showOneToast 共用的一个 Toast，消息不叠加 */
	private static Toast oneToast;

	/**
	 * @param duration 两种写法都有：毫秒数(1000、1500)，或 Toast.LENGTH_SHORT(0)/LENGTH_LONG 这类常量(小于1000)
	 */
	public static void showToast(Context context, String msg, int duration) {
		if (duration >= 1000) {// 毫秒：显示指定的时长后取消
			// For 1500 the toast is created short and cancelled after 1500 ms. Above 2000 it is
			// created long so that it lasts until the cancel.
			final Toast toast = makeToast(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
			toast.show();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					toast.cancel();
				}
			}, duration);
		} else {
			// For values under 1000, 0 maps to short and every other value maps to long.
			makeToast(context, msg, duration == Toast.LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
		}
	}

	/** 只显示一个提示，新的消息替换旧的 */
	public static void showOneToast(Context context, String msg) {
		if (oneToast == null) {
			oneToast = makeToast(context, msg, Toast.LENGTH_SHORT);
		} else {
			oneToast.setText(msg);
		}
		oneToast.show();
	}

	private static Toast makeToast(Context context, String msg, int length) {
		// The application context is used so that no toast, including the static shared one, holds
		// on to an Activity.
		Toast toast = Toast.makeText(context.getApplicationContext(), msg, length);
		toast.setGravity(Gravity.CENTER, 0, 0);
		return toast;
	}
}
