/*
 * Builds a venue card for a list entirely in code, then fills it from a string-keyed map. The
 * constructors call init, which creates the child views and keeps references to those that change
 * later. initData sets the name, address, image, counts, diamond rating and distance for one
 * entry; setCurrentStatus switches the reservation toggle's look. Clicks on the bottom bar's
 * detail and reservation cells reach an optional OnItemClickListener, told apart by view id.
 */
package com.zennerel.appoion.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.utils.Utils;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * Card with a title row, an address/distance row, a 336x204 dip image and a three-cell bottom bar;
 * init must run before initData or setCurrentStatus, because both use the child fields it assigns.
 */
public class AppoiParlorItemView extends LinearLayout implements View.OnClickListener {
	private ComTextView tvName;
	private ComTextView tvAddr;
	private ComTextView tvDistance;
	private ComTextView txtAppoCount;
	private ComTextView txtCommentCount;
	private ImageView image;
	private LinearLayout llStar;
	private ComTextView txtDtl;
	private ComTextView txtAppoi;
	/**
	 * Stays null until setOnItemClickListener is called; onClick does nothing while it is null.
	 */
	public OnItemClickListener onItemClickListener;

	/**
	 * Used when inflated from XML; like the code-only constructor below, it builds the same view
	 * tree through init.
	 */
	public AppoiParlorItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AppoiParlorItemView(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Adds children in a fixed order, so llStar's children 0 to 4 are exactly the five diamonds
	 * that initData reaches by index.
	 */
	public void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundResource(R.drawable.bg_white_stroke);

		LinearLayout llTop = new LinearLayout(context);
		llTop.setPadding(0, PhoneUtil.dip2px1(8), 0, PhoneUtil.dip2px1(8));
		LayoutParams llTopParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(llTop, llTopParams);

		tvName = new ComTextView(context);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		tvName.setTextColor(Color.parseColor("#333333"));
		LayoutParams tvNameParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1);
		tvNameParams.setMargins(PhoneUtil.dip2px1(5), 0, 0, 0);
		llTop.addView(tvName, tvNameParams);

		llStar = new LinearLayout(context);
		LayoutParams llStarParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llStarParams.setMargins(0, 0, PhoneUtil.dip2px1(5), 0);
		llTop.addView(llStar, llStarParams);
		// Exactly five diamonds are created; initData later hides those at or past the computed
		// score instead of adding or removing views.
		for (int i = 0; i < 5; i++) {
			ImageView iv = new ImageView(context);
			iv.setPadding(PhoneUtil.dip2px1(-4), 0, PhoneUtil.dip2px1(-4), 0);
			iv.setImageResource(R.drawable.diamond);
			llStar.addView(iv, i);
		}

		LinearLayout llAddr = new LinearLayout(context);
		LayoutParams llAddrParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(llAddr, llAddrParams);

		tvAddr = new ComTextView(context);
		tvAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(22));
		tvAddr.setTextColor(Color.parseColor("#999999"));
		LayoutParams tvAddrParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1);
		tvAddrParams.setMargins(PhoneUtil.dip2px1(3), 0, 0, 0);
		llAddr.addView(tvAddr, tvAddrParams);

		tvDistance = new ComTextView(context);
		tvDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(22));
		tvDistance.setTextColor(Color.parseColor("#999999"));
		tvDistance.setGravity(Gravity.CENTER_VERTICAL);
		tvDistance
				.setCompoundDrawablesWithIntrinsicBounds(
						getResources().getDrawable(
								com.zennerel.library.R.drawable.home_addr_map), null, null,
						null);
		LayoutParams tvDistanceParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvDistanceParams.setMargins(0, 0, PhoneUtil.dip2px1(3), 0);
		llAddr.addView(tvDistance, tvDistanceParams);

		image = new ImageView(context);
		image.setScaleType(ScaleType.CENTER_CROP);
		image.setBackgroundResource(R.drawable.bg_white_stroke);
		LayoutParams imageParams = new LayoutParams(PhoneUtil.dip2px1(336),
				PhoneUtil.dip2px1(204));
		imageParams.setMargins(0, PhoneUtil.dip2px1(5), 0, 0);
		addView(image, imageParams);

		LinearLayout llBottom = new LinearLayout(context);
		llBottom.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams llBottomParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(35));
		addView(llBottom, llBottomParams);

		// One weighted params object serves all three bottom cells, so each takes an equal share
		// of the width left after the two 1px dividers.
		LayoutParams llParams = new LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1);

		LayoutParams lineParams = new LayoutParams(
				1,
				LayoutParams.MATCH_PARENT);

		LinearLayout left = new LinearLayout(context);
		// The left cell shares id 1000 with the centre cell but gets no click listener, so only
		// the centre cell can trigger onClickDtl.
		left.setId(1000);
		left.setGravity(Gravity.CENTER);
		llBottom.addView(left, llParams);
		txtAppoCount = new ComTextView(context);
		txtAppoCount.setGravity(Gravity.CENTER);
		txtAppoCount.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
		txtAppoCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
		txtAppoCount.setTextColor(getResources().getColor(com.zennerel.library.R.color.color_font_3));
		LayoutParams txtAppoCountParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		left.addView(txtAppoCount, txtAppoCountParams);
		txtCommentCount = new ComTextView(context);
		txtCommentCount.setGravity(Gravity.CENTER);
		txtCommentCount.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
		txtCommentCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(18));
		txtCommentCount.setTextColor(getResources().getColor(com.zennerel.library.R.color.color_font_3));
		LayoutParams txtCommentCountParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtCommentCountParams.setMargins(PhoneUtil.dip2px(8), 0, 0, 0);
		left.addView(txtCommentCount, txtCommentCountParams);

		View line1 = new View(context);
		line1.setBackgroundColor(Color.parseColor("#E1E1E1"));
		llBottom.addView(line1, lineParams);

		LinearLayout center = new LinearLayout(context);
		// Clicks go to this view's onClick, which sends id 1000 to onClickDtl.
		center.setOnClickListener(this);
		center.setId(1000);
		center.setGravity(Gravity.CENTER);
		llBottom.addView(center, llParams);
		txtDtl = new ComTextView(context);
		txtDtl.setText("查看详情");
		txtDtl.setGravity(Gravity.CENTER);
		txtDtl.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
		txtDtl.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.zennerel.library.R.drawable.icon_appo_dtl),
				null, null, null);
		txtDtl.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		txtDtl.setTextColor(getResources().getColor(com.zennerel.library.R.color.color_font_3));
		LayoutParams txtDtlParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		center.addView(txtDtl, txtDtlParams);

		View line2 = new View(context);
		line2.setBackgroundColor(Color.parseColor("#E1E1E1"));
		llBottom.addView(line2, lineParams);

		LinearLayout right = new LinearLayout(context);
		right.setId(1001);
		// Id 1001 sends clicks to onClickAppo in onClick.
		right.setOnClickListener(this);
		right.setGravity(Gravity.CENTER);
		llBottom.addView(right, llParams);
		txtAppoi = new ComTextView(context);
		txtAppoi.setText("预约");
		txtAppoi.setGravity(Gravity.CENTER_VERTICAL);
		txtAppoi.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
		txtAppoi.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.zennerel.library.R.drawable.selector_check_appo),
				null, null, null);
		txtAppoi.setTextColor(Color.parseColor("#999999"));
		txtAppoi.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtAppoiAppoiParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		right.addView(txtAppoi, txtAppoiAppoiParams);
	}

	public interface OnItemClickListener {
		public void onClickDtl(View view);

		public void onClickAppo(View view);
	}

	/**
	 * Swaps the reservation label's icon and colour between the checked and unchecked look; it
	 * replaces the selector drawable set in init.
	 */
	public void setCurrentStatus(boolean isChecked) {
		if (isChecked) {
			txtAppoi.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.zennerel.library.R.drawable.icon_appo_checked),
					null, null, null);
			txtAppoi.setTextColor(Color.parseColor("#f7ad5b"));
		} else {
			txtAppoi.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(com.zennerel.library.R.drawable.icon_appo_uncheck),
					null, null, null);
			txtAppoi.setTextColor(Color.parseColor("#999999"));
		}
	}

	/**
	 * Map values are turned into text with + "", so a missing key shows as the text "null";
	 * commentTotal and the three score keys must hold integer text or parseInt throws out of this
	 * method.
	 */
	public void initData(Context context, Map<String, Object> map) {
		// Cleared first because the count text below is built with append, so a reused card would
		// otherwise keep the previous entry's text.
		txtAppoCount.setText("");
		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(map.get("image") + "", image,
				MddApplication.getParOptions(context, 0));
		tvName.setText(map.get("name") + "");
		tvAddr.setText(map.get("province") + "" + map.get("address") + "");

		// With no comments the rating stays at five diamonds.
		int scores = 5;
		// Integer division averages the three score sums per comment, then across the three
		// categories: e.g. scores 40, 45 and 35 with commentTotal 10 give 120 / 10 / 3 = 4
		// diamonds.
		if (Integer.parseInt(map.get("commentTotal") + "") != 0) {
			scores = (Integer.parseInt(map.get("professionalScore") + "")
					+ Integer.parseInt(map.get("punctualityScore") + "") + Integer
						.parseInt(map.get("communicationScore") + ""))
					/ Integer.parseInt(map.get("commentTotal") + "") / 3;
		}

		// Only the count and its suffix get the orange span; the "\n预约" line appended after it
		// keeps the view's own colour.
		String appoTop = map.get("serviceTotal") + "人";
		SpannableString span = new SpannableString(appoTop);
		span.setSpan(new ForegroundColorSpan(Color.parseColor("#F7AD58")), 0,
				appoTop.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		String appoBottom = "\n预约";
		txtAppoCount.append(span);
		txtAppoCount.append(appoBottom);

		txtCommentCount.setText(map.get("commentTotal") + "条\n评论");

		// A score of 0 hides every diamond, and any score of 5 or more shows all five.
		for (int i = 0; i < 5; i++) {
			ImageView iv = (ImageView) llStar.getChildAt(i);
			if (i < scores) {
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.GONE);
			}
		}

		// A failure while parsing latitude or longitude (missing key, non-numeric text) is caught
		// here, and the distance shows "无法定位".
		try {
			// Distance is measured from the coordinates held in Utils.lat and Utils.lng to the
			// entry's latitude and longitude.
			LatLng satrLatLng = new LatLng(Utils.lat, Utils.lng);
			LatLng endLatLng = new LatLng(Double.parseDouble(""
					+ map.get("latitude")), Double.parseDouble(""
					+ map.get("longitude")));

			DistanceUtil.getDistance(satrLatLng, endLatLng);
			// 百度地图计算两点间距离，单位是米
			double getdiqiuDistance = DistanceUtil.getDistance(satrLatLng,
					endLatLng);
			// Under 1 km the metres are rounded up but stay a double, so 432.2 becomes "433.0m".
			if (0 <= getdiqiuDistance && getdiqiuDistance < 1000) {
				getdiqiuDistance = Math.ceil(getdiqiuDistance);
				tvDistance.setText(getdiqiuDistance + "m");
			} else if (getdiqiuDistance > 50000) {
				tvDistance.setText(">50km");
			} else if (50000 >= getdiqiuDistance && 50 < getdiqiuDistance) {
				DecimalFormat format = new DecimalFormat("0.0");
				tvDistance.setText(format.format(getdiqiuDistance / 1000) + "km");
			} else {
				tvDistance.setText(">50km");
			}
		} catch (Exception e) {
			tvDistance.setText("无法定位");
		}
	}

	public void setOnItemClickListener(
			OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	/**
	 * The view id decides the callback; ids without a case, and any click while no listener is
	 * set, are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (onItemClickListener != null) {
			switch (v.getId()) {
			case 1000:
				onItemClickListener.onClickDtl(v);
				break;
			case 1001:
				onItemClickListener.onClickAppo(v);
			default:
				break;
			}
		}
	}

}
