/*
 * Shows project cards: each row is an AppoiProItemView filled from one map in the list, and a null
 * list gives no rows.
 */
package com.zennerel.appoion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.appoion.view.AppoiProItemView;
import com.zennerel.library.R;

import java.util.List;
import java.util.Map;

/**
 * 项目列表（项目卡片）
 */
public class ProAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public ProAdapter(Context context, List<Map<String, Object>> list) {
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
		// The unchosen-card background is set only when a row view is first built. A recycled view
		// keeps its current background, while initData refills its content for every position.
		if (convertView == null) {
			convertView = new AppoiProItemView(context);
			convertView.setBackgroundResource(R.drawable.bg_unchosen_pro);
		}
		((AppoiProItemView) convertView).initData(context, list.get(position));
		return convertView;
	}

}
