/*
 * Horizontal list of products used by a project: each map fills a ProductItemView, and a null list
 * counts as empty.
 */
package com.zennerel.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.library.view.ProductItemView;

import java.util.List;
import java.util.Map;

/**
 * 项目详情：使用产品（横向列表）
 */
public class HListViewAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public HListViewAdapter(Context context, List<Map<String, Object>> list) {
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

	/**
	 * Creates a ProductItemView only when no view is handed back for reuse, then refills it from
	 * the map at this position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new ProductItemView(context);
		}
		((ProductItemView) convertView).initData(list.get(position));
		return convertView;
	}

}
