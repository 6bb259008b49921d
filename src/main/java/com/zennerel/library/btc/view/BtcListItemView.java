/*
 * Builds a fixed-width card that shows one list entry taken from a key/value map: an avatar, a
 * name, a star rating, up to two tags, a count and a percentage above their captions, and a
 * single-line text at the bottom. init creates every child view once in the constructor, and
 * initData fills them from the map each time the card is bound. The avatar is loaded through the
 * shared ImageLoader with options built once per card by getOptions. setResetTime and initData
 * both write to tvAddr, so whichever runs last decides its text.
 */
package com.zennerel.library.btc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.CustomRatingStarList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.Map;

public class BtcListItemView extends LinearLayout {

	private ImageView image;

	private ComTextView tvName;

	private ComTextView tvCount;

	private ComTextView tvEffic;

	/**
	 * Public so callers can change the bottom line directly; initData fills it from "parlorName"
	 * and setResetTime from a time string.
	 */
	public ComTextView tvAddr;

	private CustomRatingStarList rating;

	/**
	 * Only stored by setOnItemClickListener; it is public so holders of the card can read it.
	 */
	public OnItemClickListener onItemClickListener;

	/**
	 * Built on the first getOptions call and reused by every later bind of this card.
	 */
	private DisplayImageOptions options;

	private ComTextView txtTagFirst, txtTagsecond;

	public BtcListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public BtcListItemView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Children are added top to bottom in this order, and the vertical orientation stacks them
	 * that way, so reordering the addView calls reorders the card.
	 */
	public void init(Context context, AttributeSet attrs) {
		
		setBackgroundResource(R.drawable.bg_list_item);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		// AbsListView params fix the width at dip2px1(162) and let the height follow the content,
		// for use as a cell inside a list or grid.
		android.widget.AbsListView.LayoutParams params = new AbsListView.LayoutParams(
		PhoneUtil.dip2px1(162),ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		
		image = new ImageView(context);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
		PhoneUtil.dip2px1(70), PhoneUtil.dip2px1(70));
		p.setMargins(0, PhoneUtil.dip2px1(10), 0, PhoneUtil.dip2px1(10));
		addView(image, p);
		tvName = new ComTextView(context);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		tvName.setTextColor(Color.parseColor("#333333"));
		p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
		p.setMargins(0, 0, 0,PhoneUtil.dip2px1(5));
		addView(tvName, p);

		rating = new CustomRatingStarList(context, 0);
		p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,PhoneUtil.dip2px(20));
		addView(rating, p);


		// The RelativeLayout rules on these params do not position a child of this LinearLayout;
		// the row still appears right after the rating in add order.
		LinearLayout llTags = new LinearLayout(context);
		llTags.setId(6);
		llTags.setGravity(Gravity.CENTER_HORIZONTAL);
		RelativeLayout.LayoutParams hv = new RelativeLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
		hv.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
		hv.addRule(RelativeLayout.ALIGN_LEFT, 2);
		addView(llTags, hv);

		/**
		 * 第一个标签
		 */
		txtTagFirst = new ComTextView(context);
		txtTagFirst.setGravity(Gravity.CENTER);
		txtTagFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
		p = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
		llTags.addView(txtTagFirst, p);

		/**
		 * 第二个标签
		 */
		txtTagsecond = new ComTextView(context);
		txtTagsecond.setGravity(Gravity.CENTER);
		txtTagsecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
		p = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.WRAP_CONTENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
		// The left margin separates the second tag from the first when both are visible.
		p.setMargins(PhoneUtil.dip2px(10), 0, 0, 0);
		llTags.addView(txtTagsecond, p);

		LinearLayout llTop = new LinearLayout(context);
		p = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(llTop, p);

		tvCount = new ComTextView(context);
		tvCount.setGravity(Gravity.RIGHT);
		tvCount.setTextColor(Color.parseColor("#F04877"));
		tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(30));
		// A width of 0 with weight 1 on both texts splits the row evenly around the 1-pixel
		// divider. The count is right-aligned and the percentage left-aligned, so both sit against
		// the divider.
		p = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		llTop.addView(tvCount, p);

		View vTop = new View(context);
		vTop.setBackgroundColor(Color.parseColor("#E1E1E1"));
		p = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		p.setMargins(PhoneUtil.dip2px1(8), PhoneUtil.dip2px1(3), PhoneUtil.dip2px1(8), 0);
		llTop.addView(vTop, p);

		tvEffic = new ComTextView(context);
		tvEffic.setGravity(Gravity.LEFT);
		tvEffic.setTextColor(Color.parseColor("#F04877"));
		tvEffic.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(30));
		p = new LinearLayout.LayoutParams(0,
		LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		llTop.addView(tvEffic, p);

		LinearLayout llBottom = new LinearLayout(context);
		p = new LinearLayout.LayoutParams(
		LinearLayout.LayoutParams.MATCH_PARENT,
		LinearLayout.LayoutParams.WRAP_CONTENT);
		addView(llBottom, p);

		// The caption row repeats the top row's weights and divider so that each caption lines up
		// under its value.
		ComTextView tvAppo = new ComTextView(context);
		tvAppo.setText("预约");
		tvAppo.setGravity(Gravity.RIGHT);
		tvAppo.setTextColor(Color.parseColor("#999999"));
		tvAppo.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		p = new LinearLayout.LayoutParams(0,
		LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		llBottom.addView(tvAppo, p);

		View vBottom = new View(context);
		vBottom.setBackgroundColor(Color.parseColor("#E1E1E1"));
		p = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
		p.setMargins(PhoneUtil.dip2px1(8), 0, PhoneUtil.dip2px1(8), PhoneUtil.dip2px1(1));
		llBottom.addView(vBottom, p);

		ComTextView tvScore = new ComTextView(context);
		tvScore.setGravity(Gravity.LEFT);
		tvScore.setText("好评");
		tvScore.setTextColor(Color.parseColor("#999999"));
		tvScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		p = new LinearLayout.LayoutParams(0,
		LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		llBottom.addView(tvScore, p);


		//已重预约改变的TextView
		tvAddr = new ComTextView(context);
		tvAddr.setGravity(Gravity.CENTER);
		tvAddr.setPadding(PhoneUtil.dip2px1(20), 0, PhoneUtil.dip2px1(20), 0);
		// Single line with an end ellipsis keeps long names from growing the card's height.
		tvAddr.setSingleLine();
		tvAddr.setEllipsize(TextUtils.TruncateAt.END);
		tvAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
		tvAddr.setTextColor(Color.parseColor("#999999"));
		p = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		p.setMargins(1, PhoneUtil.dip2px(10), 1, PhoneUtil.dip2px(15));
		addView(tvAddr, p);
	}

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * 设置已预约时间
	 */
	public void setResetTime(String time) {

		if (tvAddr != null && time != null) {
			tvAddr.setText(time);
		}
	}

	public interface OnItemClickListener {
		public abstract void onClickDtl(View v);

		public abstract void onClickAppo(View v);
	}

	public DisplayImageOptions getOptions(Context context) {

		if (options == null) {

			// The second displayer call replaces the first, so avatars are drawn rounded with
			// radius dip2px1(35), half of the 70-dip image side.
			options = new DisplayImageOptions.Builder().showImageOnFail(R.drawable.icon_empty)
			.showImageOnLoading(R.drawable.icon_empty).resetViewBeforeLoading(true)
			.cacheInMemory(true).cacheOnDisk(true).considerExifParams(false)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888)
			.displayer(new SimpleBitmapDisplayer()).displayer(new RoundedBitmapDisplayer(PhoneUtil.dip2px1(35)))// 是否设置为圆角，弧度为多少
			.handler(new Handler()).build();
		}
		return options;
	}

	/**
	 * Every value is read as "" + value, so a missing key becomes the text "null" instead of
	 * throwing. The two numeric keys are the exception: "null" or any non-numeric text throws
	 * NumberFormatException.
	 */
	public void initData(Context context, Map<String, Object> params) {

		tvName.setText("" + params.get("beautiName"));
		tvCount.setText("" + params.get("serviceCount"));
		double startScore = Double.parseDouble("" + params.get("scores"));
		int score =Integer.parseInt("" + params.get("commentGood"));
		tvEffic.setText(score+ "%");
		// Scores run five times larger than the star value; for example, scores 90 gives 90 / 20 =
		// 4.5 stars.
		rating.setRating((float) startScore / 20);
		
		 ImageLoader instance = ImageLoader.getInstance();
		 instance.displayImage("" + params.get("imageUrl"), image,
		 getOptions(context));

		// Tags are shown only when the value is present, non-empty, and not the text "null";
		// otherwise both tag views are hidden below.
		if (params.get("beautiTag") != null && !"".equals(""+ params.get("beautiTag")) && !"null".equals("" + params.get("beautiTag"))) {

				// For example, "A;B;C" splits into three parts; only "A" and "B" are shown.
				String beautiTags[] = ("" + params.get("beautiTag")).split(";");

				for (int i = 0; i < beautiTags.length; i++) {

					// Styling depends on the loop index, while the visibility block below depends
					// only on the total count, so every pass sets the same visibility and text.
					if (i == 0) {
						txtTagFirst.setBackgroundResource(R.drawable.lable_1);
						txtTagFirst.setTextColor(Color.parseColor("#F64C3B"));
					} else if (i == 1) {
						txtTagsecond.setBackgroundResource(R.drawable.lable_3);
						txtTagsecond.setTextColor(Color.parseColor("#A7D351"));
					}

					if (beautiTags != null && beautiTags.length >= 1) {
						if (beautiTags.length == 1) {

							txtTagFirst.setVisibility(View.VISIBLE);
							txtTagsecond.setVisibility(View.GONE);
							txtTagFirst.setText(beautiTags[0]);
							txtTagFirst.setPadding(PhoneUtil.dip2px(10), 0,PhoneUtil.dip2px(10), 0);

						} else {

							txtTagFirst.setVisibility(View.VISIBLE);
							txtTagsecond.setVisibility(View.VISIBLE);
							txtTagFirst.setText(beautiTags[0]);
							txtTagsecond.setText(beautiTags[1]);
							txtTagFirst.setPadding(PhoneUtil.dip2px(10), 0,PhoneUtil.dip2px(10), 0);
							txtTagsecond.setPadding(PhoneUtil.dip2px(10), 0,PhoneUtil.dip2px(10), 0);
						}

					} else {
						// 隐藏
						txtTagFirst.setVisibility(View.INVISIBLE);
						txtTagsecond.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				// INVISIBLE rather than GONE keeps the tag row's height, so cards with and without
				// tags stay the same size.
				txtTagFirst.setVisibility(View.INVISIBLE);
				txtTagsecond.setVisibility(View.INVISIBLE);
			}

		// This overwrites any text set earlier by setResetTime.
		tvAddr.setText(""+ params.get("parlorName"));
	}

}
