/*
 * Builds the order list screen entirely in code: a vertical root holding a row of tabs titled from
 * the tabs_order string array and, below it, a pager of five child order fragments. Tabs and pages
 * are linked by position, and the index field holds the selected position so the highlight stays
 * in step both ways. Tapping a tab calls changeTab and moves the pager, and swiping fires
 * onPageSelected, which calls changeTab. Tabs sit at even child positions of the tab row, with
 * separators between them, so tab i is child i*2.
 */
package com.zennerel.order.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennerel.home.adapter.TabPagerAdapter;
import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.BarView;
import com.zennerel.view.TextLineItemView;

import java.util.ArrayList;

public class O1_OrderListActivity extends Fragment implements View.OnClickListener{
	public static final int CANCELLED=0;
	public static final int PAID=1;
	public static final int WAITCONFIRMED=3;
	public static final int FINISH=6;
	public static final int HASREFUND=8;
	
	/**
	 * ALL matches the "all" that AllOrderFragment passes to its fetch.
	 */
	public static final String WAITPAID="nopay";
	public static final String WAITSERVICE="noserv";
	public static final String WAITEVALUATED="nocom";
	public static final String REFUND="refund";
	public static final String ALL="all";
	
	protected Context context;
	protected ActionBar actionBar;
	protected LinearLayout layout;
	
	private LinearLayout tabs;
	protected BarView barView;
	private int index = 0;
	
	private ViewPager viewPager;
	private TabPagerAdapter mTabPagerAdapter;
	private ArrayList<Fragment> fragments;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private AllOrderFragment all;
	private WaitEvaOrderFragment waitEva;
	private RefundOrderFragment ref;
	

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		context=getActivity();
		layout= new LinearLayout(context);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams paramss = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setPadding(0, 3, 0, 0);
		layout.setLayoutParams(paramss);
		
		// The array needs one title per fragment added in createViewAndFragment, since changeTab
		// looks up the tab at child index position*2 for each pager position.
		String[] array = getResources().getStringArray(R.array.tabs_order);

		initTab(array);
		initPageView();
		createViewAndFragment();

		return layout;  
	}
	
	// 初始化View
	public void initViewGroup() {
		// Replaces the layout field with a new empty root that has no layout params; views already
		// added stay in the previous root.
		layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams paramss = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setPadding(0, 3, 0, 0);
	}
		
	//初始化Tab
	public void initTab(String[] res) {

		LinearLayout.LayoutParams tabParmas = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		tabs =  new LinearLayout(context);
		tabs.setGravity(Gravity.CENTER);
		tabs.setBackgroundResource(R.drawable.white_line_top_footer);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		LinearLayout.LayoutParams lineParmas = new LinearLayout.LayoutParams(1,
				PhoneUtil.dip2px(15));
		
		// Tab i goes into child slot i*2 and a separator into slot i*2+1 after every tab but the
		// last; with five titles the row holds nine children, with the tabs at 0, 2, 4, 6 and 8.
		for (int i = 0; i < res.length; i++) {
			TextLineItemView tab = new TextLineItemView(context);
			tab.v.setBackgroundColor(Color.parseColor("#F04877"));
			// Editing these params in place resizes the indicator bar v to 50dp by 6px at bottom
			// centre; the tab's own params are replaced by tabParmas when it is added below.
			FrameLayout.LayoutParams vParams = (FrameLayout.LayoutParams) tab.v.getLayoutParams();
			vParams.width=PhoneUtil.dip2px(50);
			vParams.height=6;
			vParams.gravity=Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
			tab.setLayoutParams(vParams);
			// Ids are the position times 1000, for example 0, 1000 and so on up to 4000, and
			// onClick divides by 1000 to get the position back.
			tab.setId(i * 1000);
			tab.setOnClickListener(this);
			tab.tv.setText(res[i]);
			if (index == i) {
				tab.tv.setTextColor(Color.parseColor("#F04877"));
				tab.v.setVisibility(View.VISIBLE);
			} else {
				tab.tv.setTextColor(Color.parseColor("#999999"));
				tab.v.setVisibility(View.GONE);
			}
			tabs.addView(tab, i * 2, tabParmas);
			if (i != res.length - 1) {
				View line = new View(context);
				line.setBackgroundColor(Color.parseColor("#E1E1E1"));
				tabs.addView(line, (i * 2) + 1, lineParmas);
			}
		}
		layout.addView(tabs, params);
	}
	
	// 初始化页面
	public void initPageView() {
		viewPager = new ViewPager(context);
		// A view built in code has no id, and the pager needs one to act as the container of its
		// fragment pages.
		viewPager.setId(1);  //给ViewPager设置了一个ID
		// A limit of 4 keeps all five pages alive from any position.
		viewPager.setOffscreenPageLimit(4);
		LinearLayout.LayoutParams viewPager_parmas = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
		layout.addView(viewPager, viewPager_parmas);
	}
	
	@SuppressLint("CommitTransaction")
	private void createViewAndFragment() {
		// The child fragment manager is used because the pages are nested inside this fragment.
		// The transaction is begun here and handed to TabPagerAdapter uncommitted, which the lint
		// suppression above allows.
		fragmentManager = getChildFragmentManager();
		transaction = fragmentManager.beginTransaction();
		all=new AllOrderFragment();

		WaitPaidOrderFragment waitPay=new WaitPaidOrderFragment();
		WaitServiceOrderFragment waitService=new WaitServiceOrderFragment();
		waitEva=new WaitEvaOrderFragment();
		ref=new RefundOrderFragment();
		
		//把5个子页面添加到集合中
		fragments = new ArrayList<>();
		// This order must follow the order of the tab titles, because tab i and page i share
		// position i.
		fragments.add(all);
		fragments.add(waitPay);
		fragments.add(waitService);
		fragments.add(waitEva);
		fragments.add(ref);
		
		mTabPagerAdapter = new TabPagerAdapter(fragmentManager, transaction, fragments);
		viewPager.setAdapter(mTabPagerAdapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changeTab(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}
	
	
	// ViewPage滑动changTab
	public void changeTab(int position) {
		// The old tab is cleared before index is updated; if position equals index, the same tab
		// is reset and then highlighted again, leaving it unchanged.
		TextLineItemView oldTab = (TextLineItemView)tabs.getChildAt(index * 2);
		oldTab.tv.setTextColor(Color.parseColor("#999999"));
		oldTab.v.setVisibility(View.GONE);
		index = position;
		TextLineItemView CurrentTab = (TextLineItemView) tabs.getChildAt(index * 2);
		CurrentTab.tv.setTextColor(Color.parseColor("#F04877"));
		CurrentTab.v.setVisibility(View.VISIBLE);

	}

	// 点击tab ，改变viewpage
	@Override
	public void onClick(View v) {
		int id = v.getId();

		// Clicking the selected tab does nothing. Otherwise setCurrentItem fires onPageSelected,
		// which calls changeTab again with the same position and leaves the highlight as set here.
		if (id / 1000 != index) {
			changeTab(id / 1000);
			viewPager.setCurrentItem(id / 1000);
		}

	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
