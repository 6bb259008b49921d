/*
 * Lays out a row of two equal-width product cards and highlights the card whose "id" matches the
 * current selection. init builds both cards once with the unchosen background. initData must then
 * be called to fill them. It resets each card's background every time, so a reused row keeps no
 * stale highlight. A null second map hides the second card but keeps its space.
 */
package com.zennerel.appoion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;

import java.util.Map;

public class AppoiProGridItemView extends LinearLayout {
	private AppoiProItemView aivProOne;
	private AppoiProItemView aivProTwo;

	public AppoiProGridItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AppoiProGridItemView(Context context) {
		super(context);
		init(context, null);
	}

	public void init(Context context, AttributeSet attrs) {
		setPadding(PhoneUtil.dip2px1(6), 0, PhoneUtil.dip2px1(6), 0);
		// Width 0 with weight 1 splits the row's width equally between the two cards, and the same
		// params object is passed to both addView calls. Row padding and card margins are each
		// dip2px1(6), so the outer edges and the gap between cards each get twice that amount.
		LayoutParams params = new LayoutParams(
				0, LayoutParams.WRAP_CONTENT, 1);
		params.setMargins(PhoneUtil.dip2px1(6), 0, PhoneUtil.dip2px1(6), 0);
		aivProOne = new AppoiProItemView(context);
		aivProOne.setId(1000);
		aivProOne.setBackgroundResource(R.drawable.bg_unchosen_pro);
		addView(aivProOne, params);
		aivProTwo = new AppoiProItemView(context);
		aivProTwo.setId(1001);
		aivProTwo.setBackgroundResource(R.drawable.bg_unchosen_pro);
		addView(aivProTwo, params);
	}

	public void initData(Context context, 
			Map<String, Object> mapOne, 
			Map<String, Object> mapTwo,
			int currentPro) {
		aivProOne.initData(context, mapOne);
		// The match is done on strings, so a currentPro of 5 matches an "id" of Integer 5 or
		// String "5". A missing id gives "null" and never matches. mapOne is dereferenced, so it
		// must not be null.
		if (new StringBuilder(String.valueOf(currentPro)).toString()
				.equals(mapOne.get("id") + "")) {
			aivProOne.setBackgroundResource(R.drawable.bg_chosen_pro);
		} else {
			aivProOne.setBackgroundResource(R.drawable.bg_unchosen_pro);
		}
		
		// INVISIBLE rather than GONE keeps the second slot's weight, so a lone last item still
		// takes only half the row.
		if(mapTwo==null){
			aivProTwo.setVisibility(android.view.View.INVISIBLE);
		}else{
			aivProTwo.setVisibility(android.view.View.VISIBLE);
			aivProTwo.initData(context, mapTwo);
			if (new StringBuilder(String.valueOf(currentPro)).toString()
					.equals(mapTwo.get("id") + "")) {
				aivProTwo.setBackgroundResource(R.drawable.bg_chosen_pro);
			} else {
				aivProTwo.setBackgroundResource(R.drawable.bg_unchosen_pro);
			}
		}
	
	}

}
