/*
 * Builds a vertical card for a listed place: a top row with the name and up to five diamonds, an
 * address row with a distance slot, a large picture, and a bottom row with booking and comment
 * totals. init creates the whole tree once. initData loads the picture, trims the address and
 * shows as many diamonds as the score calls for. initData reads the diamonds back by index, so it
 * depends on init having added exactly five.
 */
package com.zennerel.library.parlor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class ParListItemView extends LinearLayout {
	public LinearLayout llStar;
	public ComTextView tvName;
	public ComTextView tvAddr;
	public ComTextView tvResult;
	public ComTextView tvLeft;
	public ComTextView tvRight;
	public ComTextView tvDistance;
	public ImageView image;

	public ParListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ParListItemView(Context context) {
		super(context);
		init(context, null);
	}

	public void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		setBackgroundResource(R.drawable.bg_white_stroke);

		// 名称与星星
		LinearLayout llTop = new LinearLayout(context);
		// Top row: the name takes the remaining width through weight 1, while the diamond strip
		// keeps its natural width at the right.
		llTop.setPadding(0, PhoneUtil.dip2px1(8), 0, PhoneUtil.dip2px1(8));
		LayoutParams llTopParams = new LayoutParams(
				PhoneUtil.dip2px1(340), LayoutParams.WRAP_CONTENT);
		addView(llTop, llTopParams);

		tvName = new ComTextView(context);
		tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		tvName.setTextColor(Color.parseColor("#333333"));
		LayoutParams tvNameParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1f);
		tvNameParams.setMargins(PhoneUtil.dip2px1(10), 0, 0, 0);
		llTop.addView(tvName, tvNameParams);

		llStar = new LinearLayout(context);
		LayoutParams llStarParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llStarParams.setMargins(0, 0, PhoneUtil.dip2px1(10), 0);
		llTop.addView(llStar, llStarParams);

		// Creates exactly five diamonds at indexes 0 to 4. initData's loop reads these same five
		// indexes back.
		for (int i = 0; i < 5; i++) {
			ImageView iv = new ImageView(context);
			iv.setPadding(PhoneUtil.dip2px1(-4), 0, PhoneUtil.dip2px1(-4), 0);
			iv.setImageResource(R.drawable.diamond);
			llStar.addView(iv, i);
		}

		// 地址，距离
		LinearLayout llAddr = new LinearLayout(context);
		// Second row: the address fills the width by weight, and the distance sits at its right.
		LayoutParams llAddrParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(llAddr, llAddrParams);

		tvAddr = new ComTextView(context);
		tvAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(22));
		tvAddr.setTextColor(Color.parseColor("#999999"));
		LayoutParams tvAddrParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1f);
		tvAddrParams.setMargins(PhoneUtil.dip2px1(8), 0, 0, 0);
		llAddr.addView(tvAddr, tvAddrParams);

		tvDistance = new ComTextView(context);
		tvDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(22));
		tvDistance.setTextColor(Color.parseColor("#999999"));
		LayoutParams tvDistanceParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tvDistanceParams.setMargins(0, 0, PhoneUtil.dip2px1(8), 0);
		llAddr.addView(tvDistance, tvDistanceParams);

		image = new ImageView(context);
		// Center-crop fills the fixed-size box and cuts off whatever overflows.
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		image.setBackgroundResource(R.drawable.bg_white_stroke);
		LayoutParams imageParams = new LayoutParams(
				PhoneUtil.dip2px1(340), PhoneUtil.dip2px1(204));
		imageParams.setMargins(0, PhoneUtil.dip2px1(5), 0, 0);
		addView(image, imageParams);

		// Bottom row of fixed height, holding the totals text.
		LinearLayout llBottom = new LinearLayout(context);
		llBottom.setGravity(Gravity.CENTER_VERTICAL);
		llBottom.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams llBottomParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(35));
		addView(llBottom, llBottomParams);

		tvResult = new ComTextView(context);
		tvResult.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(22));
		tvResult.setTextColor(Color.parseColor("#999999"));
		LayoutParams tvResultParams = new LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1f);
		tvResultParams.setMargins(PhoneUtil.dip2px1(10), 0, 0, 0);
		llBottom.addView(tvResult, tvResultParams);
	}

	public void initData(Context context, Map<String, Object> pars, double lat,
						 double lon) {
		// Loads the picture through the shared ImageLoader singleton, with options supplied by
		// MddApplication.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage("" + pars.get("image"), image,
				MddApplication.getParOptions(context, 0));

		tvName.setText("" + pars.get("name"));

		// 地址
		String addr = "" + pars.get("province") + pars.get("address");

		// Drops everything up to and including the first "市". Province "江苏省" with address
		// "南京市中山路1号" shows "中山路1号". With no "市", indexOf gives -1, the start becomes 0, and the
		// whole joined string is shown.
		tvAddr.setText(addr.substring(addr.indexOf("市") + 1, addr.length()));

		// 星
		double scores = 1;
		// A missing or non-numeric score concatenates to text such as "null", fails to parse, and
		// leaves the default of 1.
		try {
			scores = Double.parseDouble("" + pars.get("scores"));
		} catch (Exception e) {
		}
		// A zero score is raised to 1, so a parsed zero still shows one diamond.
		if (scores == 0) {
			scores = 1;
		}

		tvResult.setText("预约：" + pars.get("serviceTotal") + "      好评："
				+ pars.get("commentTotal"));

		// Diamond i stays visible while i < scores, so the count is the score rounded up and
		// capped at five. A score of 3 shows three, 3.5 shows four, and 7 shows five. Both
		// branches set visibility, so a rebound card hides diamonds left over from an earlier
		// call.
		for (int i = 0; i < 5; i++) {
			ImageView iv = (ImageView) llStar.getChildAt(i);
			if (i < scores) {
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.GONE);
			}
		}
	}
}
