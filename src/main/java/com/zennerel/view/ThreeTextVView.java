/*
 * Stacks three centred labels vertically: a status line preset to a default status text, then date
 * and time lines in a smaller, muted style. All three are public fields, so callers write text
 * straight into tvStatu, tvDate and tvTime after construction. Only the status has text before
 * that.
 */
package com.zennerel.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zennerel.library.utils.PhoneUtil;

public class ThreeTextVView extends LinearLayout {
	public ComTextView tvStatu;
	public ComTextView tvDate;
	public ComTextView tvTime;

	public ThreeTextVView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);

	}

	public ThreeTextVView(Context context) {
		super(context);
		init(context, null);

	}

	public void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		tvStatu = new ComTextView(context);
		tvStatu.setText("已下单");
		tvStatu.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		tvStatu.setTextColor(Color.parseColor("#333333"));
		LayoutParams tvStatuParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The margins space the stack: 4 dp above the status, 4 dp above the date, and 5 dp below
		// both date and time, so the date and time lines sit 5 dp apart.
		tvStatuParams.setMargins(0, PhoneUtil.dip2px(4), 0, 0);
		addView(tvStatu, tvStatuParams);

		tvDate = new ComTextView(context);
		// The date and time share size 20 and one colour, smaller than the status's 24, so they
		// read as secondary lines.
		tvDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		tvDate.setTextColor(Color.parseColor("#999999"));
		LayoutParams tvDateParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvDateParams.setMargins(0, PhoneUtil.dip2px(4), 0, PhoneUtil.dip2px(5));
		addView(tvDate, tvDateParams);

		tvTime = new ComTextView(context);
		tvTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		tvTime.setTextColor(Color.parseColor("#999999"));
		LayoutParams tvTimeParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tvTimeParams.setMargins(0, 0, 0, PhoneUtil.dip2px(5));
		addView(tvTime, tvTimeParams);
	}

}
