/*
 * Horizontal row of a gray label and a darker value; both are public so callers set their text
 * directly.
 */
package com.zennerel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zennerel.library.utils.PhoneUtil;

/**
 * 左边标签、右边内容的一行文本（如 "客户：" + 姓名）
 */
public class DouTextView extends LinearLayout {

	public ComTextView tv;
	public ComTextView tvValue;

	public DouTextView(Context context) {
		super(context);
		setGravity(Gravity.CENTER_VERTICAL);
		tv = new ComTextView(context);
		tv.setTextColor(Color.parseColor("#999999"));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		addView(tv);

		tvValue = new ComTextView(context);
		tvValue.setTextColor(Color.parseColor("#333333"));
		tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		// Zero width with weight 1 gives the value all the width left after the label, so a long
		// value stays within that space.
		addView(tvValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}
}
