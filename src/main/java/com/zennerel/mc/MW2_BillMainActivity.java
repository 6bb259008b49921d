/*
 * Balance-record screen that pairs a two-tab strip with a ViewPager holding two
 * MW2_BillListFragment pages: type 1 for recharge records and type 2 for consumption records.
 * onCreate builds the frame first (tab strip, 2dp indicator line, pager below them) and then the
 * pages. The title bar's extra button opens MW2_ExChangeMainActivity. Tab clicks and page swipes
 * both go through setCurrItem, which recolours the tab text, and through startAnimation, which
 * slides the indicator line. index remembers the selected tab by its child position in the strip.
 */
package com.zennerel.mc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.zennerel.android.jlfnb.R;
import com.zennerel.home.adapter.TabPagerAdapter;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

import java.util.ArrayList;

/**
 * 账单记录
 * 
 *
 */
public class MW2_BillMainActivity extends M1_BaseActivity{
		
		/** 主体部分start **/
		private FrameLayout layout;

		private LinearLayout tabs;
		private ViewPager viewPager;
		private View line;
		/**
		 * Fixed id for the ViewPager, which is built in code and has no id otherwise.
		 */
		private final int PAGEID = 1001; // ViewPagerID
		/**
		 * Holds the selected tab's child index in tabs (0 or 2, with the divider at 1), not the
		 * page number.
		 */
		private int index = 0; // 当前选中项
		/** 主体部分end **/
		private int leftTabX = 0,rightTabX = 0;
		private ArrayList<Fragment> fragments;
		private FragmentManager fragmentManager;
		private FragmentTransaction transaction;
		private TabPagerAdapter mTabPagerAdapter;
		private TranslateAnimation translate;
		
		private MW2_BillListFragment useFragment;
		private MW2_BillListFragment usedFragment;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				barView.initText("余额记录","");
				// initViewGroup must run first, because it creates viewPager and the tab strip
				// that initPageView then fills and listens to.
				initViewGroup();
				initPageView();
				barView.tvOther.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent inten = new Intent(context, MW2_ExChangeMainActivity.class);
						startActivity(inten);
					}
				});
				
		}

		

		/**
		 * 生成主视图
		 */
		public void initViewGroup() {
		        layout = new FrameLayout(context);
		        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		        setContentView(layout,layoutParams);
		        
		        // The tabs are added before the pager, and the pager's 40dp top margin keeps it
		        // below the 40dp strip.
		        initTab(layout);
		        
		        viewPager = new ViewPager(context);
		        viewPager.setBackgroundColor(Color.WHITE);
		        viewPager.setId(PAGEID);
		        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		        params.setMargins(0, PhoneUtil.dip2px(40), 0, 0);
		        layout.addView(viewPager,params);
		}
		
		public void initTab(FrameLayout layout){
			tabs = new LinearLayout(context);
			tabs.setBackgroundResource(R.drawable.top_line_e1e1e1);
			tabs.setOrientation(LinearLayout.HORIZONTAL);
			tabs.setGravity(Gravity.CENTER);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
			                FrameLayout.LayoutParams.MATCH_PARENT,PhoneUtil.dip2px(40));
			layout.addView(tabs,params);
			// Centres the 80dp indicator under each half of the screen. E.g. with a 1080px-wide
			// screen and dip2px(80) = 240: leftTabX = (540 - 240) / 2 = 150 and rightTabX = 540 +
			// 150 = 690.
			leftTabX = (PhoneUtil.getWidth(context)/2-PhoneUtil.dip2px(80))/2;
			rightTabX = PhoneUtil.getWidth(context)/2+leftTabX;
			line = new View(context);
			line.setBackgroundColor(Color.parseColor("#F04877"));
			FrameLayout.LayoutParams lineParams = new FrameLayout.LayoutParams(PhoneUtil.dip2px(80), PhoneUtil.dip2px(2));
			// A 38dp top margin with a 2dp height puts the line on the bottom edge of the 40dp
			// strip.
			lineParams.setMargins(0, PhoneUtil.dip2px(38), 0, 0);
			layout.addView(line,lineParams);
			
			LinearLayout.LayoutParams rbParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
			
			
			final ComTextView rbUse = new ComTextView(context);
			rbUse.setText("充值记录");
			// Ids 0 and 2 equal each tab's child position in tabs; setCurrItem and the click
			// checks compare against index using these ids.
			rbUse.setId(0);
			rbUse.setGravity(Gravity.CENTER);
			rbUse.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
			rbUse.setTextColor(Color.parseColor("#F04877"));
			tabs.addView(rbUse,0,rbParams);
			
			View v = new View(context);
			v.setBackgroundColor(Color.parseColor("#E1E1E1"));		
			// A 1px-wide, 18dp-tall divider between the two tabs, occupying child position 1.
			RadioGroup.LayoutParams vParams = new RadioGroup.LayoutParams(1, PhoneUtil.dip2px(18));
			tabs.addView(v, 1, vParams);
			
			final ComTextView rbUsed = new ComTextView(context);
			rbUsed.setText("消费记录");
			rbUsed.setId(2);
			rbUsed.setGravity(Gravity.CENTER);
			rbUsed.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
			rbUsed.setTextColor(Color.parseColor("#666666"));
			tabs.addView(rbUsed,2,rbParams);
			
			rbUse.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicking the tab that is already selected does nothing.
					if(v.getId()!=index){
						setCurrItem(v.getId());
						startAnimation(v.getId());
						viewPager.setCurrentItem(0);
					}
				}
			});
			
			rbUsed.setOnClickListener(new View.OnClickListener() {
					
				@Override
				public void onClick(View v) {
					if(v.getId()!=index){
						setCurrItem(v.getId());
						startAnimation(v.getId());
						viewPager.setCurrentItem(1);
					}
				}
			});
			
			// The line is added at x 0 with no left margin; this first animation moves it to
			// leftTabX, and fillAfter keeps it there under the first tab.
			startAnimation(0);
		}
		
		public void setCurrItem(int position){
			if(index!=position){
				index = position;
				// The step i = (i+1)*2 visits 0, then 2, then 6, so with three children only the
				// two text tabs are cast and recoloured and the divider at 1 is skipped.
				for(int i=0;i<tabs.getChildCount();i=(i+1)*2){
					ComTextView tv = (ComTextView)tabs.getChildAt(i);
					if(position==i){
						tv.setTextColor(Color.parseColor("#F04877"));
					}else{
						tv.setTextColor(Color.parseColor("#666666"));
					}
				}
			}
		}
		

		@SuppressLint("CommitTransaction")
		public void initPageView() {
				
			fragments = new ArrayList<Fragment>();
			fragmentManager = getSupportFragmentManager();
			// The transaction is begun here and handed to TabPagerAdapter rather than committed in
			// this method.
			transaction = fragmentManager.beginTransaction();
		        
			useFragment = new MW2_BillListFragment();
			// The type is set before the fragments are attached, since each fragment reads its
			// type when it creates its view.
			useFragment.setType(1);
		        	        
		        usedFragment = new MW2_BillListFragment();
		        usedFragment.setType(2);
		        fragments.add(useFragment);
		        fragments.add(usedFragment);
		        
		        mTabPagerAdapter = new TabPagerAdapter(
		        		fragmentManager,transaction,fragments);
		        viewPager.setAdapter(mTabPagerAdapter);
		        viewPager.setCurrentItem(0);
		        
		        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
		                @Override
		                public void onPageSelected(int position) {
		                	if(position!=index){
		                		// Maps page 0 or 1 to tab child index 0 or 2 before recolouring.
		                		setCurrItem(position*2);
		                		startAnimation(position);
		                	}
		                }

		                @Override
		                public void onPageScrolled(int arg0, float arg1, int arg2) {  
		                }

		                @Override
		                public void onPageScrollStateChanged(int arg0) {
		                }

		        });

		}
		
		public void startAnimation(int position){
			AnimationSet set = new AnimationSet(true);
			// Only position 0 slides the line right-to-left; any other value, whether tab id 2 or
			// page 1, slides it to rightTabX.
			if(position==0){
				translate = new TranslateAnimation(rightTabX, leftTabX, 0, 0);
			}else{
				translate = new TranslateAnimation(leftTabX, rightTabX, 0, 0);
			}
			
			set.addAnimation(translate);
			set.setFillAfter(true);
			// A 400 ms slide; with fillAfter set, the line stays where the animation ends.
			set.setDuration(400);
			line.startAnimation(set);
		}

}
