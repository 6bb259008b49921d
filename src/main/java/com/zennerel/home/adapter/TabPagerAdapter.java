/*
 * Serves tab pages by index from the given fragment list; a null list gives zero pages.
 */
package com.zennerel.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 标签页的Fragment适配器
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<Fragment> fragments;

	// transaction 由调用方传入，页面的切换交给 FragmentPagerAdapter 自己的事务
	public TabPagerAdapter(FragmentManager fm, FragmentTransaction transaction, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

}
