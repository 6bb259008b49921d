/*
 * Lists a stylist's reviews: each map in the list fills one CommentItemView through initData1, and
 * a null list yields zero rows.
 */
package com.zennerel.hairdresser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.hairdresser.view.CommentItemView;

import java.util.List;
import java.util.Map;

/**
 * 美容师详情：评价列表
 */
public class CommentsAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;

	public CommentsAdapter(Context context, List<Map<String, Object>> list) {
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
		// Views are reused when the list hands one back, so initData1 must overwrite every field a
		// previous row set.
		if (convertView == null) {
			convertView = new CommentItemView(context);
		}
		// Comments/clist 的评论是平铺的字段
		((CommentItemView) convertView).initData1(context, list.get(position));
		return convertView;
	}

}
