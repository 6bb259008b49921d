/*
 * Wraps a RatingBar inflated from the star_rating_1 layout in a vertically centred LinearLayout.
 * It fixes the bar's height at 48dp and forwards rating, listener and indicator calls to it.
 */
package com.zennerel.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.zennerel.library.R;

public class MyRatingBar extends LinearLayout {

	private RatingBar ratingBar;
	private LayoutInflater mInflater;

	public MyRatingBar(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		setGravity(Gravity.CENTER_VERTICAL);
		mInflater = (LayoutInflater) LayoutInflater.from(context);
		// Inflated without a parent; the view is added to this layout at the end of init.
		final View v = mInflater.inflate(R.layout.star_rating_1, null);
		ratingBar = (RatingBar) v.findViewById(R.id.myRatingBar);

		// 高度设为48dp
		float scale = context.getResources().getDisplayMetrics().density;
		// This cast holds only when the RatingBar's parent in star_rating_1 is a LinearLayout.
		LayoutParams params = (LayoutParams) ratingBar.getLayoutParams();
		// Converts dp to pixels, rounding to nearest: at density 1.5, 48 * 1.5 + 0.5 = 72.5, which
		// truncates to 72.
		params.height = (int) ((48 * scale) + 0.5f);
		ratingBar.setLayoutParams(params);

		// The bar starts out interactive; setIsIndicator(true) makes it display-only.
		ratingBar.setIsIndicator(false);
		this.addView(v);
	}

	public void setOnRatingBarChangeListener(
			RatingBar.OnRatingBarChangeListener onRatingBarChangeListener) {
		ratingBar.setOnRatingBarChangeListener(onRatingBarChangeListener);
	}

	public void setRating(float num) {
		ratingBar.setRating(num);
	}

	public void setRating(int num) {
		ratingBar.setRating(num);
	}

	public float getRating() {
		return ratingBar.getRating();
	}

	public void setIsIndicator(boolean ev) {
		ratingBar.setIsIndicator(ev);
	}
}
