/*
 * Address-picking screen that sets the bar's two texts, builds a list holding one search fragment,
 * and shows it by replacing the container with id 1 through changeFragment.
 */
package com.zennerel.appoion;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

//地址选择
public class A2_AppoiAddressActivity extends A1_BaseAppoionActivity{
	private List<Fragment> fragments;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("选择地址", "已设地址");
		// This must run before initFragment, because changeFragment reads the list by index, and
		// only position 0 exists.
		fragments=addFragment();
		initFragment();
	}
	
	private List<Fragment> addFragment(){
		List<Fragment> fragments=new ArrayList<Fragment>();
		A3_SearchFragment a3_SearchFragment=new A3_SearchFragment();
		fragments.add(a3_SearchFragment);
		return fragments;
	}
	
	private void initFragment(){
		changeFragment(0, 1, true);
	}
	
	public void changeFragment(int position,int id,boolean init){
		FragmentManager fragmentManager=getSupportFragmentManager();
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		// Replace drops any fragment already in that container before adding this one.
		beginTransaction.replace(id,  fragments.get(position));
		beginTransaction.commit();
	}
}
