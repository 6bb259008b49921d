/*
 * Lists refund orders with pull-to-refresh and load-more, building requests with initParams and
 * sending them with getAllOrderByWeb from OrderBaseFragment. Creation and refresh reset
 * currentPage to 0 and pass 1; load-more advances currentPage and passes 2.
 */
package com.zennerel.order.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.library.view.AutoListView;

import java.util.Map;

/**
 * 退款
 */
public class RefundOrderFragment extends OrderBaseFragment implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Returns the inherited layout field; nothing is inflated here.
		return layout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listView is used in onCreate, before onCreateView runs, so it must already be set once
		// super.onCreate returns.
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);

		type = "refund";
		Map<String, Object> params = initParams(currentPage, "refund");
		getAllOrderByWeb(params, 1);
	}

	@Override
	public void onLoad() {
		// Advances the page before building the parameters; e.g. from page 0 the request asks for
		// page 1.
		currentPage = currentPage + 1;

		Map<String, Object> params = initParams(currentPage, "refund");
		getAllOrderByWeb(params, 2);
	}

	@Override
	public void onRefresh() {
		currentPage = 0;
		Map<String, Object> params = initParams(currentPage, "refund");
		getAllOrderByWeb(params, 1);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
