/*
 * Lists the services inside a package: each map fills one AlonePackItemView with the context, and
 * views are reused on scroll.
 */
package com.zennerel.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.library.pack.view.AlonePackItemView;

import java.util.List;
import java.util.Map;

/**
 * 套餐详情：套餐包含的服务项目
 */
public class AlonePackAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public AlonePackAdapter(Context context, List<Map<String, Object>> list) {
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

	/**
	 * The id is just the position, so it changes whenever items move in the list.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new AlonePackItemView(context);
		}
		((AlonePackItemView) convertView).initData(context, list.get(position));
		return convertView;
	}

}
