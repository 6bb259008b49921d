/*
 * Builds a product card entirely in code and fills it from a map of product fields. init creates
 * the child views once and stacks them with RelativeLayout BELOW rules keyed on the fixed ids 1000
 * to 1005, so each id and the rule that refers to it must change together. initData then loads the
 * image through the ImageLoader singleton. It also writes the name, duration and count, price and
 * struck-through old price, and shows the tag only for packages.
 */
package com.zennerel.appoion.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

public class AppoiProItemView extends RelativeLayout {

	public ImageView imgView;
	public ComTextView txtName;
	public ComTextView txtTimeAndCount;
	public ComTextView txtPrice;
	public ComTextView txtOldPrice;
	protected ComTextView txtTag;

	public AppoiProItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AppoiProItemView(Context context) {
		super(context);
		init(context, null);
	}

	public void init(Context context, AttributeSet attrs) {

		// Id 1000 anchors llName's BELOW rule, and icon_empty stays visible until the loader
		// replaces it.
		imgView = new ImageView(context);
		imgView.setId(1000);
		imgView.setScaleType(ScaleType.CENTER_CROP);
		imgView.setImageResource(R.drawable.icon_empty);
		LayoutParams imgViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px1(163));
		// These margins are raw pixels, not converted values, so the card's background shows as a
		// 2-pixel frame around the image's top and sides.
		imgViewParams.setMargins(2, 2, 2, 0);
		addView(imgView, imgViewParams);

		LinearLayout llName = new LinearLayout(context);
		llName.setId(1001);
		LayoutParams llNameParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llNameParams.addRule(RelativeLayout.BELOW, 1000);
		addView(llName, llNameParams);

		// The tag is added to llName before txtName, so it sits to the left of the name on the
		// same line. initData toggles its visibility.
		txtTag = new ComTextView(context);
		txtTag.setText("套餐");
		txtTag.setTextColor(Color.WHITE);
		txtTag.setBackgroundResource(com.zennerel.library.R.drawable.bg_stroke_3);
		txtTag.setPadding(PhoneUtil.dip2px1(6), PhoneUtil.dip2px1(2),
				PhoneUtil.dip2px1(6), PhoneUtil.dip2px1(2));
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtTagParams.setMargins(PhoneUtil.dip2px1(3), 0, 0, 0);
		llName.addView(txtTag, txtTagParams);

		txtName = new ComTextView(context);
		txtName.setSingleLine();
		txtName.setPadding(PhoneUtil.dip2px1(10), PhoneUtil.dip2px1(9),
				PhoneUtil.dip2px1(10), PhoneUtil.dip2px1(9));
		txtName.setTextColor(Color.parseColor("#333333"));
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
		LinearLayout.LayoutParams txtNameParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llName.addView(txtName, txtNameParams);

		txtTimeAndCount = new ComTextView(context);
		txtTimeAndCount.setId(1002);
		txtTimeAndCount.setPadding(PhoneUtil.dip2px1(12), 0,
				PhoneUtil.dip2px1(10), PhoneUtil.dip2px1(9));
		txtTimeAndCount.setTextColor(Color.parseColor("#999999"));
		txtTimeAndCount.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PhoneUtil.px2sp(20));
		LayoutParams txtTimeAndCountParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		txtTimeAndCountParams.addRule(RelativeLayout.BELOW, 1001);
		addView(txtTimeAndCount, txtTimeAndCountParams);

		// This text-less view is 1 pixel high and full width, serving as a separator row. Both
		// price views are anchored BELOW its id 1003.
		TextView txtLine = new TextView(context);
		txtLine.setId(1003);
		txtLine.setSingleLine();
		txtLine.setTextColor(Color.parseColor("#E1E1E1"));
		txtLine.setPadding(PhoneUtil.dip2px1(10), 0, PhoneUtil.dip2px1(10), 0);
		LayoutParams txtLineParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		txtLineParams.addRule(RelativeLayout.BELOW, 1002);
		addView(txtLine, txtLineParams);

		txtPrice = new ComTextView(context);
		txtPrice.setId(1004);
		txtPrice.setSingleLine();
		txtPrice.setTextColor(Color.parseColor("#F64C3B"));
		txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		// Price and old price share the BELOW 1003 rule and the same height, so they sit on one
		// line. The old price is placed RIGHT_OF 1004 with its own 15 margin.
		LayoutParams txtPriceParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(28));
		txtPriceParams.setMargins(PhoneUtil.dip2px(10), 0, 0, 0);
		txtPriceParams.addRule(RelativeLayout.BELOW, 1003);
		addView(txtPrice, txtPriceParams);

		txtOldPrice = new ComTextView(context);
		txtOldPrice.setId(1005);
		txtOldPrice.setSingleLine();
		// setFlags replaces every existing paint flag, so only strike-through and anti-aliasing
		// remain afterwards.
		txtOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		txtOldPrice.setTextColor(Color.parseColor("#999999"));
		txtOldPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		LayoutParams txtOldPriceParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, PhoneUtil.dip2px(28));
		txtOldPriceParams.setMargins(PhoneUtil.dip2px(15), 0, 0, 0);
		txtOldPriceParams.addRule(RelativeLayout.BELOW, 1003);
		txtOldPriceParams.addRule(RelativeLayout.RIGHT_OF, 1004);
		addView(txtOldPrice, txtOldPriceParams);
	}

	/**
	 * Each value becomes text by string concatenation, so a missing key shows "null" instead of
	 * throwing, though mapOne itself must be non-null. For example, useTime 30 and purchasesTotal
	 * 12 give "30", the fixed minutes text, spaces, the fixed label and "12".
	 */
	public void initData(Context context, Map<String, Object> mapOne) {
		ImageLoader loader = ImageLoader.getInstance();
		loader.displayImage(mapOne.get("imageUrl") + "", imgView,
				MddApplication.options);
		txtName.setText(mapOne.get("serviceName") + "");
		txtTimeAndCount.setText(mapOne.get("useTime") + "分钟       预约 "
				+ mapOne.get("purchasesTotal"));
		txtPrice.setText("￥" + mapOne.get("price"));
		txtOldPrice.setText("￥" + mapOne.get("originalPrice") + "");
		
		// Only the exact string "Y" shows the tag. GONE removes its width, so the name moves to
		// the left edge of the row.
		if ("Y".equals(mapOne.get("isPackage") + "")) {
			txtTag.setVisibility(VISIBLE);
		} else {
			txtTag.setVisibility(GONE);
		}
	}

}
