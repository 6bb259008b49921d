/*
 * Lists the service items inside a purchased package card: each map becomes a P1_ChildPackItemView
 * filled with the context.
 */
package com.zennerel.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.library.item.view.P1_ChildPackItemView;

import java.util.List;
import java.util.Map;

/**
 * 已购套餐卡片中的服务项目
 */
public class P1_PackAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public P1_PackAdapter(Context context, List<Map<String, Object>> list) {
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
	 * A reused view keeps its object, so initData has to replace every value shown for the
	 * previous row.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new P1_ChildPackItemView(context);
		}
		((P1_ChildPackItemView) convertView).initData(context, list.get(position));
		return convertView;
	}

}
