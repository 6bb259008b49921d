/*
 * Builds a vertical comment card in code: a header row with a round avatar and a name, the comment
 * text, then any number of full-width photos and a time label. init creates the fixed children
 * once. initData rebinds the card from a Map: it drops the photos and time label from the last
 * bind, appends new ones, then fills in the text and loads the avatar. initPhotoView loads each
 * photo through the shared ImageLoader and resizes it when loading ends.
 */
package com.zennerel.library.comment.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CommentByBtcView extends LinearLayout {

	/**
	 * Shared by every bind to print the comment time as year.month.day, two spaces, then 24-hour
	 * hours and minutes.
	 */
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm");

	protected ImageView img;

	protected TextView txtName;

	protected TextView txtTime;

	protected TextView txtContent;

	protected DisplayImageOptions options;

	protected ImageLoader instance;

	public CommentByBtcView(Context context) {
		super(context);
		init(context, null);
	}

	public CommentByBtcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	/**
	 * Only children 0 (the header row) and 1 (the content text) are made here; initData counts on
	 * this order when it removes everything from index 2 on.
	 */
	public void init(Context context, AttributeSet attrs) {


		setOrientation(LinearLayout.VERTICAL);
		LinearLayout top = new LinearLayout(context);
		top.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(top, topParams);

		img = new ImageView(context);
		img.setId(1000);
		img.setImageResource(R.drawable.icon_empty);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
		PhoneUtil.dip2px(40), PhoneUtil.dip2px(40));
		top.addView(img, imgParams);

		txtName = new TextView(context);
		txtName.setSingleLine();
		txtName.setTextColor(Color.parseColor("#333333"));
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtNameParams = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		txtNameParams.setMargins(PhoneUtil.dip2px(9), 0, 0, 0);
		top.addView(txtName, txtNameParams);

		txtContent = new TextView(context);
		txtContent.setTextColor(Color.parseColor("#333333"));
		txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtContentParams = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		txtContent.setLayoutParams(txtContentParams);
		txtContentParams.setMargins(0, PhoneUtil.dip2px(8), 10, PhoneUtil.dip2px(15));
		addView(txtContent, txtContentParams);
		
	}

	/**
	 * Builds the avatar options once and reuses them after. The builder keeps the last displayer
	 * set, so the rounded displayer with a 20dp radius is the one used. `new Handler()` binds to
	 * the thread that first calls this method.
	 */
	public DisplayImageOptions getOptions(Context context) {

		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.icon_empty)
					.showImageOnLoading(R.drawable.icon_empty)
					.resetViewBeforeLoading(true).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(false)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new SimpleBitmapDisplayer()).displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(20)))
					.handler(new Handler()).build();
		}
		return options;
	}

	/**
	 * The card can be reused for another comment: each call with a Map replaces the photos and
	 * time label with new ones. Values are read with `"" +`, so a missing key shows as the text
	 * "null".
	 */
	public void initData(Context context, Object obj) {

		String imgVal = null;
		String nameVal = null;
		String contVal = null;
		String timeVal = null;

		if (instance == null) {
			instance = ImageLoader.getInstance();
		}

		if (obj != null && obj instanceof Map) {

			Map<String, Object> params = (Map<String, Object>) obj;
			// 去掉上一条的图片和时间
			removeViews(2, getChildCount() - 2);
			// Clearing txtTime makes the check below always build a new label, so the time sits
			// after the newly added photos.
			txtTime = null;
			// 静态数据
			imgVal = "" + params.get("beauticianImage");
			nameVal = "" + params.get("beauticianName");
			contVal = "" + params.get("content");
			// createTime is read as seconds and multiplied by 1000 for Date. For example, 1500
			// becomes 1,500,000 ms. A missing or non-numeric value makes Long.parseLong throw.
			timeVal = sdf.format(new Date(Long.parseLong(""+ params.get("createTime")) * 1000L));
			// 独图数据
			Object object = params.get("photoList");
			if (object != null && object instanceof List) {

				List<Object> lists = (List<Object>) object;
				if (lists.size() > 0) {
					initPhotoView(context, lists);
				}
			}

			if (txtTime == null) {

				txtTime = new TextView(context);
				txtTime.setSingleLine();
				txtTime.setTextColor(Color.parseColor("#999999"));
				txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(20));
				LinearLayout.LayoutParams txtTimeParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,	LinearLayout.LayoutParams.WRAP_CONTENT);
				txtTimeParams.setMargins(0, 0, 0, PhoneUtil.dip2px(15));
				addView(txtTime, txtTimeParams);
			}
		}

		// The avatar is the fixed ImageView with id 1000, so each bind loads into the same view
		// with the cached rounded options.
		instance.displayImage(imgVal, img, getOptions(context));
		txtName.setText(nameVal);
		txtContent.setText(contVal);

		txtTime.setText(timeVal);
	}

	/**
	 * Appends one ImageView per list entry, with ids 2000, 2001 and so on. Each entry is turned
	 * into a URI with `"" +`. A view starts at the image's wrap-content size until its load
	 * completes.
	 */
	public void initPhotoView(final Context context, List<Object> lists) {

		if (instance == null) {
			instance = ImageLoader.getInstance();
		}

		for (int i = 0; i < lists.size(); i++) {
			ImageView img = new ImageView(context);
			img.setId(2000 + i);
			img.setImageResource(R.drawable.icon_empty);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			addView(img, params);

			// No options are passed here, so photos use the loader's default settings, not the
			// rounded avatar options.
			instance.displayImage("" + lists.get(i), img,new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

				@Override
				public void onLoadingComplete(String imageUri, View view,  Bitmap loadedImage) {

					// Scale the photo to the screen width minus side margins, keeping its aspect ratio
					int screenWidth = PhoneUtil.getWidth(context);
					int draWidth = screenWidth - PhoneUtil.dip2px(24);
					// Height keeps the image's aspect ratio. For example, a 1080px screen at
					// density 3 gives 1080 - 72 = 1008. An 800x600 bitmap then gets 1008 * 600 /
					// 800 = 756px.
					int draHeight = draWidth* loadedImage.getHeight()/ loadedImage.getWidth();

					// Uses the ImageView captured from the loop, not the callback's view argument,
					// and changes its existing LayoutParams in place.
					android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) img.getLayoutParams();
					params.height = draHeight;
					params.bottomMargin = PhoneUtil.dip2px(15);
					img.setLayoutParams(params);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {}
			});
		}
	}

}
