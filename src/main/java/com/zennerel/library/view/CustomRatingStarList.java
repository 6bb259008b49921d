/*
 * Displays a star rating in a horizontal row, with a grey label in front by default, and starts as
 * display-only. The constructor arguments choose the label and the inflated layout before init
 * runs. The remaining methods pass straight through to the RatingBar found in that layout, so that
 * bar must exist for any setter to work.
 */
package com.zennerel.library.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;

public class CustomRatingStarList extends LinearLayout{

	private LayoutInflater mInflater;
	private RatingBar ratingBar;
	private int width;
	private int height;
	private ComTextView txtTag;
		
	/**
	 * Both use -1 to mean "not given". A resId of -1 selects the default star layout, and a flag
	 * of -1 adds the label; any other flag leaves the label out.
	 */
	private int resId=-1;
	private int flag=-1;
	
	public CustomRatingStarList(Context context) {
		super(context);
        init(context);
	}

	public CustomRatingStarList(Context context,int flag) {
		super(context);
		this.flag=flag;
        init(context);
	}
	
	public CustomRatingStarList(Context context,int resId,int flag) {
		super(context);
		this.resId=resId;
		this.flag=flag;
        init(context);
	}

	public void init(Context context) {	
		this.setOrientation(LinearLayout.HORIZONTAL);
		// The label is added before the stars so that it sits to their left in this horizontal
		// row.
		if(flag==-1)
		{
			txtTag=new ComTextView(context);
			txtTag.setText("满意度：");
			txtTag.setTextColor(Color.parseColor("#999999"));
			txtTag.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp( 20));
	        LinearLayout.LayoutParams txtTagParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	        this.addView(txtTag,txtTagParams);
		}

		mInflater = LayoutInflater.from(context);
 
		View v=null;
		
		// A custom layout passed as resId must still contain a RatingBar with id myRatingBar4,
		// because the lookup below uses that id for either layout.
		if(resId==-1)
			v=mInflater.inflate(R.layout.star_rating_list, null);
		else
			v=mInflater.inflate(resId, null);
		ratingBar = (RatingBar) v.findViewById(R.id.myRatingBar4);
		// Users cannot change the stars until setIsIndicator(false) is called, so a change
		// listener receives no touches before that.
		ratingBar.setIsIndicator(true);
		
		this.addView(v);
	}
	public void setTag(String text)
	{
		this.txtTag.setText(text);
	}
	public void setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener listener)
	{
		ratingBar.setOnRatingBarChangeListener(listener);
	}
	public void setRating(float num)
	{
		ratingBar.setRating(num);
	}
	public float getRating()
	{
		return ratingBar.getRating();
	}
	public void setIsIndicator(boolean isIndicator)
	{
		ratingBar.setIsIndicator(isIndicator);
	}
	public int getRatingBarHeight(){
		return height;
	}
	public int getRatingBarWidth() {
		return width;
	}
	

}
