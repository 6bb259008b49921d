/*
 * Builds one consumer comment row in code and fills it from a map. init adds three fixed children
 * (an avatar and name row, a star rating and the content text). initData then drops every child
 * after those three, appends one image per photo and a new grey time label, and binds the values.
 * The avatar and photos load through the ImageLoader held in instance, which initData or
 * initPhotoView fetches on first use. Each photo's height is set only after its bitmap arrives, so
 * the photo keeps its aspect ratio across the screen width.
 */
package com.zennerel.library.comment.view;

import android.annotation.SuppressLint;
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
import com.zennerel.library.view.CustomRatingStarList;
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

/**
 * 消费者部分的评论
 */
public class CommentByUserView extends LinearLayout {

	protected ImageView img;
	protected TextView txtName;
	protected CustomRatingStarList ratingBar;
	protected TextView txtContent;
	@SuppressLint("SimpleDateFormat")
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm");
	/**
	 * Built once by getOptions and reused for every later avatar load.
	 */
	protected DisplayImageOptions options;
	protected ImageLoader instance;
	protected TextView txtTime;

	public CommentByUserView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CommentByUserView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Child order matters: initData treats indexes 0 to 2 as fixed and removes everything from
	 * index 3 on.
	 */
	public void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		setPadding(0, PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10));

		LinearLayout top = new LinearLayout(context);
		top.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams topParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(top, topParams);

		img = new ImageView(context);
		img.setImageResource(R.drawable.icon_empty);

		LayoutParams imgParams = new LayoutParams(
				PhoneUtil.dip2px(40),PhoneUtil.dip2px(40));
		top.addView(img, imgParams);

		txtName = new TextView(context);
		txtName.setSingleLine();
		txtName.setTextColor(Color.parseColor("#333333"));
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));

		LayoutParams txtNameParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtNameParams.setMargins(PhoneUtil.dip2px(9), 0, 0, 0);
		top.addView(txtName, txtNameParams);

		ratingBar = new CustomRatingStarList(context);
		LayoutParams ratingBarParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(20));
		ratingBarParams.setMargins(0, PhoneUtil.dip2px(8), 0, PhoneUtil.dip2px(4));
		addView(ratingBar, ratingBarParams);

		txtContent = new TextView(context);
		txtContent.setTextColor(Color.parseColor("#333333"));
		txtContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtContentParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtContentParams.setMargins(0, PhoneUtil.dip2px(8), 0, PhoneUtil.dip2px(15));
		addView(txtContent, txtContentParams);
	}

	/**
	 * The first call must run on a thread with a Looper, such as the UI thread, because new
	 * Handler() binds to the calling thread's Looper; the avatar is drawn with rounded corners of
	 * radius 20dp.
	 */
	public DisplayImageOptions getOptions(Context context) {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnFail(R.drawable.icon_empty)
					.showImageOnLoading(R.drawable.icon_empty)
					.resetViewBeforeLoading(true).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(false)
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new SimpleBitmapDisplayer())
					.displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px(20)))
					.handler(new Handler()).build();
		}

		return options;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void initData(final Context context, Object obj) {
		String imageUrl = null;
		String userName = null;
		float ratingCount = 0;
		String content = null;
		String time = null;

		if(instance == null){
			instance = ImageLoader.getInstance();
		}

		// When obj is not a Map, the views are still bound with null text, a zero rating and a
		// null image URL.
		if (obj != null && obj instanceof Map) {
			Map<String, Object> rstInfo = (Map<String, Object>) obj;
			Map<String, Object> comments = (Map<String, Object>) rstInfo
					.get("comments");
			// 去掉上一条的图片和时间
			removeViews(3, getChildCount() - 3);
			txtTime = null;

			// String concatenation turns a missing value into the text "null" instead of throwing.
			imageUrl = comments.get("userImgUrl") + "";
			userName = comments.get("mobile") + "";
			if(null != comments.get("mobile") && userName.length() >= 8){
				userName = userName.substring(0,3) + "****" +
						userName.substring(8,userName.length());
				txtName.setText(userName);
			}
			// A score of 100 gives 5 stars and 70 gives 3.5; a missing or non-numeric avgScore
			// throws NumberFormatException.
			ratingCount = Float.parseFloat(comments.get("avgScore") + "") / 20;
			content = comments.get("content") + "";

			// createTime is taken as seconds, so it is multiplied by 1000 for Date.
			time = sdf.format(new Date(Long.parseLong(comments.get("createTime")
					+ "") * 1000));

			// Photos are added before the time label so the label stays the last child.
			Object object = comments.get("photoList");
			if(null != object && object instanceof List){
				@SuppressWarnings("unchecked")
				List<Object> list = (List<Object>)object;
				if(null != list && list.size() > 0){
					initPhotoView(context,list);
				}
			}

			// Always true here, since txtTime was just cleared, so every binding makes a new
			// label.
			if(txtTime == null){
				txtTime = new TextView(context);
				txtTime.setSingleLine();
				txtTime.setTextColor(Color.parseColor("#999999"));
				txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						PhoneUtil.px2sp(20));

				LayoutParams txtTimeParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				txtTimeParams.setMargins(0, 0, 0, PhoneUtil.dip2px(15));
				addView(txtTime, txtTimeParams);
			}
		}

		instance.displayImage(imageUrl, img,getOptions(context));
		txtName.setText(userName);
		ratingBar.setRating(ratingCount);
		txtContent.setText(content);
		if(txtTime != null){
			txtTime.setText(time);
		}
	}

	/**
	 * Adds one full-width ImageView per entry, with ids from 2000 up; the local img hides the
	 * avatar field.
	 */
	public void initPhotoView(final Context context,List<Object> listPhotos){
		if(instance == null){
			instance = ImageLoader.getInstance();
		}
		for (int i = 0; i < listPhotos.size(); i++) {

			final ImageView img = new ImageView(context);
			img.setId(i + 2000);
			img.setImageResource(R.drawable.icon_empty);

			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(img, params);

			// Each entry is turned into a URL string by concatenation; a null entry becomes
			// "null".
			instance.displayImage(listPhotos.get(i) + "", img,new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// Height keeps the bitmap's ratio against the screen width minus 24dp;
							// e.g. at 3x density a 1080px screen gives 1008px, so a 500x250 bitmap
							// gets height 504.
							int screenWidth = PhoneUtil.getWidth(context);
							int draWidth = screenWidth - PhoneUtil.dip2px(24);
							int draHeight = draWidth *loadedImage.getHeight() / loadedImage.getWidth();

							LayoutParams params = (LayoutParams) img.getLayoutParams();
							params.height = draHeight;
							// The bottom margin is set only once a load completes, so a failed
							// photo gets no gap below it.
							params.bottomMargin = PhoneUtil.dip2px(15);
							img.setLayoutParams(params);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}
	}
}
