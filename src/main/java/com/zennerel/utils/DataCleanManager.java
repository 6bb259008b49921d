/*
 * Totals the bytes under the app's internal cache directory, adds the external cache directory
 * when external storage is mounted, and formats the sum for display. getFolderSize walks
 * directories recursively and counts a null or unlistable directory as zero.
 */
package com.zennerel.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小（内部缓存目录 + 外部缓存目录，图片缓存也在其中）
 */
public class DataCleanManager {

	public static String getTotalCacheSize(Context context) throws Exception {
		long cacheSize = getFolderSize(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cacheSize += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(cacheSize);
	}

	private static long getFolderSize(File file) throws Exception {
		long size = 0;
		File[] files = file == null ? null : file.listFiles();
		if (files == null) {
			return 0;
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	// 格式化单位
	private static String getFormatSize(double size) {
		// Example: 1,536 bytes gives 1.5 KB and shows "1.50KB"; 5,242,880 bytes gives 5 MB and
		// shows "5.00MB"; anything under 1,024 bytes shows "0K".
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return "0K";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
