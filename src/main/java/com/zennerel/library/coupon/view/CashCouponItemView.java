/*
 * Builds one coupon card: a fixed-size coloured panel centred in a white row, with the coupon
 * title, terms and expiry stacked at the left and the amount at the right. Both constructors run
 * init, which creates all the views. initData then fills them from a map keyed by cType, discount,
 * couponTitle, term and expiresTime. A cType of 3 selects the discount background and every other
 * value selects the cash background. The isout flag lets subclasses keep their own background when
 * initData runs.
 */
package com.zennerel.library.coupon.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class CashCouponItemView extends RelativeLayout {
	protected Context context;
	@SuppressLint("SimpleDateFormat")
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
	/**
	 * When true, initData leaves the content background untouched.
	 */
	protected boolean isout = false;
	protected RelativeLayout content;
	protected ComTextView txtCategory, txtPrice, txtName, txtTime;

	public CashCouponItemView(Context context) {
		super(context);
		this.context = context;
		init(context, null);
	}

	public CashCouponItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		this.setBackgroundColor(Color.WHITE);
		content = new RelativeLayout(context);
		content.setBackgroundResource(R.drawable.bg_cash_coupon_effect);
		LayoutParams p1 = new LayoutParams(PhoneUtil.dip2px1(320),
				PhoneUtil.dip2px(80));
		// MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so passing it switches the
		// rule on; the same idiom recurs below.
		p1.addRule(RelativeLayout.CENTER_HORIZONTAL, LayoutParams.MATCH_PARENT);
		this.addView(content, p1);

		txtCategory = new ComTextView(context);
		// The fixed ids 1001 to 1003 exist so that sibling rules such as BELOW and ALIGN_LEFT can
		// refer to these views inside content.
		txtCategory.setId(1001);
		txtCategory.setTextColor(Color.WHITE);
		txtCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PhoneUtil.px2sp(20));
		LayoutParams p2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p2.setMargins(PhoneUtil.dip2px(30), PhoneUtil.dip2px(8), 0, 0);
		content.addView(txtCategory, p2);

		txtName = new ComTextView(context);
		txtName.setId(1002);
		txtName.setTextColor(Color.WHITE);
		int txtnamewid = PhoneUtil.dip2px1(200);
		txtName.setMaxWidth(txtnamewid);
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PhoneUtil.px2sp(24));
		LayoutParams p3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p3.addRule(RelativeLayout.BELOW, txtCategory.getId());
		p3.addRule(RelativeLayout.ALIGN_LEFT, txtCategory.getId());
		p3.setMargins(0, PhoneUtil.dip2px(3), 0, 0);
		content.addView(txtName, p3);

		txtTime = new ComTextView(context);
		txtTime.setId(1003);
		txtTime.setTextColor(Color.WHITE);
		txtTime.setPadding(0, 0, 0, PhoneUtil.dip2px(10));
		txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PhoneUtil.px2sp(24));
		LayoutParams p4 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, LayoutParams.MATCH_PARENT);
		// txtName is aligned with txtCategory, so aligning with txtName puts all three texts on
		// the same 30dp left margin.
		p4.addRule(RelativeLayout.ALIGN_LEFT, txtName.getId());
		content.addView(txtTime, p4);

		txtPrice = new ComTextView(context);
		txtPrice.setTextColor(Color.WHITE);
		txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				PhoneUtil.px2sp(24));
		LayoutParams p5 = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		p5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, LayoutParams.MATCH_PARENT);
		p5.addRule(RelativeLayout.CENTER_VERTICAL, LayoutParams.MATCH_PARENT);
		p5.setMargins(0, 0, PhoneUtil.dip2px(28), 0);
		content.addView(txtPrice, p5);
	}

	@SuppressLint("UseValueOf")
	public void initData(Map<String, Object> params) {
		// Concatenating with an empty string turns a missing key into the text null, which falls
		// through to the cash branch.
		String str = "" + params.get("cType");
		SpannableString ss = null;
		if ("3".equals(str)) {
			if (!isout)
				content.setBackgroundResource(R.drawable.bg_discount_coupon_effect);

			str = params.get("discount") + "";
			ss = new SpannableString(str);
			ss.setSpan(new AbsoluteSizeSpan(PhoneUtil.px2sp(72)),
					str.length() - 1, ss.length() - 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			if (!isout)
				content.setBackgroundResource(R.drawable.bg_cash_coupon_effect);

			str = params.get("discount") + "";
			// Drops the .00 part, so for example 20.00 shows as 20.
			str = str.replace(".00", "");
			ss = new SpannableString(str);
			// Leaves the first character at the base size and draws the rest at the larger size.
			ss.setSpan(new AbsoluteSizeSpan(PhoneUtil.px2sp(72)), 1,
					ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		txtPrice.setText(ss);
		txtCategory.setText(params.get("couponTitle") + "");
		txtName.setText(params.get("term") + "");
		// expiresTime is read as seconds and multiplied by 1000 for Date; a missing or non-numeric
		// value makes Long.parseLong throw NumberFormatException.
		String endstr = sdf.format(new Date(Long.parseLong(params
				.get("expiresTime") + "") * 1000));
		txtTime.setText("有效期至" + endstr);
	}
}
