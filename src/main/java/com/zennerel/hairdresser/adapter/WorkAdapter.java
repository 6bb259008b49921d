/*
 * Lists a stylist's work history: each map becomes one WorksItemView, reused when scrolling, and a
 * null list shows nothing.
 */
package com.zennerel.hairdresser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.hairdresser.view.WorksItemView;

import java.util.List;
import java.util.Map;

/**
 * 美容师详情：工作经历
 */
public class WorkAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public WorkAdapter(Context context, List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the map is passed to initData, unlike the other adapters here that also pass the
		// context.
		if (convertView == null) {
			convertView = new WorksItemView(context);
		}
		((WorksItemView) convertView).initData(list.get(position));
		return convertView;
	}

}
