/*
 * Shows one ImageView filling this frame, starting with a placeholder drawable until a caller
 * replaces it. Both constructors run init to build that child, and the accessors work on it.
 */
package com.zennerel.android.pictrue;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennerel.android.jlfnb.R;

public class RadioPicItemView extends FrameLayout {
	private ImageView img;
	
	public RadioPicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public RadioPicItemView(Context context) {
		super(context);
		init(context, null);
	}

	public void init(Context context, AttributeSet attrs) {
		img = new ImageView(context);
		img.setImageResource(R.drawable.icon_empty);
		// Fills the whole frame by scaling to cover and cropping the overflow, so there are no
		// empty bands.
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(img,imgParams);
	}
	public ImageView getImageView(){
		return img;
	}
	/**
	 * img is never null here because every constructor runs init first.
	 */
	public void setImageResource(int id){
		img.setImageResource(id);
	}
}
