/*
 * Builds a picture tile in code: a center-cropped image filling the frame, a dark translucent
 * layer over it, and a checkbox near the top-right corner. Both constructors call init, and
 * callers then reach the parts through getters or toggle the checkbox.
 */
package com.zennerel.android.pictrue;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.utils.PhoneUtil;

public class PicItemView extends FrameLayout{

	private ImageView img;
	private CheckBox cBox;
	
	public PicItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public PicItemView(Context context) {
		super(context);
		init(context, null);
	}
	
	public void init(Context context,AttributeSet attrs){
		
		img = new ImageView(context);
		img.setImageResource(R.drawable.icon_empty);
		img.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// -1 is MATCH_PARENT for width and height, so the image fills the tile.
		FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(-1, -1);
		addView(img, imgParams);
		
		View background = new View(context);
		background.setBackgroundColor(Color.parseColor("#55000000"));
		FrameLayout.LayoutParams backgroundParams = new FrameLayout.LayoutParams(-1, -1);
		// Added after the image, so it draws on top and dims the picture.
		addView(background,backgroundParams);
		
		cBox = new CheckBox(context);
		cBox.setButtonDrawable(R.drawable.cus_checkbox);
		// -2 is WRAP_CONTENT, and adding the checkbox last keeps it above the dimming layer.
		FrameLayout.LayoutParams cBoxParams = new FrameLayout.LayoutParams(-2, -2,Gravity.RIGHT);
		cBoxParams.setMargins(0, PhoneUtil.dip2px(6), PhoneUtil.dip2px(6), 0);
		addView(cBox, cBoxParams);
	}
	
	public ImageView getImageView(){
		return img;
	}
	public CheckBox getCheckBox(){
		return cBox;
	}
	public void setImageResource(int resId){
		img.setImageResource(resId);
	}
	public void setCheckedable(boolean isVisible){
		if(isVisible){
			cBox.setVisibility(View.VISIBLE);
		}else {
			// GONE hides the checkbox and also takes it out of layout.
			cBox.setVisibility(View.GONE);
		}
	}
}
