/*
 * Lists what the user follows, with two tabs over one AutoListView: beauticians and service items.
 * Each tab keeps its own list and adapter. The type field picks the list that is shown, the list
 * that click handling reads, and the type that the request sends. Loads run on every resume, on a
 * tab switch, and on the list's refresh and load-more callbacks. Replies are written into the list
 * for the type they were requested for, and dropped if the tab has changed in the meantime.
 * Tapping a row opens a beautician's detail page or a service's booking page.
 */
package com.zennerel.mc;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zennerel.hairdresser.H2_HrterDtlActivity;
import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.AutoListView;
import com.zennerel.mc.adapter.NewFollowBtcAdapter;
import com.zennerel.mc.adapter.NewFollowServiceAdapter;
import com.zennerel.pack.BasePackActivity;
import com.zennerel.pack.OneTimeActivity;
import com.zennerel.view.ComTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的关注：美容师 / 项目
 */
public class M1_MyFollowActivity extends M1_BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	/**
	 * Sent as the request's type parameter and also used to tell the tabs apart, so the two values
	 * must stay distinct.
	 */
	private final int TYPE_BTC = 1;// 关注类型：美容师
	private final int TYPE_SERVICE = 3;// 关注类型：服务项目
	private LinearLayout layout, tabs;
	private AutoListView listview;
	private int type = TYPE_BTC;
	/**
	 * Rows for each tab. Each list is passed to its adapter at construction and changed in place
	 * by getFollowByWeb, after which that adapter is notified.
	 */
	private List<Map<String, Object>> btcs = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> services = new ArrayList<Map<String, Object>>();
	private NewFollowBtcAdapter btcAdapter;
	private NewFollowServiceAdapter serviceAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("我的关注", "");
		initViewGroup();
		initTabs();
		initListView();
	}

	@Override
	protected void onResume() {
		// Runs after onCreate as well, so this is also the screen's first load.
		super.onResume();
		// 详情页里可能取消了关注，回来时重新加载
		getFollowByWeb(1);
	}

	public void initViewGroup() {
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(layout, layoutParams);
	}

	public void initTabs() {
		tabs = new LinearLayout(context);
		tabs.setBackgroundColor(Color.WHITE);
		tabs.setGravity(Gravity.CENTER);
		layout.addView(tabs, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40)));
		String[] names = { "美容师", "项目" };
		// types[i] belongs to names[i]; the first tab starts highlighted, matching the initial
		// type.
		final int[] types = { TYPE_BTC, TYPE_SERVICE };
		for (int i = 0; i < names.length; i++) {
			ComTextView tab = new ComTextView(context);
			tab.setText(names[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
			tab.setTextColor(Color.parseColor(i == 0 ? "#F04877" : "#666666"));
			final int index = i;
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the tab that is already shown does nothing.
					if (type != types[index]) {
						type = types[index];
						for (int j = 0; j < tabs.getChildCount(); j++) {
							((ComTextView) tabs.getChildAt(j)).setTextColor(Color.parseColor(j == index ? "#F04877" : "#666666"));
						}
						// The adapter is swapped before the reload so the list shows the new tab's
						// rows at once, and getFollowByWeb(1) then resets pages to 0 for it.
						listview.setAdapter(type == TYPE_BTC ? btcAdapter : serviceAdapter);
						getFollowByWeb(1);
					}
				}
			});
			tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void initListView() {
		listview = new AutoListView(context);
		listview.setDivider(new ColorDrawable(0x00000000));
		listview.setDividerHeight(PhoneUtil.dip2px(10));
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		layout.addView(listview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		listview.setEmptyView();
		btcAdapter = new NewFollowBtcAdapter(context, btcs);
		serviceAdapter = new NewFollowServiceAdapter(services, context);
		listview.setAdapter(btcAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include the list's header row, so one is subtracted. Taps on the
				// footer fall outside the current list and are dropped by the range check.
				int index = position - listview.getHeaderViewsCount();
				if (index < 0 || index >= currentList().size()) {
					return;
				}
				Map<String, Object> item = currentList().get(index);
				Intent intent;
				if (type == TYPE_BTC) {
					intent = new Intent(context, H2_HrterDtlActivity.class);
					// The id is parsed from its string form, so a missing or non-numeric id throws
					// here.
					intent.putExtra("beautician_id", Integer.parseInt("" + item.get("id")));
				} else {
					AppoiCondition appo = new AppoiCondition();
					appo.setBeauticianId(-1);
					appo.setServiceId(Integer.parseInt("" + item.get("id")));
					appo.setServiceName("" + item.get("serviceName"));
					// An isPackage value of "Y" opens the package page, and any other value,
					// including a missing one, opens the single-service page. Both receive the
					// same AppoiCondition under "appo".
					if ("Y".equals("" + item.get("isPackage"))) {
						intent = new Intent(context, BasePackActivity.class);
					} else {
						intent = new Intent(context, OneTimeActivity.class);
					}
					intent.putExtra("appo", appo);
				}
				startActivity(intent);
			}
		});
	}

	private List<Map<String, Object>> currentList() {
		// Click handling and reply handling both pick their list through the current type.
		return type == TYPE_BTC ? btcs : services;
	}

	@Override
	public void onRefresh() {
		getFollowByWeb(1);
	}

	@Override
	public void onLoad() {
		getFollowByWeb(2);
	}

	// 获取关注列表 flag: 1刷新 2加载更多
	public void getFollowByWeb(final int flag) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("appcode", AccConstant.APPCODE);
		// The type is fixed when the request is sent, so the reply can be checked against the tab
		// that is showing when it arrives.
		final int reqType = type;
		params.put("type", reqType);
		if (flag == 1) {// 切换标签、回到本页时从第一页重新加载
			listview.pages = 0;
		}
		// For a load-more, the list has already advanced pages before calling onLoad.
		params.put("pages", listview.pages);
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(1, "http://android.shop.example/index.php/v1.4.6/User/collectionlist", params, new HttpUtils.ResponseByMapListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Map<String, Object> response) {
				// Returning here skips onComplete, leaving the list's state to the request made
				// for the current tab.
				if (reqType != type) {// 已切换到另一个标签
					return;
				}
				try {
					listview.setPageSize(Integer.parseInt(response.get("pageNum") + ""));
				} catch (Exception e) {
				}
				String respCode = response.get("respCode") + "";
				// 1003 is treated as an empty page: the same clear-and-notify path runs with size
				// 0, which marks the list as having no more rows.
				if ("1000".equals(respCode) || "1003".equals(respCode)) {
					List<Map<String, Object>> list = currentList();
					if (flag == 1) {
						// A refresh replaces the rows, while a load-more appends to them.
						list.clear();
					}
					int size = 0;
					if ("1000".equals(respCode)) {
						List<Map<String, Object>> data = (List<Map<String, Object>>) response.get("list");
						list.addAll(data);
						size = data.size();
					}
					(reqType == TYPE_BTC ? btcAdapter : serviceAdapter).notifyDataSetChanged();
					// reqType equals type at this point, so the adapter just notified is the one
					// on screen. onComplete then updates the footer and shows the empty view if no
					// rows remain.
					listview.onComplete(size);
				}
			}

			@Override
			public void onError(String error) {
				// On a load-more this also steps pages back, so the next scroll to the bottom asks
				// for the same page again.
				listview.setLoadError();
			}
		});
	}
}
