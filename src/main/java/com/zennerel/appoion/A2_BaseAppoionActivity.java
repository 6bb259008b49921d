/*
 * Gives every appointment screen the same top bar: onCreate stores the activity as context and
 * then replaces the system action bar content with a BarView whose left arrow finishes the
 * activity. Subclasses call super.onCreate first and can then use context and barView, for example
 * to change the title.
 */
package com.zennerel.appoion;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.BarView;

/**
 * 预约项目基类
 * 
 */
public class A2_BaseAppoionActivity extends Activity 
{
	protected Context context;
	protected ActionBar actionBar;
	protected BarView barView;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The activity keeps a reference to itself so subclasses and anonymous listeners can build
		// views from context; onDestroy clears it again.
		this.context = this;
		
		this.customBarView();
	}
	
	@SuppressLint("NewApi")
	private void customBarView()
	{
		// This needs a theme that has an action bar, because getActionBar returns null without
		// one.
		actionBar = this.getActionBar();
		// Enabling the custom view while hiding the home icon and title leaves BarView as the only
		// content of the action bar.
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);

		barView = new BarView(context);
		barView.setBackgroundResource(R.drawable.white_line_6);
		barView.initView(R.drawable.arrow_left, "", Color.parseColor("#F04877"), PhoneUtil.px2sp(36), "", Color.parseColor("#F04877"), PhoneUtil.px2sp(30));
		barView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// This is the default title; subclasses overwrite it after super.onCreate returns.
		barView.initText("预约时间", "");
		
		actionBar.setCustomView(barView);
		
		//left
		barView.setOnLeftClickListener(new BarView.OnLeftClickListener() 
		{
			public void onClick(View view) 
			{
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() 
	{
		// After this, context is null for any listener or subclass code that still reads it.
		context = null;
		
		super.onDestroy();
	}
}
