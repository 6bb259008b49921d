/*
 * Base activity that the screens here extend: it sets context, registers for finish broadcasts and
 * replaces the action bar with a BarView that has a back arrow. Subclasses call super.onCreate
 * first and then set the title through barView. A subclass that sets isMine has its back arrow
 * also record "mine" and send a finish broadcast before closing. A received broadcast closes an
 * activity only when its state flag is true.
 */
package com.zennerel.mc;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.receive.FinishActivityReceive;
import com.zennerel.library.utils.BroadCastInten;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.BarView;

/**
 * 功能:基础Activity
 */
public class M1_BaseActivity extends FragmentActivity implements FinishActivityReceive.FinishActivityReceiveListener {

	/**
	 * Set to this activity in onCreate and cleared in onDestroy, so subclasses can use it only in
	 * between.
	 */
	protected Context context;
	protected BarView barView;
	protected ActionBar actionBar;
	/**
	 * When true, any finish broadcast received closes this activity.
	 */
	protected boolean state =false;
	/**
	 * When true, the back arrow also sets MddApplication.intent to "mine" and sends a finish
	 * broadcast.
	 */
	protected boolean isMine =false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		FinishActivityReceive.setFinishActivityReceiveListener(this);
		customBarView();
	}
	@Override
	protected void onDestroy() {
		// Cleared before super.onDestroy, so code that runs later must not rely on context.
		context = null;
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	@SuppressLint("NewApi")
	private void customBarView(){
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);//设置自定义的标题栏
		actionBar.setDisplayShowHomeEnabled(false);//不显示ActionBar的图标
		actionBar.setDisplayShowTitleEnabled(false);//不显示ActionBar的标准标题
		// Uses context, so onCreate must assign it before calling customBarView.
		barView = new BarView(context);
		barView.setBackgroundResource(R.drawable.white_line_6);
		barView.initView(R.drawable.arrow_left, "", Color.parseColor("#F04877"), PhoneUtil.px2sp(36), 
				"", Color.parseColor("#F04877"), PhoneUtil.px2sp(30));
		barView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)); 
		actionBar.setCustomView(barView);
		barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {
			@Override
			public void onClick(View v) {
				if(isMine){
					MddApplication.intent = "mine";
					// The broadcast is sent before this activity's own finish, and it only closes
					// other activities whose state is true.
					BroadCastInten.finishActivity(getApplicationContext(), null);
				}
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish runs first, and super still gets the event for its default back handling.
			finish();// 这里重写返回键
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(state){
			finish();
		}
	}
	

}
