/*
 * Covers the picture picker opened from an order's review form. The first test lists all photos,
 * switches to the Camera folder, ticks c.png, takes a photo, and confirms. It then checks the
 * returned imgs list, opens one chosen picture full-size, deletes it, and checks that the form
 * drops it. The second test unmounts external storage and expects the camera cell to refuse with a
 * toast.
 */
package com.zennerel.android.pictrue;

import static com.zennerel.rq.AccountTest.next;
import static com.zennerel.rq.AccountTest.tap;
import static com.zennerel.rq.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

import com.zennerel.home.AvatarTest.Gallery;
import com.zennerel.library.view.FullGridView;
import com.zennerel.library.view.HeaderGridView;
import com.zennerel.order.activity.O2_OrderCommentActivity;
import com.zennerel.order.activity.OrderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;
import java.util.Map;

/**
 * 评价页选图：相册按文件夹列出，换文件夹，拍照，勾选后"完成"交回 imgs；没有 sd 卡不能拍照。
 * 评价页点已选的图 → 大图，"删除"交回它的路径，评价页去掉它
 */
@RunWith(RobolectricTestRunner.class)
public class PicListTest extends OrderTest {

	@Test
	public void photosArePickedByFolderOrTakenAndRemovedFromThePreview() throws Exception {
		// Indices into this array name the same photos in the assertions below.
		String[] photos = Gallery.with("DCIM/a.png", "DCIM/b.png", "Camera/c.png");
		int id = book("补水面膜", "悦颜美容海曙店", "陈老师");
		served(id);
		O2_OrderCommentActivity form = reviewForm(id);
		PicListActivity pick = gallery(form);
		HeaderGridView grid = find(pick.getWindow().getDecorView(), HeaderGridView.class);
		// Between this count and the Camera one, only the last term changes: the photos shown, 3
		// for all pictures and 1 for Camera.
		assertEquals(3 + 1 + 3, grid.getAdapter().getCount());

		pick.barView.tvOther.performClick(); // "全部图片" → 文件夹
		ListView folders = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("全部图片", ((Map<?, ?>) folders.getItemAtPosition(0)).get("parentName"));
		// Scans every folder row and clicks the one named Camera; if none matched, the grid would
		// keep its old count and the next assertion would fail.
		for (int i = 0; i < folders.getCount(); i++)
			if ("Camera".equals(((Map<?, ?>) folders.getItemAtPosition(i)).get("parentName")))
				folders.performItemClick(null, i, i);
		assertEquals(3 + 1 + 1, grid.getAdapter().getCount());
		check(pick, 1); // c.png

		// Position 3 is the camera cell in both tests.
		grid.performItemClick(null, 3, 3); // 拍照
		IntentForResult camera = shadowOf(pick).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		shadowOf(pick).receiveResult(camera.intent, Activity.RESULT_OK, null); // 新照片读出来是 a.png
		// The button's label counts the two picks, c.png and the new shot.
		tap(pick, "完成(2/5)");
		// The expected order is a.png, the camera result, before c.png, although c.png was ticked
		// first.
		assertEquals(List.of(photos[0], photos[2]), shadowOf(pick).getResultIntent().getStringArrayListExtra("imgs"));
		// Going back delivers the picker's result intent to the review form.
		back(form, pick);

		GridView chosen = find(form.getWindow().getDecorView(), FullGridView.class);
		assertEquals(3, chosen.getAdapter().getCount()); // 加图片的格子 + 2 张
		// Position 2 is the second chosen picture, c.png, as the picPath check shows.
		chosen.performItemClick(null, 2, 2);
		ShowBigPicActivity big = next(form, ShowBigPicActivity.class);
		assertEquals(photos[2], big.getIntent().getStringExtra("picPath"));
		big.barView.tvOther.performClick(); // 删除
		back(form, big);
		assertEquals(2, chosen.getAdapter().getCount());
		// After c.png is deleted, a.png moves up to position 1, right after the add cell.
		assertEquals(photos[0], chosen.getAdapter().getItem(1));
	}

	@Test
	public void noSdCardNoPhoto() throws Exception {
		Gallery.with("DCIM/a.png");
		int id = book("补水面膜", "悦颜美容海曙店", "陈老师");
		served(id);
		PicListActivity pick = gallery(reviewForm(id));
		// Storage is unmounted only after the picker is open, so the check happens when the camera
		// cell is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		find(pick.getWindow().getDecorView(), HeaderGridView.class).performItemClick(null, 3, 3);
		waitForToast("没有sd卡");
	}
}
