/*
 * Abstract list adapter whose rows are string-keyed maps; subclasses supply only getView. initData
 * either replaces the rows or appends to them. Every mutator calls notifyDataSetChanged so the
 * attached list redraws, and getCount follows the list size.
 */
package com.zennerel.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class RefreshAdapter extends BaseAdapter {

	protected Context context;

	protected List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();

	public RefreshAdapter(Context context) {
		super();
		this.context = context;
	}

	// requestFlag: 1 replaces the data, 2 appends to it
	public void initData(int requestFlag, List<Map<String, Object>> result) {
		// Any other flag is ignored and the rows stay unchanged.
		switch (requestFlag) {
		case 1:
			refreshData(result);
			break;
		case 2:
			loadData(result);
			break;
		default:
			break;
		}
	}

	public void loadData(List<Map<String, Object>> result) {
		if (result != null) {
			datas.addAll(result);
			notifyDataSetChanged();
		}
	}

	public void addItem(Map<String, Object> result) {
		datas.add(result);
		notifyDataSetChanged();
	}

	public void removeData(int position) {
		// An index outside the list throws IndexOutOfBoundsException from List.remove.
		datas.remove(position);
		notifyDataSetChanged();
	}

	public void refreshData(List<Map<String, Object>> result) {
		// A null result still clears the rows, leaving an empty list.
		datas.clear();
		if (result != null) {
			datas.addAll(result);
		}
		notifyDataSetChanged();
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Null for every position; rows are read through getList instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * @return the list
	 */
	public List<Map<String, Object>> getList() {
		// Returns the live list, not a copy, so direct edits need a notifyDataSetChanged call.
		return datas;
	}

}
