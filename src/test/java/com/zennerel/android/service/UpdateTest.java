/*
 * Seeds a newer version into the store's config, opens settings, and taps the update check until
 * the update dialog shows; the seed is restored afterwards. Confirming the dialog must start
 * UpdateService with the package URL. The test runs that service itself, then checks the install
 * intent: a view action with the package MIME type, pointing at a file that holds the server's
 * bytes.
 */
package com.zennerel.android.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.zennerel.mc.M1_SetActivity;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.nio.file.Files;

/**
 * 设置里发现新版本，确认后 UpdateService 从服务器下载安装包到设备存储，再发出安装的 Intent
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AccountTest {

	@Test
	public void newVersionIsDownloadedThenInstalled() throws Exception {
		// The clone is a shallow copy of the seeded fields, which the finally block writes back.
		JSONObject version = store.config.getJSONObject("version"), seed = (JSONObject) version.clone();
		synchronized (store) { // 服务器上有了 1.4.7
			version.put("versionCode", 147);
			version.put("versionName", "1.4.7");
			version.put("appUrl", "http://api.example/static/jlfnb-1.4.7.apk");
		}
		// The seed is restored even if the dialog never appears, so later tests see the original
		// version.
		try {
			M1_SetActivity settings = open(M1_SetActivity.class);
			// The tap is repeated inside the wait, so the check runs again until the version
			// answer has been handled.
			waitFor(() -> {
				tap(settings, "检查更新");
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			});
		} finally {
			synchronized (store) {
				version.putAll(seed);
			}
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到有新版本更新，是否下载更新？", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the main-thread work the positive button posted, including the service start.
		shadowOf(Looper.getMainLooper()).idle();

		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent download = app.getNextStartedService();
		assertEquals("http://api.example/static/jlfnb-1.4.7.apk", download.getStringExtra("url"));
		// Robolectric records started services but does not run them, so the test builds the
		// service from the captured intent.
		Robolectric.buildService(UpdateService.class, download).create().startCommand(0, 1);
		waitFor(() -> app.peekNextStartedActivity() != null);

		Intent install = app.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("stand-in jlfnb-1.4.7.apk", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
	}
}
