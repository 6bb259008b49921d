/*
 * Backs a settings list by rendering each map in list through a SetListItemView. A null list
 * counts as empty. Rows the list passes back are reused and refilled through initData with the
 * row's map and position.
 */
package com.zennerel.mc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.mc.view.SetListItemView;

import java.util.List;
import java.util.Map;

/**
 * 设置列表
 */
public class SetAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public SetAdapter(Context context, List<Map<String, Object>> list) {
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
		// initData runs for new and reused rows alike, so a recycled row is refilled with this
		// position's map.
		if (convertView == null) {
			convertView = new SetListItemView(context);
		}
		((SetListItemView) convertView).initData(context, list.get(position), position);
		return convertView;
	}

}
