/*
 * Started service that downloads an APK from the url extra on a worker thread, saves it as
 * update.apk in the app's external downloads folder, and opens the package installer on it. A
 * failure in either the download or the install shows a toast on the main thread. Either way, the
 * service then stops itself with the start id of that request.
 */
package com.zennerel.android.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zennerel.library.view.CusTomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本 APK（extra "url"）并调起安装
 */
public class UpdateService extends Service {

	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent == null ? null : intent.getStringExtra("url");
		// A missing intent or url ends this start request at once, without starting a thread.
		if (url == null || url.length() == 0) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File apk = download(url);
					install(apk);
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							CusTomToast.showToast(getApplicationContext(), "更新失败，请检查网络", 1000);
						}
					});
				}
				// stopSelf(startId) stops the service only if no later start command has arrived,
				// so overlapping updates keep it running until the last one finishes.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private File download(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		int code = conn.getResponseCode();
		// Any status other than 200 ends the download before a file is created, and the error
		// reaches the toast.
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new Exception("HTTP " + code);
		}
		// 安装器要能读到文件，所以放在外部存储的应用目录
		File apk = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(apk);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// The streams and the connection are closed even when copying fails; the exception
			// still propagates to the toast path.
			out.close();
			in.close();
			conn.disconnect();
		}
		return apk;
	}

	private void install(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK is needed because the activity is started from a service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
