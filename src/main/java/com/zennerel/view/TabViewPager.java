/*
 * Pairs a row of clickable title tabs with a ViewPager below it and keeps them in step through the
 * shared index field. Callers set it up in order: the constructor builds the empty tab row and
 * pager, initTab fills the row, and initViewPager supplies the fragments. A tab click,
 * setCurrentItem or a swipe each unhighlights the tab at the old index, stores the new position
 * and highlights that tab. Only swipes and page changes reported by the pager reach
 * OnMyPageChangeListener.
 */
package com.zennerel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zennerel.android.jlfnb.R;
import com.zennerel.home.adapter.TabPagerAdapter;
import com.zennerel.library.utils.PhoneUtil;

import java.util.ArrayList;

public class TabViewPager extends LinearLayout {
	private ViewPager viewPager;
	private LinearLayout tabs;
	private FragmentTransaction transaction;
	private TabPagerAdapter mTabPagerAdapter;
	/**
	 * Position of the selected page and tab; tab view ids equal their position, so comparing with
	 * getId works.
	 */
	private int index = 0;
	private OnMyPageChangeListener onMyPageChangeListener;

	public TabViewPager(Context context) {
		super(context);
		init(context, null);
	}

	public TabViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);
		tabs = new LinearLayout(context);
		tabs.setId(1);
		tabs.setGravity(Gravity.CENTER_VERTICAL);
		tabs.setBackgroundResource(R.drawable.top_line_e1e1e1);
		LayoutParams tabsParams = new LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		addView(tabs, tabsParams);
		viewPager = new ViewPager(context, null);
		viewPager.setId(1000);
		viewPager.setCurrentItem(0);
		// Keeps up to 3 pages on each side of the current one alive; setOffscreenPageLimit can
		// change this later.
		viewPager.setOffscreenPageLimit(3);
		LayoutParams viewPagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(viewPager, viewPagerParams);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int i) {
				initTabColor(false);
				index = i;
				initTabColor(true);
				if (onMyPageChangeListener != null) {
					onMyPageChangeListener.onMyPageChange(i);
				}
			}

			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	/**
	 * Children of tabs alternate tab and divider: tab i sits at child 2i, and a divider follows
	 * every tab but the last. With three titles the row is tab0, divider, tab1, divider, tab2, so
	 * tab 2 is child 4.
	 */
	public void initTab(Context context, String[] res, int width) {
		LayoutParams lineParmas = new LayoutParams(1, PhoneUtil.dip2px(20));
		// Zero width with weight 1 splits the row evenly across tabs; dividers are 1 px wide and
		// 20 dp tall.
		LayoutParams tabParmas = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f);
		for (int i = 0; i < res.length; i++) {
			TextLineItemView tab = new TextLineItemView(context);
			tab.setLineLength(context, width);
			tab.setId(i);
			tab.tv.setText(res[i]);
			// Highlights whichever tab matches index when the row is built; index starts at 0.
			if (index == i) {// 被选中
				tab.tv.setTextColor(Color.parseColor("#F04877"));
				tab.v.setBackgroundColor(Color.parseColor("#F04877"));
				tab.v.setVisibility(View.VISIBLE);
			} else {
				tab.tv.setTextColor(Color.parseColor("#999999"));
				tab.v.setBackgroundColor(Color.parseColor("#999999"));
				tab.v.setVisibility(View.GONE);
			}
			tabs.addView(tab, i * 2, tabParmas);
			if (i != res.length - 1) {
				View v = new View(context);
				v.setBackgroundColor(Color.parseColor("#E1E1E1"));
				tabs.addView(v, i * 2 + 1, lineParmas);
			}
			tab.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (v.getId() != index) {
						initTabColor(false);
						index = v.getId();
						initTabColor(true);
						viewPager.setCurrentItem(index);
					}
				}
			});
		}
	}

	public void initTabColor(boolean flag) {
		if (tabs != null) {
			// index * 2 skips the dividers to reach the tab view.
			TextLineItemView tab = (TextLineItemView) tabs.getChildAt(index * 2);
			int color;
			if (flag) {
				color = Color.parseColor("#F04877");
				tab.v.setVisibility(View.VISIBLE);
			} else {
				color = Color.parseColor("#999999");
				tab.v.setVisibility(View.GONE);
			}
			tab.tv.setTextColor(color);
			tab.v.setBackgroundColor(color);
		}
	}

	public void setCurrentItem(int key) {
		// Does nothing until initTab has added tabs.
		if (tabs.getChildCount() < 1) {
			return;
		}
		if (key != index) {
			initTabColor(false);
			index = key;
			initTabColor(true);
			viewPager.setCurrentItem(index);
		}
	}

	@SuppressLint("CommitTransaction")
	public void initViewPager(Context context, FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
		if (fragments != null) {
			// The transaction is begun here and handed to the adapter; a null list leaves the
			// pager without an adapter.
			transaction = fragmentManager.beginTransaction();
			mTabPagerAdapter = new TabPagerAdapter(fragmentManager, transaction, fragments);
			viewPager.setAdapter(mTabPagerAdapter);
			viewPager.setCurrentItem(0);
		}
	}

	public void setOffscreenPageLimit(int number) {
		if (viewPager != null) {
			viewPager.setOffscreenPageLimit(number);
		}
	}

	public void resetViewPagerHeight(Context context, int index) {
		// The parameter index hides the field and counts the pager's child views, not the selected
		// tab.
		View child = viewPager.getChildAt(index);
		if (child != null) {
			// Zero specs mean MeasureSpec.UNSPECIFIED, so the child reports its natural height.
			// The pager then gets that height plus 50 px, e.g. 400 becomes 450. The cast holds
			// because viewPager was added to this LinearLayout.
			child.measure(0, 0);
			int h = child.getMeasuredHeight();
			LayoutParams parmas = (LayoutParams) viewPager.getLayoutParams();
			parmas.height = h + 50;
			viewPager.setLayoutParams(parmas);
		}
	}

	public interface OnMyPageChangeListener {
		public void onMyPageChange(int key);
	}

	public void setOnMyPageChangeListener(OnMyPageChangeListener onMyPageChangeListener) {
		this.onMyPageChangeListener = onMyPageChangeListener;
	}
}
