/*
 * Lays out a project list two per row; each row is an AppoiProGridItemView given its left item,
 * its right item or null, and the checked id.
 */
package com.zennerel.appoion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.appoion.view.AppoiProGridItemView;

import java.util.List;
import java.util.Map;

/**
 * 选择项目（一行两列）
 */
public class GridProAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;
	/**
	 * Stays 0 until setChecked is called; setChecked does not call notifyDataSetChanged.
	 */
	private int id;// 选中的项目id

	public GridProAdapter(Context context, List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public void setChecked(int id) {
		this.id = id;
	}

	// 一行显示两个项目
	@Override
	public int getCount() {
		if (list != null) {
			// Rounds up, so 5 items give 3 rows and 4 items give 2.
			return (list.size() % 2 == 0) ? list.size() / 2 : (list.size() / 2 + 1);
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Each row holds two items, so no single item is returned.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new AppoiProGridItemView(context);
		}
		AppoiProGridItemView pv = (AppoiProGridItemView) convertView;
		// Example with 5 items: row 2 has left index 4 and right index 5, and since 5 is greater
		// than 4, the right slot is null.
		if (position * 2 + 1 > list.size() - 1) {
			pv.initData(context, list.get(position * 2), null, id);
		} else {
			pv.initData(context, list.get(position * 2), list.get(position * 2 + 1), id);
		}
		return convertView;
	}

}
