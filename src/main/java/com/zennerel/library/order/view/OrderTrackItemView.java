/*
 * Shows one entry of an order's tracking timeline as a horizontal row: a small marker image, a
 * status text and a timestamp. init builds the three children once. initData then picks the top,
 * middle or bottom marker from its tag and fills both texts from a map, formatting the time with
 * the sdf field.
 */
package com.zennerel.library.order.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class OrderTrackItemView extends LinearLayout {
	protected ImageView img;
	protected ComTextView txtStatu;
	protected ComTextView txtTime;
	/*定义时间格式转换*/
    @SuppressLint("SimpleDateFormat")
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd  HH:mm:ss");

	public OrderTrackItemView(Context context) {
		super(context);
		init(context,null);
	}

	public OrderTrackItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}
	
	/**
	 * The marker starts as the middle icon, so a row shown before initData looks like a middle
	 * entry.
	 */
	public void init(Context context,AttributeSet attrs){
		setGravity(Gravity.CENTER_VERTICAL);
		img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		img.setImageResource(R.drawable.icon_track_center);
		LayoutParams imgParams = new LayoutParams(PhoneUtil.dip2px(12), PhoneUtil.dip2px(24));
		imgParams.setMargins(PhoneUtil.dip2px(12), 0, 0, 0);
		addView(img, imgParams);
		
		txtStatu = new ComTextView(context);
		txtStatu.setTextColor(Color.parseColor("#333333"));
		txtStatu.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtStatuParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		txtStatuParams.setMargins(PhoneUtil.dip2px(9), 0, 0, 0);
		addView(txtStatu,txtStatuParams);
		
		txtTime = new ComTextView(context);
		txtTime.setTextColor(Color.parseColor("#666666"));
		txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LayoutParams txtTimeParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		txtTimeParams.setMargins(PhoneUtil.dip2px(5), 0, 0, 0);
		addView(txtTime,txtTimeParams);
		
	}
	
	/**
	 * @param params
	 * @param tag 0.顶部 1.中间 2.底部
	 */
	public void initData(Map<String, Object> params,int tag){
		// Any tag other than 0, 1 or 2 leaves the current marker image unchanged.
		switch (tag) {
		case 0:
			img.setImageResource(R.drawable.icon_track_top);
			break;
		case 1:
			img.setImageResource(R.drawable.icon_track_center);
			break;
		case 2:
			img.setImageResource(R.drawable.icon_track_bottom);
			break;
		default:
			break;
		}
		
		// A missing stateName shows as the text "null".
		txtStatu.setText(""+params.get("stateName"));
		
		// actionTime is read as seconds and scaled to milliseconds, e.g. 90 becomes 90000 ms. A
		// missing or non-numeric value makes Long.parseLong throw NumberFormatException, which is
		// not caught here.
		txtTime.setText(sdf.format(new Date(Long.parseLong(""+params.get("actionTime"))*1000)));
	}
	
	
}
