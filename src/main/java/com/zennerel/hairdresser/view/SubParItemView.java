/*
 * Builds, in code, a salon row: a photo, the salon name, five diamond icons, a map icon with a
 * distance label, and a phone icon at the right edge behind a thin divider. init creates the
 * children, and initDiamonds adds the icon and distance row under the name. initData fills name,
 * photo and distance from a map and wires the phone icon to Service.toCallService with that map's
 * "telphone" value. Touches are consumed by the row itself, and a release near the left side of
 * the screen is reported to the registered OnSelectLinster.
 */
package com.zennerel.hairdresser.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zennerel.configure.Utils;
import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.service.utils.Service;
import com.zennerel.view.ComTextView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.Map;

public class SubParItemView extends RelativeLayout {

	private Context context;

	public SubParItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	public SubParItemView(Context context) {
		super(context);

		init(context, null);
	}

	public ImageView iv;
	public ComTextView tvAddress;
	public LinearLayout layout;
	public RelativeLayout.LayoutParams params;
	private ComTextView tv;
	private ImageView ivMap;
	private ImageView ivService;

	private float x1;
	private float x2;

	/**
	 * Returning true for every event keeps the gesture delivered here; onSelect fires on ACTION_UP
	 * only when the raw screen x is below dip2px1(200), and never if no listener is set.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			x1 = event.getRawX();
			break;
		case MotionEvent.ACTION_UP:
			x2 = event.getRawX();
			if (event.getRawX() < PhoneUtil.dip2px1(200)) {
				if (onSelectLinster != null) {
					onSelectLinster.onSelect(this);
				}
			}
			break;
		}

		return true;
	}

	public void init(Context context, AttributeSet attrs) {
		this.context = context;
	

		iv = new ImageView(context);
		iv.setId(1);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setImageResource(R.drawable.salon);

		RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(100), PhoneUtil.dip2px(60));
		ivParams.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10), PhoneUtil.dip2px(10), PhoneUtil.dip2px(10));

		addView(iv, ivParams);

		tvAddress = new ComTextView(context);
		tvAddress.setId(3);
		tvAddress.setTextColor(Color.parseColor("#333333"));
		tvAddress.setTextSize(0, PhoneUtil.px2sp(28));

		RelativeLayout.LayoutParams tvAddressParams = new RelativeLayout.LayoutParams(-2, -2);
		tvAddressParams.addRule(RelativeLayout.RIGHT_OF, 1);
		tvAddressParams.setMargins(0, PhoneUtil.dip2px(20), 0, 0);

		addView(tvAddress, tvAddressParams);

		View line = new View(context);

		line.setId(4);
		line.setBackgroundColor(Color.parseColor("#E1E1E1"));
		RelativeLayout.LayoutParams lineParams = new RelativeLayout.LayoutParams(1, PhoneUtil.dip2px(23));
		// The 58dp right margin equals the phone icon's width, so the divider sits just left of
		// that icon.
		lineParams.setMargins(0, 0, PhoneUtil.dip2px(58), 0);
		lineParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
		lineParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		addView(line, lineParams);

		ivService = new ImageView(context);

		ivService.setId(5);
		ivService.setImageResource(R.drawable.telephone);
		RelativeLayout.LayoutParams ivServiceParams = new RelativeLayout.LayoutParams(PhoneUtil.dip2px(58), PhoneUtil.dip2px(23));
		ivServiceParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		ivServiceParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);

		addView(ivService, ivServiceParams);

		initDiamonds(context);

		if (layout != null) {
			addView(layout, params);
		}

	}

	/**
	 * Sets both layout and params, which init then uses in addView; the row fills the parent below
	 * the name (id 3) and starts at the same left edge.
	 */
	public void initDiamonds(Context context) {
		layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		params = new RelativeLayout.LayoutParams(-1, -1);
		params.addRule(RelativeLayout.BELOW, 3);
		params.addRule(RelativeLayout.ALIGN_LEFT, 3);
		layout.setId(6);

		ImageView iv;
		LinearLayout.LayoutParams iParams = new LinearLayout.LayoutParams(-2, -2);
		// Negative side margins of -2dp pull neighbouring diamonds closer together.
		iParams.setMargins(PhoneUtil.dip2px(-2), 0, PhoneUtil.dip2px(-2), 0);

		for (int i = 0; i < 5; i++) {
			iv = new ImageView(context);
			iv.setImageResource(com.zennerel.android.jlfnb.R.drawable.diamond);
			layout.addView(iv, i, iParams);

		}

		ivMap = new ImageView(context);
		ivMap.setImageResource(R.drawable.map);
		LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(-2, -2);
		ivParams.setMargins(PhoneUtil.dip2px(18), 0, 0, 0);
		layout.addView(ivMap, ivParams);

		tv = new ComTextView(context);
		// This label text is shown only until initData replaces it with a computed distance.
		tv.setText("362m");
		tv.setTextColor(Color.parseColor("#999999"));
		tv.setTextSize(0, PhoneUtil.px2sp(24));

		LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(-2, -2);

		layout.addView(tv, tvParams);
	}

	private OnSelectLinster onSelectLinster;

	/**
	 * Distance runs from the static lat and lng in com.zennerel.utils.Utils to the salon's
	 * coordinates; any parse or lookup failure leaves it at 0.
	 */
	public void initData(Context context, Map<String, Object> params) {
		tvAddress.setText("" + params.get("parlorName"));
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage("" + params.get("parlorImage"), iv, Utils.getOptions(context, 3));
		
		double getdiqiuDistance = 0;
		try {
			LatLng satrLatLng = new LatLng(com.zennerel.utils.Utils.lat, com.zennerel.utils.Utils.lng);
			LatLng endLatLng = new LatLng(Double.parseDouble("" + params.get("parlorLatitude")), Double.parseDouble("" + params.get("parlorLongitude")));
			 DistanceUtil.getDistance(satrLatLng, endLatLng);
			

			getdiqiuDistance = DistanceUtil.getDistance(satrLatLng, endLatLng);
		} catch (Exception e) {

		}

		// Below 1000 m the value is rounded up and printed as a double, so 361.2 becomes "362.0m";
		// from 1000 to 50000 it is shown in km to one decimal, so 2345 becomes "2.3km"; above
		// 50000, and also for 0, the text is ">50km".
		if (0 < getdiqiuDistance && getdiqiuDistance < 1000) {
			tv.setText(Math.ceil(getdiqiuDistance) + "m");
		} else if (getdiqiuDistance > 50000) {
			tv.setText(">50km");
		} else if (50000 >= getdiqiuDistance && 1000 <= getdiqiuDistance) {
			DecimalFormat digits = new DecimalFormat("0.0");
			tv.setText(digits.format(getdiqiuDistance / 1000) + "km");

		} else {
			tv.setText(">50km");
		}

		// A new listener replaces the previous one on each bind, so the phone icon always uses the
		// map from the latest initData call.
		ivService.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Service.toCallService(context, "" + params.get("telphone"));
			}
		});
	}

	public void setOnSelectLinster(OnSelectLinster onSelectLinster) {
		this.onSelectLinster = onSelectLinster;
	}

	public static interface OnSelectLinster {
		public void onSelect(View v);
	}

}
