/*
 * Holds the shared machinery for paged order-list fragments. onCreate builds a vertical layout
 * with an EmptyView and an AutoListView and prepares the datas list that OrderListAdapter
 * displays. getAllOrderByWeb posts params from initParams. tag 1 means a reload from page 0 that
 * clears datas first. Rows from each successful response are appended, then initData refreshes the
 * adapter and ends the list's refresh and load states. Tapping a row opens O1_OrderDtlActivity for
 * a result with request code FORDEL.
 */
package com.zennerel.order.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.AutoListView;
import com.zennerel.library.view.EmptyView;
import com.zennerel.order.adapter.OrderListAdapter;
import com.zennerel.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:订单基类Fragment
 */
public class OrderBaseFragment extends Fragment {
	protected Context context;

	protected LinearLayout layout;
	protected EmptyView emptyView;
	protected AutoListView listView;

	protected OrderListAdapter oAdapter;

	/**
	 * The request code is 10, used when starting the detail screen for a result.
	 */
	protected int FORDEL = 10;
	/**
	 * Starts at 15 and is given to listView in initListView. Each successful response overwrites
	 * it with pageNum, but setPageSize is not called again.
	 */
	protected int pageSize = 15;
	protected int currentPage = 0;
	/**
	 * The same list object is handed to the adapter, so every change here is followed by
	 * notifyDataSetChanged.
	 */
	protected List<Map<String, Object>> datas = null;
	protected boolean isFirst = true;

	protected String type;

	/**
	 * Stores the last raw response string. It is passed to the adapter only when the adapter is
	 * created.
	 */
	protected String result = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		datas = new ArrayList<Map<String, Object>>();
		initListView();
		isFirst = true;
	}

	/**
	 *  初始化列表
	 */
	public void initListView() {
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);

		emptyView = new EmptyView(context);
		LinearLayout.LayoutParams emptyViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		emptyView.setLayoutParams(emptyViewParams);
		layout.addView(emptyView);

		listView = new AutoListView(context);
		// AdapterView shows emptyView instead of the list while the adapter is empty or absent.
		listView.setEmptyView(emptyView);
		listView.setPageSize(pageSize);
		listView.setHeaderDividersEnabled(false);
		// Color 0 is transparent, so rows are separated by a 10dp blank gap.
		listView.setDivider(new ColorDrawable(0));
		listView.setDividerHeight(PhoneUtil.dip2px(10));
		
		LinearLayout.LayoutParams listViewParams = new LayoutParams(
		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listView.setPageSize(pageSize);
		listView.setLayoutParams(listViewParams);
		layout.addView(listView);

		/**
		 *  点击订单列表的每一项
		 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(context,
						O1_OrderDtlActivity.class);
				// List positions are one ahead of datas indexes, so tapping position 3 opens
				// datas.get(2) and sends index 2.
				intent.putExtra("orderId", Integer.parseInt(datas.get(position - 1)
						.get("id") + ""));
				intent.putExtra("index", position - 1);
				startActivityForResult(intent, FORDEL);
			}
		});

		emptyView.setOnBtnClicklistener(new EmptyView.OnBtnClicklistener() {
			@Override
			public void onBtnClick(View v) {
				// Retry from the empty view restarts at page 0 as a full reload (tag 1) for the
				// current type.
				currentPage = 0;
				getAllOrderByWeb(initParams(currentPage, type), 1);
			}
		});
	}
	
	/**
	 * 初始化paramas
	 * @param pages
	 * @param type
	 * @return
	 */
	protected Map<String, Object> initParams(int pages, String type) {
		// pages is the page index, ordertype is the caller's type, and "type" is always 1.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("pages", pages);
		params.put("ordertype", type);
		params.put("type", 1);
		params.put("appcode", AccConstant.APPCODE);
		return params;
	}
	/**
	 * 从服务端查询所有订单
	 */
	protected void getAllOrderByWeb(Map<String, Object> params, final int tag) {
		
		// tag 1 forces page 0 whatever the caller passed. It also clears the rows and shows
		// loading, and it creates the adapter on first use so the list is bound before data
		// arrives.
		if (tag == 1) {
			params.put("pages", 0);
			if (null != datas) {
				datas.clear();
			}
			emptyView.showLoading();
			if (oAdapter == null) {
				oAdapter = new OrderListAdapter(getActivity(), datas, result);
				listView.setAdapter(oAdapter);
				
				oAdapter.setOnDelListener(new OrderListAdapter.OnDelListener() {
					
					public void onDel(int position) {
						datas.remove(position);
						oAdapter.notifyDataSetChanged();
					}
				});
				
			} else {
				oAdapter.notifyDataSetChanged();
			}
		}
		
		HttpUtils http = new HttpUtils();
		http.request(1, "https://api.shop.example/index.php/v1.4.6/Corders/olist", params,
				new HttpUtils.ResponseListener() {
					public void onResponse(String response) {
						if (response != null && !"".equals(response)) {
							try {
								Map<String, Object> resp = JsonUtils
										.parseJSON2Map(response);
								if (null != resp
										&& "1000".equals(resp.get("respCode")
												+ "")) {
									// A non-numeric pageNum throws here, and the catch shows the
									// error view.
									pageSize = Integer.parseInt(""
											+ resp.get("pageNum"));
									if (null != resp.get("list")) {
										@SuppressWarnings("unchecked")
										List<Map<String, Object>> data = (List<Map<String, Object>>) resp
												.get("list");
										// A reload clears datas again before adding, so it holds
										// only this response's rows.
										switch (tag) {
										case 1:
											if (null != datas) {
												datas.clear();
											}
											break;
										}
										datas.addAll(data);

										result = response;
										// The size of this page, for example 15, tells the list
										// how many rows the last load returned.
										initData(null == data ? 0 : data.size());
									} else {
										// 如果没有更多数据
										if (tag == 1) {
											if (null != datas) {
												datas.clear();
											}
											initData(0);
										}
									}

								} else if (null != resp
										&& "1003".equals(resp.get("respCode")
												+ "")) {
									// For respCode "1003", the null state is shown and the list is
									// finished with size 0.
									emptyView.showNull();

									initData(0);
								} else {
									emptyView.showError();
								}
							} catch (Exception e) {

								emptyView.showError();

							}

						}
					}
				}, new HttpUtils.ResponseErrorListener() {
					public void onErrorResponse(String error) {
						// Ends both the pull-refresh and load-more states so the list can be used
						// again.
						listView.onRefreshComplete();
						listView.onLoadComplete();

						emptyView.showError();

					}
				});

	}

	/**
	 * Creates the adapter lazily with the same delete handler as getAllOrderByWeb: the handler
	 * removes the row at that position from datas and redraws. Otherwise initData only redraws.
	 */
	protected void initData(int size) {
		if (oAdapter == null) {
			oAdapter = new OrderListAdapter(getActivity(), datas, result);
			listView.setAdapter(oAdapter);
			oAdapter.setOnDelListener(new OrderListAdapter.OnDelListener() {
				
				public void onDel(int position) {
					datas.remove(position);
					oAdapter.notifyDataSetChanged();
				}
			});
		} else {
			oAdapter.notifyDataSetChanged();
		}

		listView.setResultSize(size);
		// 恢复原始状态
		listView.onRefreshComplete();
		listView.onLoadComplete();
	}
	/**
	 * 数据为空时调用
	 */
	public void setNullData(){
		// emptyView exists only after initListView has run in onCreate.
		if(emptyView!=null){
			emptyView.showNull();
		}
	}
}
