/*
 * Lays out two equal-width AppoiCosItemView halves side by side and fills them from two map rows.
 * A half is marked current when its "id" entry equals the checked id as text. A null second row
 * hides the right half but keeps its space, so a lone item stays at half width.
 */
package com.zennerel.appoion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;

import java.util.Map;

public class AppoiCosGridItemView extends LinearLayout {

	public AppoiCosItemView cosOne;
	public AppoiCosItemView cosTwo;

	public AppoiCosGridItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AppoiCosGridItemView(Context context) {
		super(context);
		init(context, null);
	}

	public void init(Context context, AttributeSet attrs) {
		this.setPadding(PhoneUtil.dip2px1(6), 0, PhoneUtil.dip2px1(6), 0);
		// A width of 0 with weight 1 splits the row evenly between the halves; the same params
		// object is passed to both addView calls.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1);
		params.setMargins(PhoneUtil.dip2px1(6), 0, PhoneUtil.dip2px1(6), 0);

		cosOne = new AppoiCosItemView(context);
		cosOne.setId(1000);
		cosTwo = new AppoiCosItemView(context);
		cosTwo.setId(1001);
		cosOne.setBackgroundResource(R.drawable.bg_unchosen_pro);
		cosTwo.setBackgroundResource(R.drawable.bg_unchosen_pro);
		addView(cosOne, params);
		addView(cosTwo, params);
	}

	public void initData(Context context, Map<String, Object> oneParams, Map<String, Object> twoParams, int checked,
			String resetTime) {
		cosOne.initData(context, oneParams);
		
		// Compared as strings, so checked 7 matches an "id" of 7 or "7"; oneParams must not be
		// null, because get is called on it.
		if((new StringBuilder(String.valueOf(checked)).toString().equals(""+(oneParams.get("id"))))){
			cosOne.setCurrentStatus(true);
		}else{
			cosOne.setCurrentStatus(false);
		}
		if (twoParams == null) {
			// INVISIBLE rather than GONE keeps the left half at half width on an odd last row.
			cosTwo.setVisibility(View.INVISIBLE);
		} else {
			cosTwo.setVisibility(View.VISIBLE);
			cosTwo.initData(context, twoParams);
			// The same string match as the left half; because the status is set in both branches,
			// a recycled half never keeps an earlier mark.
			if((new StringBuilder(String.valueOf(checked)).toString().equals(""+(twoParams.get("id"))))){
				cosTwo.setCurrentStatus(true);
			}else{
				cosTwo.setCurrentStatus(false);
			}
		}
	}
	
	public void setOnClickListener(OnClickListener ol) {
	}
	public interface OnClickListener {
		public void onClick(View v, int id);
	}
}
