/*
 * Builds a coupon card entirely in code: a white RelativeLayout holding a horizontally centered
 * background panel with three white text views for price, title and expiry time. Both constructors
 * store the context and call init, which creates those views. initData must therefore run after
 * construction, and it fills the views from a map using the keys discount, couponTitle and
 * expiresTime.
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
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class SpecialCouponItemView extends RelativeLayout{
	
	protected Context context;
	protected RelativeLayout content;
	protected ComTextView txtPrice;
	protected ComTextView txtTag;
	protected ComTextView txtTime;
	@SuppressLint("SimpleDateFormat")
	protected SimpleDateFormat sdf=new SimpleDateFormat("yyyy.MM.dd HH:mm");


	public SpecialCouponItemView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context=context;
		init(context, attrs);
	}

	public SpecialCouponItemView(Context context) {
		super(context);
		this.context=context;
		init(context, null);
	}
	
	public void init(Context context,AttributeSet attrs){	
		setBackgroundColor(Color.WHITE);
		content=new RelativeLayout(context);
		content.setBackgroundResource(R.drawable.bg__coupon_effect);
		// The panel size is fixed at 320 by 80, with the width converted by dip2px1 and the height
		// by dip2px, so it does not stretch with the parent.
		LayoutParams content_param=new LayoutParams(PhoneUtil.dip2px1(320), PhoneUtil.dip2px(80));
		content_param.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
		addView(content,content_param);

		txtPrice=new ComTextView(context);
		txtPrice.setId(2001);
		txtPrice.setTextColor(Color.WHITE);
		txtPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(24));
		LayoutParams txtPrice_param=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtPrice_param.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		txtPrice_param.setMargins(PhoneUtil.dip2px(55), 0, 0, 0);
		content.addView(txtPrice,txtPrice_param);

		txtTag=new ComTextView(context);
		txtTag.setTextColor(Color.WHITE);
		txtTag.setId(2002);
		txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(30));
		LayoutParams txtTag_param=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		txtTag_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		txtTag_param.setMargins(0, PhoneUtil.dip2px(23), PhoneUtil.dip2px(54), 0);
		content.addView(txtTag,txtTag_param);

		txtTime=new ComTextView(context);
		txtTime.setTextColor(Color.WHITE);
		txtTime.setId(2003);
		txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(20));
		LayoutParams txtTime_param=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// BELOW points at txtTag through the id set on it above, so that id must be assigned
		// before this rule is built.
		txtTime_param.addRule(RelativeLayout.BELOW,txtTag.getId());
		txtTime_param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
		txtTime_param.setMargins(0, 0, PhoneUtil.dip2px(31), 0);
		content.addView(txtTime,txtTime_param);
	}
	
	public void initData(Map<String, Object> params){
		// Any exception silently ends the remaining steps, so views already set keep their new
		// text and later ones keep their old text.
		try {
			String temp=""+params.get("discount");
			// Removes every ".00", so "50.00" becomes "50" while "12.50" stays unchanged; a
			// missing key arrives here as the text "null".
			temp=temp.replace(".00", "");
			SpannableString span=new SpannableString(temp);
			// Enlarges everything after the first character, so for "x50" only "50" gets the big
			// size; an empty string makes start 1 exceed end 0, setSpan throws, and no view is
			// updated.
			span.setSpan(new AbsoluteSizeSpan(PhoneUtil.px2sp(72)),1,span.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			txtPrice.setText(span);
			txtTag.setText(""+params.get("couponTitle"));
			// expiresTime is taken as seconds and multiplied by 1000 for Date, so 1000000000
			// becomes 1000000000000 ms; a non-numeric value throws before the time label changes.
			temp=sdf.format(new Date(Long.parseLong(""+params.get("expiresTime"))*1000));
			txtTime.setText("有效期至"+temp);
		} catch (Exception e) { }
	}
}
