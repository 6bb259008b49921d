/*
 * Review image row for stylists: it keeps the parent's counting and its lookup of a plain string
 * or the imageUrl entry, and draws each item with the order module's CommentItemView.
 */
package com.zennerel.hairdresser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.order.view.CommentItemView;

import java.util.List;
import java.util.Map;

/**
 * 美容师评论图片（横向列表）
 */
public class ShowImageAdapter extends com.zennerel.library.adapter.ShowImageAdapter {

	public ShowImageAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new CommentItemView(context);
		}
		((CommentItemView) convertView).initData(getUrl(position));
		return convertView;
	}

}
