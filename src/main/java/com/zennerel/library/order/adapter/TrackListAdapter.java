/*
 * Draws an order's status timeline: each map fills an OrderTrackItemView along with a tag saying
 * whether the row is first, in the middle or last.
 */
package com.zennerel.library.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.library.order.view.OrderTrackItemView;

import java.util.List;
import java.util.Map;

/**
 * 订单跟踪（状态时间线）
 */
public class TrackListAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public TrackListAdapter(Context context, List<Map<String, Object>> list) {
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
	 * The first-row check wins: 4 items get tags 0, 1, 1, 2, 2 items get 0 and 2, and a single
	 * item gets 0.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new OrderTrackItemView(context);
		}
		// tag 0.顶部 1.中间 2.底部
		int tag = position == 0 ? 0 : (position == list.size() - 1 ? 2 : 1);
		((OrderTrackItemView) convertView).initData(list.get(position), tag);
		return convertView;
	}

}
