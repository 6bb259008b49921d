/*
 * Builds a two-page pack list screen entirely in code: a custom action bar, a 40dp tab strip
 * holding two text tabs split by a thin divider, a pink underline, and a ViewPager below the
 * strip. Tab clicks and page swipes both go through setCurrItem, which recolours the tab texts,
 * and startAnimation, which slides the underline between two precomputed offsets, x1 and x2. The
 * field index holds the selected tab's child position (0 or 2), not the page number.
 */
package com.zennerel.pack;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.zennerel.home.adapter.TabPagerAdapter;
import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.BarView;
import com.zennerel.library.view.BarView.OnLeftClickListener;
import com.zennerel.library.view.BarView.OnRightClickListener;
import com.zennerel.view.ComTextView;

import java.util.ArrayList;

/**
 * 套餐列表
 */
public class P1_PackListActivity extends FragmentActivity{
	
	protected BarView barView;
	protected ActionBar actionBar;
	private Context context;
	private View line;
	private ViewPager viewPager;
	private LinearLayout tabs;
	/**
	 * Child position of the selected tab inside tabs: 0 for the first tab and 2 for the second,
	 * because the divider sits at 1.
	 */
	private int index = 0;
	private TranslateAnimation translate;
	private FragmentTransaction transaction;
	private FragmentManager fragmentManager;
	private TabPagerAdapter mTabPagerAdapter;
	private ArrayList<Fragment> fragments;
	private FrameLayout layout;
	
	private final int PAGEID = 1001;
	
	/**
	 * Horizontal pixel offsets that centre the underline under the left and right tab; initTab
	 * computes them from the screen width.
	 */
	private int x1 = 0;
	private int x2 = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// context is set first because every view builder below passes it on, and initPageView
		// runs last because it needs the viewPager made in initViewGroup.
		context = this;
		customBarView();
		initViewGroup();
		initPageView();
	}
	
	@SuppressLint("NewApi") private void customBarView(){
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		barView = new BarView(context);
		barView.setBackgroundResource(R.drawable.white_line_6);
		barView.initView(R.drawable.arrow_left,"",Color.parseColor("#F04877"),PhoneUtil.px2sp(36f),"",Color.parseColor("#F04877"),PhoneUtil.px2sp(30f));
		barView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		barView.initText("我的套餐","使用记录");
		barView.tvOther.setCompoundDrawablePadding(PhoneUtil.dip2px(5));
		barView.setOnLeftClickListener(new OnLeftClickListener() {
			public void onClick(View v) {
				P1_PackListActivity.this.finish();
			}
		});
		barView.setOnRightClickListener(new OnRightClickListener() {
			public void onClick(View v) {
				Intent in = new Intent(context,P2_UseRecord.class);
				startActivity(in);
			}
		});
		actionBar.setCustomView(barView);
	}
	
	public void initViewGroup(){
		layout = new FrameLayout(context);
		LayoutParams vParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		setContentView(layout,vParams);
		// The FrameLayout stacks its children in insertion order: tab strip, underline, then the
		// pager, which is pushed down 40dp so it starts below the strip.
		initTab(layout);
		viewPager = new ViewPager(context);
		viewPager.setId(PAGEID);
		FrameLayout.LayoutParams valueParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		valueParams.setMargins(0, PhoneUtil.dip2px(40), 0, 0);
		layout.addView(viewPager,valueParams);
	}
	
	public void initTab(FrameLayout layout){
		tabs = new LinearLayout(context);
		tabs.setBackgroundColor(Color.WHITE);
		tabs.setOrientation(LinearLayout.HORIZONTAL);
		tabs.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams valueParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		layout.addView(tabs,valueParams);
		
		// Each tab takes about half the width and the underline is 60dp wide, so x1 centres it in
		// the left half and x2 adds half a screen. For example, on a 1080px screen where 60dp is
		// 180px, x1 = (540 - 180) / 2 = 180 and x2 = 540 + 180 = 720.
		x1 = (PhoneUtil.getWidth(context)/2 - PhoneUtil.dip2px(60))/2;
		x2 = PhoneUtil.getWidth(context)/2 + x1;
		
		line = new View(context);
		line.setBackgroundColor(Color.parseColor("#F04877"));
		FrameLayout.LayoutParams rbParams = new FrameLayout.LayoutParams(PhoneUtil.dip2px(60), 2);
		// The 2px underline sits 33dp down inside the 40dp strip at the left edge; only its
		// animation moves it across.
		rbParams.setMargins(0, PhoneUtil.dip2px(33), 0, 0);
		layout.addView(line,rbParams);
		
		LinearLayout.LayoutParams rbParam = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT,1.0f);
		ComTextView rbUse = new ComTextView(context);
		rbUse.setText("可用项目");
		// The id equals the tab's child position, so the click handler can compare v.getId() with
		// index and pass it straight to setCurrItem.
		rbUse.setId(0);
		rbUse.setGravity(Gravity.CENTER);
		rbUse.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(28));
		rbUse.setTextColor(Color.parseColor("#F04877"));
		tabs.addView(rbUse,0,rbParam);
		
		View v = new View(context);
		v.setBackgroundColor(Color.parseColor("#E1E1E1"));
		RadioGroup.LayoutParams vParam = new RadioGroup.LayoutParams(1, PhoneUtil.dip2px(18));
		tabs.addView(v,1,vParam);
		
		ComTextView rbUsed = new ComTextView(context);
		rbUsed.setText("已用项目");
		rbUsed.setId(2);
		rbUsed.setGravity(Gravity.CENTER);
		rbUsed.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(28));
		rbUsed.setTextColor(Color.parseColor("#666666"));
		tabs.addView(rbUsed,2,rbParam);
		
		rbUse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click on the already selected tab does nothing.
				if (v.getId()!= index) {
					setCurrItem(v.getId());
					startAnimation(v.getId());
					viewPager.setCurrentItem(0);
				}
			}
		});
		
		rbUsed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v.getId() != index){
					setCurrItem(v.getId());
					startAnimation(v.getId());
					viewPager.setCurrentItem(1);
				}
			}
		});
		
		// Runs once at startup so the underline slides from x2 to x1 and ends under the first tab.
		startAnimation(0);
	}
	
	public void setCurrItem(int _index){
		// Takes a child position, 0 or 2. The loop steps i from 0 to (0+1)*2 = 2, then to 6, which
		// ends it with three children. So only the two text views are cast and recoloured, pink
		// for the selected one and grey for the other.
		if(index != _index){
			index = _index;
			// tab text views sit at child positions 0 and 2, the divider at 1
			for(int i=0;i<tabs.getChildCount();i=(i+1)*2){
				ComTextView tv = (ComTextView)tabs.getChildAt(i);	
				if(_index==i){
					tv.setTextColor(Color.parseColor("#F04877"));
				}else{
					tv.setTextColor(Color.parseColor("#666666"));
				}
			}
		}
	}
	
	@SuppressLint("CommitTransaction") public void initPageView() {
		fragments = new ArrayList<Fragment>();
		fragmentManager = getSupportFragmentManager();
		// The fragment manager and an open transaction go to TabPagerAdapter along with the two
		// fragments, which are in the same order as the tabs.
		transaction = fragmentManager.beginTransaction();
		Fragment useFragment = new AviaPackPageFragment();
		Fragment usedFragment = new PackPageFragment();
		fragments.add(useFragment);
		fragments.add(usedFragment);
		mTabPagerAdapter = new TabPagerAdapter(fragmentManager, transaction,fragments);
		viewPager.setAdapter(mTabPagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				if(position!= index){
					// Page numbers are 0 or 1 while index holds child positions 0 or 2, hence
					// position*2. startAnimation only tests for zero, so the page number works
					// there unchanged.
					setCurrItem(position*2);
					startAnimation(position);
				}
			}
		});
	}
	
	public void startAnimation(int position) {
		// Position 0 slides the line from x2 to x1, and any other value slides it from x1 to x2,
		// over 400ms. fillAfter keeps it drawn at the end offset, because the view itself never
		// leaves the left edge.
		AnimationSet set = new AnimationSet(true);
		if(position==0){
			translate = new TranslateAnimation(x2, x1, 0, 0);
		}else{
			translate = new TranslateAnimation(x1, x2, 0, 0);
		}
		set.addAnimation(translate);
		set.setFillAfter(true);
		set.setDuration(400);
		line.startAnimation(set);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) 
        {
			// Back finishes the activity, and every key, back included, is still passed on to the
			// default handling.
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				break;
        }
		return super.onKeyDown(keyCode, event);
	}
	
}
