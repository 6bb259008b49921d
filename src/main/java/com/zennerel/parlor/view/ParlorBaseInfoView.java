/*
 * Builds, in code, a RelativeLayout card showing a record's name, address, star rating, distance
 * from the current location and a call button, then fills it from a map through initData. init
 * must run first, and both constructors call it, because initData writes into the child views it
 * creates. Each child gets a fixed id so that later children can be placed relative to it with
 * RelativeLayout rules. The call button reads phoneNum, which is set only by initData.
 */
package com.zennerel.parlor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;
import com.zennerel.library.view.CustomRatingBarSmall;
import com.zennerel.service.utils.Service;
import com.zennerel.utils.Utils;

import java.text.DecimalFormat;
import java.util.Map;

public class ParlorBaseInfoView extends RelativeLayout {
	protected ComTextView txtName,txtAddr,txtDistan;
	protected CustomRatingBarSmall ratingBar;
	protected ImageButton imgButton;
	protected String phoneNum;
	
	public ParlorBaseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ParlorBaseInfoView(Context context) {
        super(context);
        init(context,null);
    }

    public void init(final Context context, AttributeSet attrs) {
    	
    	LayoutParams lp1;
    	
    	/**
    	 * 	名称
    	 */
    	txtName=new ComTextView(context);
		// Ids must be set before later views reference them in addRule; the same holds for ids
		// 3001 to 3005 below.
		txtName.setId(3000);
		txtName.setSingleLine();
		txtName.setTextColor(Color.parseColor("#333333"));
		txtName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(38));
		lp1=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		addView(txtName,lp1);
		
		
		/**
		 * 	地址
		 */
    	txtAddr=new ComTextView(context);
    	txtAddr.setId(3001);
    	txtAddr.setMaxLines(2);
    	txtAddr.setMaxWidth(PhoneUtil.dip2px(235));
    	txtAddr.setTextColor(Color.parseColor("#666666"));
    	txtAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
    	
    	lp1=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    	lp1.addRule(RelativeLayout.BELOW, txtName.getId());
    	lp1.setMargins(0, PhoneUtil.dip2px(6), 0, PhoneUtil.dip2px(8));
    	addView(txtAddr,lp1);
		  
		/**
		 * 	评分
		 */
		ratingBar=new CustomRatingBarSmall(context, R.layout.star_rating_5, 0);
		ratingBar.setId(3002);
		lp1=new LayoutParams(LayoutParams.WRAP_CONTENT,PhoneUtil.dip2px(15));
		lp1.addRule(RelativeLayout.BELOW, txtAddr.getId());
		addView(ratingBar,lp1);

		/**
		 * 	距离
		 */
		txtDistan=new ComTextView(context);
		txtDistan.setGravity(Gravity.CENTER_VERTICAL);
		txtDistan.setCompoundDrawablePadding(PhoneUtil.dip2px(2));
		txtDistan.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_loaction_gray), null, null, null);
		txtDistan.setId(3003);
		txtDistan.setTextColor(Color.parseColor("#333333"));
		txtDistan.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		
		lp1=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// Shares a row with the rating bar, 38dp to its right, with both placed just under the
		// address.
		lp1.addRule(RelativeLayout.RIGHT_OF, ratingBar.getId());
		lp1.addRule(RelativeLayout.BELOW, txtAddr.getId());
		lp1.setMargins(PhoneUtil.dip2px(38), 0, 0, 0);
		addView(txtDistan,lp1);
		
		/**
		 * 分割线
		 */
		View line=new View(context);
		line.setId(3004);
		line.setBackgroundColor(Color.parseColor("#E1E1E1"));
		// A vertical divider 1 pixel wide and 24dp high, level with the top of the address and
		// 60dp in from the right edge.
		lp1=new LayoutParams(1,PhoneUtil.dip2px(24));
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		lp1.addRule(RelativeLayout.ALIGN_TOP,txtAddr.getId());
		lp1.setMargins(0, 0, PhoneUtil.dip2px(60), 0);
		addView(line,lp1);
		
		/**
		 * 电话图标
		 */
		imgButton=new ImageButton(context);
		imgButton.setId(3005);
		imgButton.setBackgroundColor(Color.TRANSPARENT);
		imgButton.setImageResource(R.drawable.icon_empty_phone);
		// The 24dp button with a 20dp right margin sits inside the 60dp strip to the right of the
		// divider, aligned with the divider's top.
		lp1=new LayoutParams(PhoneUtil.dip2px(24),PhoneUtil.dip2px(24));
		lp1.setMargins(0, 0, PhoneUtil.dip2px(20), 0);
		lp1.addRule(RelativeLayout.ALIGN_TOP,line.getId());
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		addView(imgButton,lp1);
    	
    	imgButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// phoneNum is still null until initData runs, and an empty number is passed in
				// that case.
				if(phoneNum!=null)
				{
					Service.toCallService(context,phoneNum);
				}
				else 
				{
					Service.toCallService(context,"");
				}
			}
		});
    }
    
    public void initData(Map<String,Object> map)
	{
    	// String concatenation turns a missing key into the text "null", so phoneNum is never null
    	// after this call.
    	phoneNum=""+map.get("telphone");
    	txtName.setText(""+map.get("name"));
    	txtAddr.setText(""+map.get("address"));
    	// The rating stays at 5 when scores is missing or not a number, because parsing "null"
    	// throws and the exception is caught.
    	float scroes=5;
    	try
    	{
    		scroes=Float.parseFloat(""+map.get("scores"));
    	}
    	catch (Exception e) {
		}
		ratingBar.setRating(scroes);
		// The distance stays 0 if the current location or either coordinate fails to parse, which
		// falls through to the last branch and shows >50km.
		double getdiqiuDistance=0;
		try
		{
			LatLng satrLatLng=new LatLng(Utils.lat,Utils.lng);
			LatLng endLatLng=new LatLng(Double.parseDouble(""+map.get("latitude")),Double.parseDouble(""+map.get("longitude")));
			//计算两点之间的距离，单位:米
			DistanceUtil.getDistance(satrLatLng,endLatLng);
			getdiqiuDistance = DistanceUtil.getDistance(satrLatLng,endLatLng);
		}
		catch (Exception e) {
		}
		
		if(0<getdiqiuDistance&&getdiqiuDistance<1000){
			
		// Math.ceil returns a double, so 432.1 m becomes 433.0 and the text reads "433.0m".
		txtDistan.setText(Math.ceil(getdiqiuDistance)+"m");
		}else if( getdiqiuDistance>500000){
			
			txtDistan.setText(">50km");
		}else if(50000>getdiqiuDistance&&50<getdiqiuDistance){
			// Only distances from 1000 up to 50000 m reach this branch, since smaller ones matched
			// above; for example, 12345 m is shown as "12.3km".
			DecimalFormat df = new DecimalFormat("0.0");
			
			txtDistan.setText(df.format(getdiqiuDistance/1000)+"km");
		}else{
			// Reached for a distance of 0 and for distances from 50000 up to 500000 m.
			txtDistan.setText(">50km");
		}
	}
}
