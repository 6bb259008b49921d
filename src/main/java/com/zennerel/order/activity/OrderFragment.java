/*
 * Shows a user's orders as a row of tabs above a paging list, one tab per order type. onCreateView
 * builds the tabs and the list, and onResume starts the first fetch for all orders. A tab click
 * resets the page, moves the highlight and fetches again with that tab's type code. The response
 * handler appends rows to the shared datas list, refreshes the adapter and ends the list's refresh
 * and load states through initData. The list is handed to the adapter once, so it is only ever
 * cleared and filled in place.
 */
package com.zennerel.order.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.zennerel.home.BaseFragment;
import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.AutoListView;
import com.zennerel.library.view.EmptyView;
import com.zennerel.order.adapter.OrderListAdapter;
import com.zennerel.utils.JsonUtils;
import com.zennerel.view.TextLineItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFragment extends BaseFragment implements AutoListView.OnRefreshListener,
		AutoListView.OnLoadListener {
	private LinearLayout tabs;// 标题标签
	/**
	 * Position of the highlighted tab. Its view sits at child index*2 in tabs, because separators
	 * are placed between the tabs.
	 */
	private int index = 0;// 当前选中哪一个

	private AutoListView lv;
	private EmptyView emptyView;

	private OrderListAdapter oAdapter;

	private int pageSize = 15;
	private int currentPage = 0;
	/**
	 * The adapter holds this same list object, so the list is cleared and added to rather than
	 * replaced.
	 */
	private List<Map<String, Object>> datas = null;
	/**
	 * Set in onCreateView so that onResume fetches only once for each view creation.
	 */
	private boolean isFirst = false;

	/**
	 * Order type codes sent to the server as "ordertype".
	 */
	private final int WAITPAID = 2;
	private final int WAITSERVICE = 4;
	private final int WAITEVALUATED = 5;
	private final int ALL = 9;

	/**
	 * Last raw response text. The adapter only receives whatever value this holds when the adapter
	 * is built.
	 */
	private String result = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		comView.setTitle("订单");
		comView.setRightVisble(View.GONE);
		String[] stringArray = getResources().getStringArray(
				R.array.tabs_order);
		// The tab row is added to layout before initList adds the empty view and list, so it comes
		// first in layout's children.
		initTab(stringArray);

		datas = new ArrayList<Map<String, Object>>();
		initList();
		isFirst = true;
		return layout;
	}

	public void initTab(String[] res) {
		// A width of 0 with weight 1 splits the row evenly among the tabs.
		LayoutParams tabParmas = new LayoutParams(0, LayoutParams.MATCH_PARENT,
				1);

		tabs = new LinearLayout(context);
		tabs.setGravity(Gravity.CENTER);
		tabs.setBackgroundResource(R.drawable.white_line_top_footer);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				PhoneUtil.dip2px(40));
		LayoutParams lineParmas = new LayoutParams(1,
				PhoneUtil.dip2px(15));

		// Children go in as tab, line, tab, and so on. With 4 tabs the tabs land at 0, 2, 4 and 6
		// and the lines at 1, 3 and 5, which is the order changeTab relies on.
		for (int i = 0; i < res.length; i++) {
			final TextLineItemView tab = new TextLineItemView(context);
			tab.v.setBackgroundColor(Color.parseColor("#F04877"));
			android.widget.FrameLayout.LayoutParams vParams = (FrameLayout.LayoutParams) tab.v
					.getLayoutParams();
			vParams.bottomMargin = PhoneUtil.dip2px(5);
			vParams.width = PhoneUtil.dip2px(50);
			vParams.height = 2;
			vParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
			tab.setLayoutParams(vParams);
			// The view id is the tab's position, which the click handler reads back and passes to
			// changeTab.
			tab.setId(i);
			tab.tv.setText(res[i]);

			if (index == i) {
				tab.tv.setTextColor(Color.parseColor("#F04877"));
				tab.v.setVisibility(View.VISIBLE);
			} else {
				tab.tv.setTextColor(Color.parseColor("#999999"));
				tab.v.setVisibility(View.GONE);
			}
			tabs.addView(tab, i * 2, tabParmas);

			// 分离线
			if (i != res.length - 1) {
				View line = new View(context);
				line.setBackgroundColor(Color.parseColor("#E1E1E1"));
				tabs.addView(line, i * 2 + 1, lineParmas);
			}

			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id = v.getId();
					// Tapping the tab that is already selected does nothing.
					if (id != index) {
						currentPage = 0;
						changeTab(id);
						// For example, id 2 gives WAITSERVICE, 4. Any id outside 0 to 3 keeps 9,
						// the same value as ALL.
						int tag = 9;
						switch (id) {
						case 0:
							tag = ALL;
							break;
						case 1:
							tag = WAITPAID;
							break;
						case 2:
							tag = WAITSERVICE;
							break;
						case 3:
							tag = WAITEVALUATED;
							break;
						}
						// Tag 1 asks for a fresh load that empties the current rows first.
						getAllOrderByWeb(initParams(currentPage, tag), 1);
					}
				}
			});

		}
		layout.addView(tabs, params);
	}

	public void changeTab(int position) {
		// index must name an existing tab, or the cast or the lookup fails.
		TextLineItemView oldTab = (TextLineItemView) tabs
				.getChildAt(index * 2);
		oldTab.tv.setTextColor(Color.parseColor("#999999"));
		oldTab.v.setVisibility(View.GONE);

		index = position;
		TextLineItemView CurrentTab = (TextLineItemView) tabs
				.getChildAt(index * 2);
		CurrentTab.tv.setTextColor(Color.parseColor("#F04877"));
		CurrentTab.v.setVisibility(View.VISIBLE);

	}

	public void initList() {
		emptyView = new EmptyView(context);
		LinearLayout.LayoutParams emptyViewParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.addView(emptyView, emptyViewParams);
		lv = new AutoListView(context);
		// emptyView stands in for the list while the adapter has no rows.
		lv.setEmptyView(emptyView);
		lv.setHeaderDividersEnabled(false);
		lv.setDivider(new ColorDrawable(0));
		lv.setDividerHeight(PhoneUtil.dip2px(10));
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		lv.setPageSize(pageSize);
		lv.setOnLoadListener(this);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		// result is still null here on the first build.
		oAdapter = new OrderListAdapter(getActivity(), datas, result);
		lv.setAdapter(oAdapter);

		layout.addView(lv, params);
	}

	public Map<String, Object> initParams(int pages, int type) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("bp_id", AccConstant.getBeautyId(context));
		params.put("uid", AccConstant.getUserId(context));
		params.put("pages", pages);
		params.put("ordertype", type);
		return params;
	}

	/**
	 * 从服务端查询所有订单
	 */
	public void getAllOrderByWeb(Map<String, Object> params, final int tag) {
		// A fresh load clears the old rows and shows loading before the request. The adapter is
		// notified because the list changed in place.
		if (tag == 1) {
			if (null != datas) {
				datas.clear();
			}
			emptyView.showLoading();
			if (oAdapter == null) {
				oAdapter = new OrderListAdapter(getActivity(), datas, result);
				lv.setAdapter(oAdapter);
			} else {
				oAdapter.notifyDataSetChanged();
			}
		}
		HttpUtils http = new HttpUtils();
		http.request(1, "https://api.shop.example/index.php/v1.4.6/Corders/olist", params,
				new HttpUtils.ResponseListener() {
					public void onResponse(String response) {
						// A null or empty response leaves every view as it is.
						if (response != null && !"".equals(response)) {
							try {
								Map<String, Object> resp = JsonUtils
										.parseJSON2Map(response);
								// Adding "" turns a number, a string or a missing code into text.
								// A missing code becomes "null" and falls through to showError.
								if (null != resp
										&& "1000".equals(resp.get("respCode")
												+ "")) {
									// The server's pageNum replaces pageSize. If it does not
									// parse, the catch block shows the error.
									pageSize = Integer.parseInt(""
											+ resp.get("pageNum"));
									if (null != resp.get("list")) {
										@SuppressWarnings("unchecked")
										List<Map<String, Object>> data = (List<Map<String, Object>>) resp
												.get("list");
										switch (tag) {
										case 1:
											// The list is cleared again so a fresh load keeps only
											// this response's rows.
											if (null != datas) {
												datas.clear();
											}
											break;
										}
										datas.addAll(data);

										result = response;
										// Passes the number of rows just received, not the total,
										// to the list's result size.
										initData(null == data ? 0 : data.size());
									} else {
										emptyView.showNull();
										initData(0);
									}

								} else if (null != resp
										&& "1003".equals(resp.get("respCode")
												+ "")) {
									// Code 1003 shows the empty state and leaves datas unchanged.
									emptyView.showNull();
								} else {
									emptyView.showError();
								}
							} catch (Exception e) {
								// A JSON parse or cast failure lands here. The list's refresh and
								// load states are still ended.
								emptyView.showError();
								lv.onRefreshComplete();
								lv.onLoadComplete();
							}

						}
					}
				}, new HttpUtils.ResponseErrorListener() {
					public void onErrorResponse(String error) {
						// Network failures end both list states and show the error view.
						lv.onRefreshComplete();
						lv.onLoadComplete();
						emptyView.showError();
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Later resumes keep the rows already on screen instead of fetching again.
		if (isFirst) {
			getAllOrderByWeb(initParams(currentPage, ALL), 1);
			isFirst = false;
		}
	}

	/**
	 * Rebuilds the adapter only if it is missing, then passes pageSize and the received count to
	 * the list and ends its refresh and load states.
	 */
	public void initData(int size) {
		if (oAdapter == null) {
			oAdapter = new OrderListAdapter(getActivity(), datas, result);
			lv.setAdapter(oAdapter);
		} else {
			oAdapter.notifyDataSetChanged();
		}

		lv.setPageSize(pageSize);
		lv.setResultSize(size);
		// 恢复原始状态
		lv.onRefreshComplete();
		lv.onLoadComplete();
	}

	@Override
	public void onLoad() {

	}

	@Override
	public void onRefresh() {

	}

}
