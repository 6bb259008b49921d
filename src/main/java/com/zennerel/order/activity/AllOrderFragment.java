/*
 * Lists orders of every kind in pages, using a list view, layout and fetch helper that come from
 * OrderBaseFragment; first creation, pull-to-refresh and each resume reload from page 0, while
 * load-more advances the page counter.
 */
package com.zennerel.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.library.view.AutoListView;

public class AllOrderFragment extends OrderBaseFragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return layout;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		this.type="all";
		getAllOrderByWeb(initParams(currentPage,"all"), 1);
		
	}

	@Override
	public void onLoad() {
		// Load-more moves to the next page and passes 2, where every reload path passes 1; this is
		// the only call that uses the other flag.
		currentPage++;
		getAllOrderByWeb(initParams(currentPage,"all"), 2);
	}
	
	@Override
	public void onRefresh() {
		currentPage = 0;
		getAllOrderByWeb(initParams(currentPage,"all"), 1);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		currentPage = 0;
		getAllOrderByWeb(initParams(currentPage,"all"), 1);

	}
}
