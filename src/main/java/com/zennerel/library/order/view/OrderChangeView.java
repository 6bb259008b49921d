/*
 * Shows an order rescheduling notice as two stacked lines: a fixed tag label and the new
 * appointment time with an icon. init builds both lines, and initData sets only the time line,
 * from the map's reserveTime in seconds.
 */
package com.zennerel.library.order.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class OrderChangeView extends LinearLayout {

	protected ComTextView txtTime;
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");

	public OrderChangeView(Context context) {
		super(context);
		init(context, null);
	}

	public OrderChangeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {

		setOrientation(LinearLayout.VERTICAL);

		// Kept local because its text never changes after init.
		ComTextView txtTag = new ComTextView(context);
		txtTag.setText("【订单改签】");
		txtTag.setTextColor(Color.parseColor("#333333"));
		txtTag.setTextSize(0, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtTagParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 12dp from the left and 8dp above and below.
		txtTagParams.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(8), 0, PhoneUtil.dip2px(8));
		addView(txtTag, txtTagParams);

		txtTime = new ComTextView(context);
		txtTime.setGravity(Gravity.CENTER_VERTICAL);
		txtTime.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
		txtTime.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.icon_change_time), null, null, null);
		txtTime.setTextColor(Color.parseColor("#333333"));
		txtTime.setTextSize(0, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams txtTimeParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// No top margin, since the tag's 8dp bottom margin already spaces the two lines.
		txtTimeParams.setMargins(PhoneUtil.dip2px(12), 0, 0, PhoneUtil.dip2px(8));
		addView(txtTime, txtTimeParams);
	}

	public void initData(Map<String, Object> bean) {

		// reserveTime seconds times 1000 gives milliseconds, e.g. 1600000000 becomes "新预约时间：" plus
		// yyyy.MM.dd HH:mm in the device time zone; a missing or non-numeric value throws
		// NumberFormatException to the caller.
		txtTime.setText("新预约时间："+ sdf.format(new Date(Long.parseLong("" + bean.get("reserveTime"))*1000)));
		
	}
}
