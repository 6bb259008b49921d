/*
 * Logs a throwable's full stack trace at error level under the given tag.
 */
package com.zennerel.library.base;

import android.util.Log;

/**
 * 日志
 */
public class MyLog {

	/** 打印异常的堆栈 */
	public static void e(String tag, Throwable t) {
		Log.e(tag, Log.getStackTraceString(t));
	}
}
