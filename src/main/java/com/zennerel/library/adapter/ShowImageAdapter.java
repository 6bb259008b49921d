/*
 * Base adapter for horizontal image rows whose items may be plain address strings or maps.
 * Subclasses change only the row view and reuse the counting and getUrl.
 */
package com.zennerel.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.library.view.CommentPicItemView;

import java.util.List;
import java.util.Map;

/**
 * 评论图片（横向列表）
 */
public class ShowImageAdapter extends BaseAdapter {

	protected Context context;
	// 接口返回的图片列表实际是图片地址字符串，所以按Object读取
	protected List<?> list;

	public ShowImageAdapter(Context context, List<Map<String, Object>> list) {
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

	// 图片地址：字符串直接用，Map取imageUrl
	protected String getUrl(int position) {
		Object item = list.get(position);
		if (item instanceof Map) {
			return "" + ((Map<?, ?>) item).get("imageUrl");
		}
		return "" + item;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new CommentPicItemView(context);
		}
		((CommentPicItemView) convertView).initData(getUrl(position));
		return convertView;
	}

}
