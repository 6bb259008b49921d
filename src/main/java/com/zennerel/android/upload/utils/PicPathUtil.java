/*
 * Turns an image Uri into a file path. File Uris give their path directly. Document Uris on API 19
 * and above are resolved for the external-storage and media providers. Any other Uri is looked up
 * through the content resolver's _data column. Any case it cannot resolve returns null.
 */
package com.zennerel.android.upload.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class PicPathUtil {
	/**
	 * 图片Uri转文件路径，4.4以上的文档Uri用DocumentsContract解析，其余查_data列，失败返回null
	 */
	public static String uri2filePath(Uri uri, Activity activity) {
		if (uri == null) {
			return null;
		}
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(activity, uri)) {
			// Document ids look like "type:rest": "image:42" queries the media row with _ID 42,
			// and "primary:DCIM/a.jpg" gives the external storage directory plus "/DCIM/a.jpg".
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
				// 外部存储
				return "primary".equalsIgnoreCase(split[0]) ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
			}
			if ("com.android.providers.media.documents".equals(uri.getAuthority()) && "image".equals(split[0])) {
				// 媒体库图片
				return getDataColumn(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Media._ID + "=?", new String[] { split[1] });
			}
			return null;
		}
		return getDataColumn(activity, uri, null, null);
	}

	private static String getDataColumn(Activity activity, Uri uri, String selection, String[] args) {
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, selection, args, null);
		if (cursor == null) {
			return null;
		}
		// Only the first row is read; an empty cursor gives null, and the cursor is closed in both
		// cases.
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return path;
	}
}
