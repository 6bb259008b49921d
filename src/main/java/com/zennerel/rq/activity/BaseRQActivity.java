/*
 * Gives sign-up, login and password-recovery style screens a shared layout: a white scroll view
 * holding one vertical, centred column whose first child is a 48dp back bar. onCreate builds this
 * tree, so subclasses can add their own views to layout after super.onCreate returns. The bar's
 * left arrow hides the soft keyboard and closes the screen, and onReceive also closes it.
 */
package com.zennerel.rq.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zennerel.android.baseActivity.BaseActivity;
import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.BarView;

/*
 *类名：BaseRQActivity.java<br>
 *
 *
 *描述：基础Activity，头部上个页面和按钮,适用于注册，登录，找回密码等界面<br>
 */
public class BaseRQActivity extends BaseActivity {
	protected Context context;

	protected BarView barView;
	protected LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title request has to come before setContentView, which initView calls.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.context = this;
		initView();
	}

	public void initView() {
		// The tree is scroll view, then layout, then bar, so the bar scrolls away with the content
		// and does not stay pinned.
		ScrollView sl = new ScrollView(context);
		sl.setBackgroundColor(Color.WHITE);
		android.view.ViewGroup.LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setContentView(sl, params);

		// contentView
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.WHITE);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		sl.addView(layout, layoutParams);

		barView = new BarView(context);
		barView.setBackgroundResource(R.drawable.top_line_e1e1e1);
		// Both texts are empty, so only the left arrow shows until a subclass sets a title.
		barView.initView(com.zennerel.library.R.drawable.arrow_left, "", Color.parseColor("#F04877"),
				PhoneUtil.px2sp(36), "", Color.parseColor("#F04877"),
				PhoneUtil.px2sp(30));
		LinearLayout.LayoutParams barViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				PhoneUtil.dip2px(48));
		layout.addView(barView, barViewParams);
		barView.setOnLeftClickListener(new BarView.OnLeftClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from hiding the keyboard is dropped, so finish still runs.
				try {
					MddApplication.hideSoftInput(BaseRQActivity.this);
				} catch (Exception e) {
				}
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Code that reads context after destroy will get null.
		context = null;
		super.onDestroy();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Every call closes the screen, whatever the intent holds.
		finish();
	}
}
