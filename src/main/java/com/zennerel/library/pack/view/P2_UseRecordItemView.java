/*
 * Shows one usage-record row: the package name on a single truncated line at the top left, the use
 * time at the top right, and the order number under the name. initData fills these from a map.
 * When the state is 8 it puts a colored tag before the name, and it turns useTime from seconds
 * into a formatted date and time.
 */
package com.zennerel.library.pack.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class P2_UseRecordItemView extends RelativeLayout {

	/**
	 * Formats as year.month.day hour:minute in the device's default time zone.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	private ComTextView txtName, txtTime, txtNum;

	public P2_UseRecordItemView(Context context) {
		super(context);
		init(context, null);
	}

	public P2_UseRecordItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		setBackgroundColor(Color.WHITE);
		setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10), PhoneUtil.dip2px(12), PhoneUtil.dip2px(10));
		txtName = new ComTextView(context);
		txtName.setId(1000);
		txtName.setSingleLine();
		txtName.setEllipsize(TextUtils.TruncateAt.END);
		txtName.setTextColor(Color.parseColor("#333333"));
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		// Capping the width makes a long name end in an ellipsis instead of running into the
		// right-aligned time.
		txtName.setMaxWidth(PhoneUtil.dip2px1(180));
		LayoutParams txtNameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(txtName, txtNameParams);

		txtTime = new ComTextView(context);
		txtTime.setId(1001);
		txtTime.setTextColor(Color.parseColor("#333333"));
		txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtTimeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtTimeParams.addRule(ALIGN_PARENT_RIGHT, -1);
		addView(txtTime, txtTimeParams);

		txtNum = new ComTextView(context);
		txtNum.setId(1002);
		txtNum.setTextColor(Color.parseColor("#999999"));
		txtNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(20));
		LayoutParams txtNumParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		txtNumParams.addRule(ALIGN_LEFT, 1000);
		txtNumParams.addRule(BELOW, 1000);
		txtNumParams.setMargins(0, PhoneUtil.dip2px(9), 0, 0);
		addView(txtNum, txtNumParams);
	}
	/**
	 * Built the first time a state-8 record is bound, then reused for each later one.
	 */
	private SpannableString span;

	public void initData(Context context, Map<String, Object> params) {
		// append adds to whatever text is already there, so clearing first stops titles from
		// piling up when the row is bound again without the tag.
		txtName.setText("");
		String title = params.get("packageName") + "";
		if ("8".equals(params.get("state") + "")) {
			if (span == null) {
				span = new SpannableString( "【退回】");
				// INCLUSIVE_EXCLUSIVE leaves text appended at the end outside the span, so only
				// the tag takes the color and the title does not.
				span.setSpan(	new ForegroundColorSpan(Color.parseColor("#F04877")), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			txtName.setText(span);
		}

		txtName.append(title);

		// useTime is in seconds; multiplying by 1000 gives the milliseconds that Date expects.
		txtTime.setText(sdf.format(new Date(Long.parseLong(params.get("useTime")
				+ "") * 1000)));
		if (params.get("orderNum").equals("")) {
			txtNum.setText("订单：" + params.get("orderNum"));
		}else{
			txtNum.setText("订单：" + params.get("orderNum"));
		}
	}

}
