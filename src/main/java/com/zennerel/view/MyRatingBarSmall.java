/*
 * Wraps a RatingBar inflated from the star_rating_2 layout in a vertically centred LinearLayout
 * and forwards rating, listener and indicator calls to it. It also reports the pixel width and
 * height of the star_3 drawable, read once in init.
 */
package com.zennerel.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.zennerel.library.R;

public class MyRatingBarSmall extends LinearLayout {

	private RatingBar ratingBar;
	private LayoutInflater mInflater;
	private int width;
	private int height;

	public MyRatingBarSmall(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		setGravity(Gravity.CENTER_VERTICAL);
		mInflater = (LayoutInflater) LayoutInflater.from(context);
		final View v = mInflater.inflate(R.layout.star_rating_2, null);
		ratingBar = (RatingBar) v.findViewById(R.id.myRatingBar);
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes only the image header, so outWidth and outHeight are filled without allocating
		// the bitmap.
		options.inJustDecodeBounds = true;// 只读取尺寸，不解码图片
		// 通过星星图片得到尺寸
		BitmapFactory.decodeResource(getResources(), R.drawable.star_3, options);
		// These are the star image's dimensions, not the measured size of the bar itself.
		width = options.outWidth;
		height = options.outHeight;
		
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

	/**
	 * 取得ratingBar的高度
	 */
	public int getRatingBarHeight() {
		// Returns the star image height read in init, not the height of the whole bar.
		return height;
	}
	
	/**
	 * 取得ratingBar的宽度
	 */
	public int getRatingBarWidth() {
		// Returns the width of one star image, not the width of the whole bar.
		return width;
	}
}
