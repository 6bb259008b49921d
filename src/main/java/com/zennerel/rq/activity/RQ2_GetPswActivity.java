/*
 * Builds a title-less, scrolling form entirely in code. onCreate makes a ScrollView the content
 * view, and initView fills it with a vertical, horizontally centred LinearLayout. That layout
 * holds one IvEditView set up with an icon, a phone-number hint and two colours.
 */
package com.zennerel.rq.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.view.IvEditView;

public class RQ2_GetPswActivity extends Activity{
	private Context context;

	protected void onCreate(Bundle savedInstanceState) {
		// The window feature is requested before super.onCreate and setContentView, because the
		// framework only accepts it before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		super.onCreate(savedInstanceState);
		this.context=this;
		ScrollView sl=new ScrollView(context);
		ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(sl,params);
		initView(sl);
	}
	public void initView(ScrollView sl){
		LinearLayout layout=new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		sl.addView(layout,layoutParams);
		IvEditView ivPhone=new IvEditView(context);
		ivPhone.initView(R.drawable.ic_launcher,"请输入手机号码",Color.parseColor("#dddddd"),Color.parseColor("#ffffff"));
		// The height of 80 is in raw pixels, so unlike a dp value it does not scale with screen
		// density.
		LinearLayout.LayoutParams ivPhoneParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80);
		layout.addView(ivPhone,ivPhoneParams);
	}
}
