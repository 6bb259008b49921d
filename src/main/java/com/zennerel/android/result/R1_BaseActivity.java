/*
 * Base activity that replaces the action bar with a BarView showing a back arrow and a fixed
 * title, and offers a helper for label/value rows. onCreate stores the activity as context before
 * building the bar, because BarView is created from that field. The protected actionBar, barView
 * and context fields are set once super.onCreate has run. Any onReceive call closes the activity.
 */
package com.zennerel.android.result;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennerel.android.baseActivity.BaseActivity;
import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.BarView;
import com.zennerel.view.ComTextView;

public class R1_BaseActivity extends BaseActivity {
	protected ActionBar actionBar;
	protected BarView barView;
	protected Context context;
	@SuppressLint("NewApi")
	private	void customBarView(){
		// The home icon and default title are hidden so that only the custom view shows.
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);//设置自定义标题
		actionBar.setDisplayShowHomeEnabled(false);//设置箭头Homer
		actionBar.setDisplayShowTitleEnabled(false);
		barView = new BarView(context);
		barView.setBackgroundResource(R.drawable.white_line_6);
		barView.initView(R.drawable.arrow_left, "", Color.parseColor("#F04877"), PhoneUtil.px2sp(36), "", Color.parseColor("#F04877"), PhoneUtil.px2sp(30));
		barView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		barView.initText("订单确认","");
		barView.tvOther.setCompoundDrawablePadding(PhoneUtil.dip2px(3));
		// The left arrow works as back: tapping it finishes the activity.
		barView.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		(actionBar).setCustomView(barView);
	}
	
	/**
	 * Appends a 40dip row to vg, with a grey label holding tag followed by a darker value view. It
	 * returns the value view so the caller can fill in its text later. Each call adds one more
	 * row.
	 */
	public ComTextView initDouTextView(ViewGroup vg, Context context, String tag) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundColor(Color.WHITE);
		linearLayout.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		linearLayout.setLayoutParams(params);
		ComTextView txtTag = new ComTextView(context);
		txtTag.setId(1001);
		txtTag.setText(tag);
		txtTag.setGravity(Gravity.CENTER_VERTICAL);
		txtTag.setTextColor(Color.parseColor("#999999"));
		txtTag.setTextSize(0, PhoneUtil.px2sp(24));
		// The explicit indexes put the label first and the value second within the row.
		linearLayout.addView(txtTag,0);
		ComTextView txtValue = new ComTextView(context);
		txtValue.setId(1002);
		txtValue.setPadding(PhoneUtil.dip2px(4), 0, 0, 0);
		txtValue.setGravity(Gravity.CENTER_VERTICAL);
		txtValue.setTextColor(Color.parseColor("#333333"));
		txtValue.setTextSize(0, PhoneUtil.px2sp(28));
		linearLayout.addView(txtValue,1);
		vg.addView(linearLayout);
		return txtValue;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before customBarView, which builds BarView from this field.
		context = this;
		customBarView();
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		// Finishes the activity whatever intent arrives.
		finish();
	}
}
