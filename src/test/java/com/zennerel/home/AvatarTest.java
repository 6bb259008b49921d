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

/** J61 换头像：点头像，从相册选一张，上传(multipart)后显示并记下新头像地址 */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest extends AccountTest {

	/** 设备相册(MediaStore)的替身：一张 png */
	public static class Gallery extends ContentProvider {
		static String photo;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { photo });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues v) {
			return null;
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
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "DCIM/me.png");
		photo.getParentFile().mkdirs();
		byte[] bytes = { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2, (byte) 0xff };
		Files.write(photo.toPath(), bytes);
		Gallery.photo = photo.getPath();
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);

		addUser(21061, "13900021061", "pass1061");
		HomeActivity home = mine(21061, "13900021061", "pass1061");
		HomeTest.find(home.getWindow().getDecorView(), AdView.class).iv.performClick();
		IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(RadioPicListActivity.class.getName(), asked.intent.getComponent().getClassName());
		RadioPicListActivity pick = start(RadioPicListActivity.class, asked.intent);
		HeaderGridView grid = HomeTest.find(pick.getWindow().getDecorView(), HeaderGridView.class);
		waitFor(() -> grid.getAdapter().getCount() == 5); // 表头一行 3 格 + 拍照格 + 照片
		grid.performItemClick(null, 4, 4);
		assertTrue(pick.isFinishing());
		assertEquals(photo.getPath(), shadowOf(pick).getResultIntent().getStringExtra("picPath"));

		shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
		waitForToast("头像上传成功");
		String url;
		synchronized (store) {
			url = store.user(21061).getString("imgUrl");
			assertArrayEquals(bytes, store.uploads.get(url.substring(url.indexOf("/static/"))));
		}
		assertTrue(url, url.startsWith("http://android.beauty-app.example/static/upload/"));
		assertEquals(url, accInfo().getString("imageUrl", null));
	}
}
