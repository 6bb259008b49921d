/*
 * Replaces the avatar with a photo from the gallery. Gallery is a ContentProvider registered under
 * MediaStore's authority that lists PNG files written to external storage. The test taps the
 * avatar on the home screen's "mine" view and runs the RadioPicListActivity started for result. It
 * picks the photo there and passes its path back to home, which uploads it. Afterwards the store's
 * uploads map must hold the same bytes under the new URL's path. The URL must also be saved on the
 * user and in the accInfo preferences.
 */
package com.zennerel.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.zennerel.android.pictrue.RadioPicListActivity;
import com.zennerel.library.view.HeaderGridView;
import com.zennerel.mc.view.AdView;
import com.zennerel.rq.AccountTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/** 换头像：点头像，从相册选一张，上传(multipart)后显示并记下新头像地址 */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest extends AccountTest {

	/** 设备相册(MediaStore)的替身：几张 png；拍照时新建的图片读出来是第一张 */
	public static class Gallery extends ContentProvider {
		/**
		 * Every photo file holds exactly these bytes, and the upload is compared against them.
		 */
		public static final byte[] BYTES = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2, (byte) 0xff };
		/**
		 * Static, because it is filled by with() and read by query(). with() has to run before the
		 * provider is queried.
		 */
		static String[] photos;

		/** 外部存储已挂上，相册里有这些图片(外部存储下的路径，如 "DCIM/a.png")；返回它们的完整路径 */
		public static String[] with(String... names) throws Exception {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			photos = new String[names.length];
			for (int i = 0; i < names.length; i++) {
				// Files go under the app's external files directory. A name may contain folders,
				// which is why mkdirs is called.
				File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), names[i]);
				f.getParentFile().mkdirs();
				Files.write(f.toPath(), BYTES);
				photos[i] = f.getPath();
			}
			// Registers the provider under MediaStore.AUTHORITY, so resolver queries for media
			// reach query() below.
			Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
			return photos;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			// Ignores the URI, projection, selection and sort order. It returns every photo in one
			// DATA column, in the order given to with().
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String photo : photos)
				c.addRow(new Object[] { photo });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			// Stores nothing and returns the URI with "/1" appended.
			return Uri.withAppendedPath(uri, "1");
		}

		@Override
		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Test
	public void pickedPhotoIsUploadedAndBecomesTheAvatar() throws Exception {
		String photo = Gallery.with("DCIM/me.png")[0];

		addUser(21061, "13900021061", "pass1061");
		HomeActivity home = mine(21061, "13900021061", "pass1061");
		HomeTest.find(home.getWindow().getDecorView(), AdView.class).iv.performClick();
		IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(RadioPicListActivity.class.getName(), asked.intent.getComponent().getClassName());
		RadioPicListActivity pick = start(RadioPicListActivity.class, asked.intent);
		HeaderGridView grid = HomeTest.find(pick.getWindow().getDecorView(), HeaderGridView.class);
		waitFor(() -> grid.getAdapter().getCount() == 5); // 表头一行 3 格 + 拍照格 + 照片
		// Position 4 is the last cell, which is the only photo, after the three header cells and
		// the camera cell.
		grid.performItemClick(null, 4, 4);
		assertTrue(pick.isFinishing());
		assertEquals(photo, shadowOf(pick).getResultIntent().getStringExtra("picPath"));

		shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		waitForToast("头像上传成功");
		String url;
		synchronized (store) {
			url = store.user(21061).getString("imgUrl");
			// Uploads are keyed by the URL path from "/static/" on, so the same cut is made here.
			assertArrayEquals(Gallery.BYTES, store.uploads.get(url.substring(url.indexOf("/static/"))));
		}
		assertTrue(url, url.startsWith("http://android.beauty-app.example/static/upload/"));
		assertEquals(url, accInfo().getString("imageUrl", null));
	}
}
