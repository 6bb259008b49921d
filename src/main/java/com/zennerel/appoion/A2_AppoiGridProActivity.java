/*
 * Shows a two-column, paged list of bookable service items fetched from a web endpoint, and
 * returns the item the user picks to the calling screen. onCreate builds the layout, the list view
 * and the adapter, and onResume starts the first fetch only once. Pull-to-refresh resets to page 0
 * and replaces the rows, while load-more moves to the next page and appends to them. The adapter,
 * the fetch callbacks and the click handler all share the one datas list. A tap turns the row
 * position into a data index, adds fields to that item's map, saves its id to preferences, and
 * finishes with RESULT_OK.
 */
package com.zennerel.appoion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zennerel.appoion.adapter.GridProAdapter;
import com.zennerel.library.entity.MapSer;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.AutoListView;
import com.zennerel.library.view.EmptyView;
import com.zennerel.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预约项目Activity 横向两列
 * 
 */
public class A2_AppoiGridProActivity extends A2_BaseAppoionActivity implements
		AutoListView.OnRefreshListener, AutoListView.OnLoadListener {
	/** 资源 */
	private AutoListView listView;
	/**
	 * Backing list that the adapter reads. It is created in onCreate before initData, so the
	 * adapter wraps this same instance, and fetches clear and append it in place.
	 */
	private List<Map<String, Object>> datas = null;
	private GridProAdapter gAdapter;
	private EmptyView emptyView;
	/**
	 * The launching intent, reused as the result intent, so any extras it arrived with are
	 * returned along with the selection.
	 */
	private Intent intent;
	private LinearLayout layout;
	/**
	 * Id of the preselected service, or -1 when the caller passed none. It is reapplied as the
	 * checked item after every fetch.
	 */
	private int serviceId;
	/**
	 * Zero-based page index sent as "pages". Refresh resets it to 0 and load-more increments it.
	 */
	private int pages = 0;
	private int nums = 20;
	/**
	 * Lets onResume run the initial fetch only on the first resume, not each time the screen
	 * returns to the foreground.
	 */
	private boolean isFrist = true;

	/**
	 * 重写
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("\u9884\u7ea6\u9879\u76ee", "");
		intent = getIntent();
		serviceId = intent.getIntExtra("serviceId", -1);
		// Order matters here: initGroupView creates the layout that initListView adds to, and
		// datas must exist before initData hands it to the adapter.
		initGroupView();
		initListView();
		datas = new ArrayList<Map<String, Object>>();
		initData();
		isFrist = true;
	}

	/**
	 * 初始化布局
	 */
	public void initGroupView() {
		layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.WHITE);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		this.setContentView(layout, params);
	}

	/**
	 * 初始化listview
	 */
	@SuppressWarnings("deprecation")
	public void initListView() {
		// 空试图
		emptyView = new EmptyView(context);
		LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The empty view goes into the same layout before the list, and setEmptyView below
		// switches between the two depending on whether the adapter has rows.
		layout.addView(emptyView, emptyViewParams);
		// listview
		listView = new AutoListView(context);
		listView.setEmptyView(emptyView);
		listView.setBackgroundColor(Color.WHITE);
		listView.setDivider(new ColorDrawable(Color.WHITE));
		// A 9dp white divider leaves a visible gap between the rows of the grid.
		listView.setDividerHeight(PhoneUtil.dip2px1(9));
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listView.setOnLoadListener(this);
		listView.setOnRefreshListener(this);
		listView.setColuNum(2);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout.addView(listView, params);

		// 点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int index = listView.getIndex();
				// Position counts rows with row 0 taken by a non-data row, and getIndex() is added
				// as the column offset; for example, position 3 with index 1 gives i = (3-1)*2+1 =
				// 5, the sixth item.
				int i = (position - 1) * 2 + index;
				// Taps that map past the end of the data, such as the empty second cell of an
				// odd-sized last row, are ignored.
				if (datas.size() - 1 >= i) {
					Map<String, Object> params = datas.get(i);
					// The id is copied under "serviceId" as a string, and later feeds the saved
					// preference and the integer proId extra.
					params.put("serviceId", params.get("id") + "");
					// Package items are returned as type 1 with package-style keys. Other items
					// are returned as type 2, and a summary map of the service is appended to the
					// item's own nested "list".
					if ("Y".equals(params.get("isPackage") + "")) {
						intent.putExtra("type", 1);
						params.put("packageName", params.get("serviceName")
								+ "");
						params.put("serviceTime", params.get("useTime") + "");
						params.put("service_id", params.get("service_id"));
						params.put("imageUrl", params.get("imageUrl"));
					} else {
						intent.putExtra("type", 2);
						List<Map<String, Object>> list = (List<Map<String, Object>>) params
								.get("list");
						Map<String, Object> item = new HashMap<String, Object>();
						item.put("imageUrl", "" + params.get("imageUrl"));
						item.put("serviceName", params.get("serviceName") + "");
						item.put("price", params.get("price") + "");
						item.put("serviceTime", params.get("useTime") + "");
						item.put("serviceTotal", params.get("serviceTotal")
								+ "");
						params.put("serviceTime", "" + params.get("useTime"));
						params.put("service_id", params.get("service_id"));
						list.add(item);
					}
					// Marks the tapped item as checked and reattaches the adapter so the list
					// redraws before the screen closes.
					gAdapter.setChecked(Integer.parseInt(""
							+ datas.get(i).get("id")));
					listView.setAdapter(gAdapter);
					// 保存选中的service_id
					SharedPreferences sp = context.getSharedPreferences("serviceId1",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("service_id", params.get("serviceId") + "");
					editor.commit();
					MapSer mapser = new MapSer();
					mapser.setMap(params);
					intent.putExtra("mapser", mapser);
					intent.putExtra("serviceName", params.get("serviceName") + "");
					// The id must be integer text, or parseInt throws NumberFormatException.
					intent.putExtra("proId", Integer.parseInt(params.get("serviceId") + ""));
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// The first call creates and attaches the adapter; later calls only refresh the checked
		// mark and redraw.
		if (gAdapter == null) {
			gAdapter = new GridProAdapter(context, datas);
			gAdapter.setChecked(serviceId);
			listView.setAdapter(gAdapter);
		} else {
			gAdapter.setChecked(serviceId);
			gAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 初始化参数值
	 */
	public Map<String, Object> initParams(int pages) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appcode", AccConstant.APPCODE);
		params.put("pages", pages);
		// Uses the stored city when it is non-null and non-empty, otherwise the default
		// AccConstant.cityName.
		if (AccConstant.getCity(context) != null && !AccConstant.getCity(context).equals("")) {
			params.put("city", AccConstant.getCity(context));
		} else {
			params.put("city", AccConstant.cityName);
		}
		params.put("nums", nums);
		return params;
	}

	/**
	 * 后台获取项目列表
	 */
	public void getProListByWeb(Map<String, Object> params, final int tag) {
		// Tag 0 (first load or refresh) clears the rows at once and shows the loading state. Tag 1
		// (load-more) keeps the existing rows.
		if (tag == 0) {
			datas.clear();
			gAdapter.notifyDataSetChanged();
			emptyView.showLoading();
		}
		HttpUtils http = new HttpUtils();
		http.request(1,
				"http://android.appoint.example/index.php/v1.4.6/Services/slist", params,
				new HttpUtils.ResponseListener() {
					@Override
					public void onResponse(String response) {
						// A null or empty response skips parsing, but still falls through to end
						// the refresh and load indicators.
						if (response != null && !"".equals(response)) {
							try {
								Map<String, Object> resp;
								resp = JsonUtils.parseJSON2Map(response);
								// A respCode of "1000" takes the list, "1003" shows the empty
								// state, and any other code or a parse exception shows the error
								// state.
								if (resp != null
										&& "1000".equals(resp.get("respCode")
										+ "")) {
									Object obj = resp.get("list");
									if (obj != null) {
										List<Map<String, Object>> data = (List<Map<String, Object>>) resp
												.get("list");
										switch (tag) {
										case 0:
											// For tag 0 the rows are cleared again just before
											// adding, so the page-0 result replaces whatever is in
											// the list at that moment.
											datas.clear();
											break;
										case 1:
											break;
										}
										if (data != null) {
											datas.addAll(data);
										}
										// Reports how many items this page held to the list view,
										// with 0 when the list is null.
										listView.setResultSize(
												data == null ? 0
														: data.size());
										gAdapter.setChecked(serviceId);
										gAdapter.notifyDataSetChanged();
									}
								} else if (resp != null
										&& "1003".equals(resp.get("respCode")
										+ "")) {
									emptyView.showNull();
								} else {
									emptyView.showError();
								}
							} catch (Exception e) {
								emptyView.showError();

							}
						}
						// Both completions are called whichever action started the request, so the
						// active indicator always stops.
						listView.onRefreshComplete();
						listView.onLoadComplete();
					}
				}, new HttpUtils.ResponseErrorListener() {

					@Override
					public void onErrorResponse(String error) {
						emptyView.showError();
						listView.onRefreshComplete();
						listView.onLoadComplete();
					}
				});
	}

	@Override
	public void onRefresh() {
		pages = 0;
		// Page 0 with tag 0 restarts paging and replaces the rows.
		getProListByWeb(initParams(pages), 0);
	}

	@Override
	public void onLoad() {
		// The page number is incremented before the request, so it moves forward even if that
		// request fails.
		pages++;
		getProListByWeb(initParams(pages), 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isFrist) {
			getProListByWeb(initParams(pages), 0);
			isFrist = false;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
