/*
 * A vertical, centred two-line cell that shows a day label above a smaller date label, both grey
 * at first. The constructors call init, which builds both text views once. setText fills them, and
 * setChecked switches between a stroked background with white text and no background with grey
 * text, using setTextColor to recolour both lines together.
 */
package com.zennerel.library.appo.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

/**
 * 自定义预约时间日期选择view
 */
public class AppoTimeItemView extends LinearLayout {

	/**
	 * Built in init. setText and setTextColor rely on init having run, and both constructors
	 * ensure it has.
	 */
	protected ComTextView txtDay;
	protected ComTextView txtDate;

	public AppoTimeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AppoTimeItemView(Context context) {
		super(context);
		init(context, null);
	}

	public void init(Context context, AttributeSet attrs) {

		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		
		{
			txtDay = new ComTextView(context);
			txtDay.setGravity(Gravity.CENTER);

			// The day is sized from 24 and the date from 20, so the day reads as the heading line.
			txtDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
			txtDay.setTextColor(Color.parseColor("#666666"));
			
			LinearLayout.LayoutParams txtDayParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(txtDay, txtDayParams);
		}

		{
			txtDate = new ComTextView(context);
			txtDate.setGravity(Gravity.CENTER);
		
			txtDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
			txtDate.setTextColor(Color.parseColor("#666666"));
			
			LinearLayout.LayoutParams txtDateParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(txtDate, txtDateParams);
		}
	}

	/**
	 * 设置时间选择
	 * 
	 * @param context
	 * @param isChecked
	 */
	public void setChecked(Context context, boolean isChecked) {
		// The checked state is not stored; it only changes the look, so callers must reapply it.
		// The context argument is not used.
		if (isChecked) {
			setBackgroundResource(R.drawable.bg_stroke_r10);
			setTextColor(Color.WHITE);
		} else {
			setTextColor(Color.parseColor("#666666"));
			// A null background removes the stroke drawable set in the checked branch.
			setBackgroundDrawable(null);
		}

	}

	public void setText(String day, String date) {
		txtDay.setText(day);
		txtDate.setText(date);
	}

	public void setTextColor(int color) {
		txtDay.setTextColor(color);
		txtDate.setTextColor(color);
	}
}
