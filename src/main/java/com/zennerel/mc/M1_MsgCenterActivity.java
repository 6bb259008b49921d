/*
 * Shows the user's messages in an AutoListView, fetching them page by page from the server. The
 * list calls onRefresh and onLoad after it has set its pages counter, and getMsgByWeb sends that
 * counter with the user id and app code. The reply goes to the adapter and then to onComplete or
 * setLoadError, so the list can update its header, footer and empty view.
 */
package com.zennerel.mc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennerel.library.adapter.RefreshAdapter;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.AutoListView;
import com.zennerel.mc.view.MsgItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心
 */
public class M1_MsgCenterActivity extends M1_BaseActivity implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	private AutoListView listview;
	private MsgAdapter mAdapter;
	private Map<String, Object> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("消息中心", "");
		initListView();
		// The first load reads pages, which is still 0 on a new list.
		getMsgByWeb(1);
	}

	public void initListView() {
		listview = new AutoListView(context);
		listview.setBackgroundColor(Color.parseColor("#F0F0F4"));
		listview.setDivider(new ColorDrawable(0x00000000));
		listview.setDividerHeight(PhoneUtil.dip2px(10));
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(listview, params);
		// Called after the list is attached; the empty view starts in its loading state until the
		// first reply arrives.
		listview.setEmptyView();
		mAdapter = new MsgAdapter(context);
		listview.setAdapter(mAdapter);
	}

	@Override
	public void onRefresh() {
		getMsgByWeb(1);
	}

	@Override
	public void onLoad() {
		getMsgByWeb(2);
	}

	// 获取消息列表 flag: 1刷新 2加载更多
	public void getMsgByWeb(final int flag) {
		// The map is built once and kept, and only pages changes between requests.
		if (null == params) {
			params = new HashMap<String, Object>();
			params.put("uid", AccConstant.getUserId(context));
			params.put("appcode", AccConstant.APPCODE);
		}
		params.put("pages", listview.pages);
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(1, "http://android.shop.example/index.php/v1.4.6/User/umsg", params, new HttpUtils.ResponseByMapListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Map<String, Object> response) {
				try {
					// A missing or non-numeric pageNum is ignored, and the previous page size, 10
					// by default, stays in force.
					listview.setPageSize(Integer.parseInt(response.get("pageNum") + ""));
				} catch (Exception e) {
				}
				if ("1000".equals(response.get("respCode") + "")) {
					List<Map<String, Object>> data = (List<Map<String, Object>>) response.get("list");
					// flag tells the adapter whether the reply belongs to a refresh or a
					// load-more, and data.size() then decides whether more pages remain.
					mAdapter.initData(flag, data);
					listview.onComplete(data.size());
				} else if ("1003".equals(response.get("respCode") + "")) {
					if (flag == 1) {
						// Code 1003 is handled as an empty reply: a refresh empties the adapter, a
						// load-more keeps what is shown, and onComplete(0) marks the list as full.
						mAdapter.refreshData(null);
					}
					listview.onComplete(0);
				}
			}

			@Override
			public void onError(String error) {
				// On a load-more this also steps pages back, so the next attempt asks for the same
				// page.
				listview.setLoadError();
			}
		});
	}

	class MsgAdapter extends RefreshAdapter {

		public MsgAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MsgItemView itemView;
			if (null == convertView) {
				itemView = new MsgItemView(context);
				convertView = itemView;
			} else {
				itemView = (MsgItemView) convertView;
			}
			// The row is rebound to the item at this position, whether it is new or reused.
			itemView.initData(datas.get(position));
			return convertView;
		}
	}
}
