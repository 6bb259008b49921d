/*
 * Builds a vertical, centred cell with an icon stacked above a text label, both created once in
 * init and reached only through the setters. Callers fill it with setImageView and setTextView,
 * then switch states with setsetlected, which flips the icon's selected flag and swaps the label
 * between two fixed colours.
 */
package com.zennerel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.library.utils.PhoneUtil;

public class TabItemView extends LinearLayout {
	private ImageView iv;
	private ComTextView tv;

	public TabItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public TabItemView(Context context) {
		super(context);
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		iv = new ImageView(context);
		LayoutParams iv_parmas = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Gaps are given in dp, 4 above the icon and 2 between icon and label, and converted to
		// pixels by PhoneUtil.dip2px.
		iv_parmas.setMargins(0, PhoneUtil.dip2px(4), 0, 0);
		tv = new ComTextView(context);
		LayoutParams tv_parmas = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv_parmas.setMargins(0, PhoneUtil.dip2px(2), 0, 0);
		addView(iv, iv_parmas);
		addView(tv, tv_parmas);
	}

	public void setImageView(int id) {
		iv.setImageResource(id);
	}

	/**
	 * The size argument is applied as raw pixels, with no dp or sp scaling.
	 */
	public void setTextView(int color, int px, String str) {
		tv.setText(str);
		tv.setTextColor(color);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}

	public void setTextColor(int color) {
		tv.setTextColor(color);
	}

	public void setsetlected(boolean bool) {
		// The selected flag lets a state-list drawable on the icon switch its image, while the
		// label colour follows the same flag.
		iv.setSelected(bool);
		if (bool) {
			tv.setTextColor(Color.parseColor("#F04877"));
		} else {
			tv.setTextColor(Color.parseColor("#999999"));
		}
	}

	public void setTextAndImagePadding(Context context, int left, int top, int right, int bottom) {
		// The cast holds because init added tv with LinearLayout params; top and bottom are dp
		// values turned into pixel margins.
		LayoutParams parmas =(LayoutParams ) tv.getLayoutParams();
		parmas.topMargin = PhoneUtil.dip2px(top);
		parmas.bottomMargin = PhoneUtil.dip2px(bottom);
		tv.setLayoutParams(parmas);
	}

	public void setImageLayoutParams(LayoutParams parmas) {
		iv.setLayoutParams(parmas);
	}
}
