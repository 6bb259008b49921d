/*
 * Runs an address picker that stacks three fragments over the activity's content area: one for
 * choosing a partition, one for searching and one for confirming an address. changeFragment
 * switches between them by hiding every fragment that exists and then showing or adding the chosen
 * one, tagged with its position number. The launch extras id, type and idList, together with a
 * service_id read from SharedPreferences, become the partition fragment's arguments. A custom tab
 * view in the action bar drives the switching. initAddr sends the chosen address back to the
 * caller and closes the activity.
 */
package com.zennerel.appoion;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.core.PoiInfo;
import com.zennerel.android.jlfnb.R;
import com.zennerel.appoion.view.AppoTabView;

/**
 * 用于单独管理地址分区的Activity
 * 
 * @see 用于参数的传递
 * @see 所有用于管理地址分区的fragment的统一管理
 * 
 */
public class A2_AppoionAddrActivity extends FragmentActivity {

	private Context context;
	/** 是否是重新选择地址 默认为-1 表示正在选择本地或者重新选择 */
	public int id;

	/** 传递过来的参数 */
	private Intent intent;
	private int type;
	private String idList;
	private String service_id;

	/** 顶部导航条view */
	protected ActionBar actionBar;
	/** fragment */
	protected A2_AppoParFragment par;
	protected A2_AppoAddrFragment addr;
	protected A2_AppoSearchFragment search;

	/**
	 * 重写
	 * 
	 * @see 获取传递过来的参数
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化Context
		context = this;
		intent = getIntent();
		// When the extra is absent, id becomes -1. Only a value other than -1 makes the partition
		// fragment receive service_id.
		id = intent.getIntExtra("id", -1);
		type = intent.getIntExtra("type", -1);
		idList = intent.getStringExtra("idList");
		// service_id获取保存在SharedPreferences中的选中项目id
		service_id = getSharedPreferences("serviceId1", Context.MODE_PRIVATE).getString("service_id", "");
		// 初始化自定义的bar
		customBarView();
		// 初始化要显示的fragment
		initFragment();
		
	}

	/**
	 * Reuses the launching intent as the result, so the caller's original extras come back along
	 * with tag, addr, name and bpId.
	 */
	public void initAddr(int tag, String addr, String name, int id) {
		intent.putExtra("tag", tag);
		intent.putExtra("addr", addr);
		intent.putExtra("name", name);
		intent.putExtra("bpId", id);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 返回A2_AppoParFragment中的变量 在这边把传过来的参数转送到A2_AppoParFragment中
	 */
	public A2_AppoParFragment getA2_AppoParFragment() {
		// The fragment is built only on the first call. Later calls return that same instance and
		// do not rebuild its arguments.
		if (par == null) {
			Bundle bundle = new Bundle();
			bundle.putString("idList", idList);
			bundle.putInt("type", type);
			if (id != -1) {// 若id != -1时 传递service_id
				bundle.putString("service_id", service_id);
			}
			par = new A2_AppoParFragment();
			par.setArguments(bundle);
		}
		return par;
	}

	/**
	 * 返回A2_AppoAddrFragment中的变量
	 */
	public A2_AppoAddrFragment getA2_AppoAddrFragment() {
		if (addr == null) {
			addr = new A2_AppoAddrFragment();
		}
		return addr;
	}

	/**
	 * 返回A2_AppoSearchFragment中的变量
	 */
	public A2_AppoSearchFragment getA2_AppoSearchFragment() {
		if (search == null) {
			search = new A2_AppoSearchFragment();
		}
		return search;
	}

	/**
	 * 初始化fragment
	 */
	public void initFragment() {
		// Looks for the fragment tagged "0" first. After the activity is recreated, the restored
		// fragment is reused rather than a second copy being added on top of it.
		par = (A2_AppoParFragment) getSupportFragmentManager().findFragmentByTag("0");
		if (par == null) {
			par = new A2_AppoParFragment();
			Bundle bundle = new Bundle();
			bundle.putString("idList", idList);
			bundle.putInt("type", type);
			if (id != -1) {// 若id != -1时 传递service_id
				bundle.putString("service_id", service_id);
			}
			par.setArguments(bundle);
			// Receives id even when it is -1, unlike service_id, which is passed only for other
			// values.
			par.setCheckedId(id);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.add(android.R.id.content, par, "0").commit();
		}
	}

	/**
	 * 切换fragment
	 * 
	 * @param position
	 */
	public void changeFragment(int position, Object obj) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding every non-null fragment before showing the target leaves exactly one visible.
		// Tags are the position as a string, so position 0 matches the "0" lookup in initFragment.
		hideFragments(transaction);
		switch (position) {
		case 0:// 选择分区fragment
			if (par != null) {
				transaction.show(par);
			} else {
				par = new A2_AppoParFragment();
				transaction.add(android.R.id.content, par,
						String.valueOf(position));
			}
			break;
		case 1:// 搜索地址fragment
			if (search != null) {
				transaction.show(search);
			} else {
				search = new A2_AppoSearchFragment();				
				// Picking a search result moves straight to position 2, carrying that PoiInfo into
				// the address fragment.
				search.setOnChangeListener(new A2_AppoSearchFragment.OnChangeListener() {
					
					@Override
					public void onChange(PoiInfo item) {
						changeFragment(2, item);
					}
				});
				transaction.add(android.R.id.content, search,
						String.valueOf(position));
			}
			break;
		case 2:// 选择地址fragment
			if (addr != null) {
				// obj is cast to PoiInfo, so any other non-null type throws ClassCastException. A
				// tab click passes null, and that null reaches initData.
				addr.initData((PoiInfo) obj);
				transaction.show(addr);
			} else {
				addr = new A2_AppoAddrFragment();
				addr.initData((PoiInfo) obj);
				transaction.add(android.R.id.content, addr,
						String.valueOf(position));
			}
			break;
		}
		transaction.commit();
	}

	/**
	 * 隐藏所有的fragment
	 */
	public void hideFragments(FragmentTransaction ft) {
		if (par != null) {
			ft.hide(par);
		}
		if (search != null) {
			ft.hide(search);
		}
		if (addr != null) {
			ft.hide(addr);
		}
	}

	/**
	 * 初始化自定义的bar
	 */
	@SuppressLint("NewApi")
	private void customBarView() {
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		AppoTabView view = new AppoTabView(context);
		view.setBackgroundResource(R.drawable.bottom_line_e1e1e1);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		actionBar.setCustomView(view);
		view.setOnCheckedAndClickListener(new AppoTabView.OnCheckedAndClickListener() {

			@Override
			public void onClick(View v) {
				// Back click: if the address fragment exists and is visible, return to the search
				// fragment. Otherwise close the activity.
				if ((addr != null) && !addr.isHidden()) {
					changeFragment(1, null);
				} else {
					finish();
				}
			}

			@Override
			public void onChecked(View v, int position) {
				// Tab positions are passed unchanged as fragment positions, with no PoiInfo.
				changeFragment(position, null);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Drops the stored reference to this activity before the platform teardown runs.
		context = null;
		super.onDestroy();
	}

}
