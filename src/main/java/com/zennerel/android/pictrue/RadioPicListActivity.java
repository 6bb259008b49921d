/*
 * Single-choice photo picker built on PicListActivity: a three-column grid whose first cell opens
 * the camera and whose other cells return the tapped picture's path. Tapping a picture, or a
 * camera shot that resolves to a file, ends the activity with RESULT_OK and the path under
 * "picPath"; photoUri carries the camera's target from takePhoto to onActivityResult.
 */
package com.zennerel.android.pictrue;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zennerel.android.upload.utils.PicPathUtil;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.HeaderGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 单选图片（头像）：第一格拍照，点图片即返回 picPath
 */
public class RadioPicListActivity extends PicListActivity {
	/**
	 * Set by takePhoto and read in onActivityResult to find where the camera wrote the picture.
	 */
	private Uri photoUri;

	@Override
	public void initGridView() {
		gridPicView = new HeaderGridView(context);
		gridPicView.setNumColumns(3);
		// An empty header View; HeaderGridView gives it a full row of 3 cells, which is why click
		// positions are shifted by 3 below.
		gridPicView.addHeaderView(new View(context));
		gridPicView.setPadding(PhoneUtil.dip2px(7f), 0, PhoneUtil.dip2px(7f), 0);
		gridPicView.setVerticalSpacing(PhoneUtil.dip2px(7f));
		gridPicView.setHorizontalSpacing(PhoneUtil.dip2px(7f));
		gridPicView.setBackgroundColor(Color.WHITE);
		// 父类扫描相册、切换相册后刷新 pAdapter
		pAdapter = new PicGridAdapter(context, pics, checkeds) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				RadioPicItemView img = (RadioPicItemView) convertView;
				if (img == null) {
					// Cell side = (screen width − 4 gaps of 7dp) / 3, the gaps being two side
					// paddings and two column spacings; e.g. 1080px wide at scale 3 gives (1080 −
					// 84) / 3 = 332px.
					int width = (PhoneUtil.getWidth(context) - PhoneUtil.dip2px(7) * 4) / 3;
					img = new RadioPicItemView(context);
					img.setLayoutParams(new AbsListView.LayoutParams(width, width));
				}
				// 第一格没有图片，显示拍照图标
				String uri = position == 0 ? "file:/" : "file://" + pics.get(position).get("picPath");
				ImageLoader.getInstance().displayImage(uri, img.getImageView(), MddApplication.lOptions);
				return img;
			}
		};
		gridPicView.setAdapter(pAdapter);
		layout.addView(gridPicView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		gridPicView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 表头占一行（3格）
				int index = position - 3;
				// Example: position 4 gives index 1, the second entry of pics; the header cells
				// 0–2 give negative indexes and are ignored.
				if (index == 0) {
					takePhoto();
				} else if (index > 0) {
					back(pics.get(index).get("picPath") + "");
				}
			}
		});
	}

	@Override
	public void initBottomView() {
		// 单选，不需要底部已选栏
	}

	private void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Inserting an empty MediaStore row yields a content Uri, which the camera writes into
		// through EXTRA_OUTPUT.
		photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
	}

	private void back(String picPath) {
		setResult(RESULT_OK, new Intent().putExtra("picPath", picPath));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == SELECT_PIC_BY_TACK_PHOTO && resultCode == RESULT_OK) {
			String picPath = PicPathUtil.uri2filePath(photoUri, this);
			if (picPath != null) {
				back(picPath);
			} else {
				Toast.makeText(this, "选择图片文件不正确", Toast.LENGTH_LONG).show();
			}
		}
	}
}
