/*
 * Shows a single-column list of service items with pull-to-refresh and load-more hooks. The list
 * view is the whole content view, and its adapter wraps a list that starts empty and is never
 * filled here. Refresh and load fetch nothing; they only report fixed result sizes to the list
 * view and end its indicators.
 */
package com.zennerel.appoion;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.appoion.adapter.ProAdapter;
import com.zennerel.library.view.AutoListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 预约项目Activity 一行一列
 * 
 */
public class A2_AppoiProActivity extends A2_BaseAppoionActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/** 资源 */
	private AutoListView listView;
	private List<Map<String, Object>> datas = null;
	private ProAdapter pAdapter;
	
	/**
	 * 重写
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("\u9884\u7ea6\u9879\u76ee", "");
		ViewGroup.LayoutParams lvParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// initListView must run first, because it creates both listView and datas that initData
		// hands to the adapter.
		this.setContentView(initListView(), lvParams);
		initData();
	}
	
	/**
	 * 初始化listview
	 */
	public View initListView() {
		listView = new AutoListView(context);
		listView.setBackgroundColor(Color.parseColor("#F0F0F4"));
		listView.setDividerHeight(1);
		listView.setOnLoadListener(this);
		listView.setOnRefreshListener(this);
		datas = new ArrayList<Map<String, Object>>();
		return listView;
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		if (pAdapter == null) {
			pAdapter = new ProAdapter(context, datas);
			listView.setAdapter(pAdapter);
		} else {
			pAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		// Refresh reports a fixed result size of 8 and load reports 0, each followed at once by
		// the matching completion call.
		listView.setResultSize(8);
		listView.onRefreshComplete();
	}

	@Override
	public void onLoad() {
		listView.setResultSize(0);
		listView.onLoadComplete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
