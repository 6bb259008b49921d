/*
 * Lists service steps and keeps a footer button's text in step with the list size. A caller
 * registers the footer, and every notifyDataSetChanged call relabels it before the list redraws.
 */
package com.zennerel.library.pack.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.library.pack.view.SerContentItemView;
import com.zennerel.library.view.ComTextView;

import java.util.List;
import java.util.Map;

/**
 * 服务内容（步骤列表），底部按钮展开/收起全部步骤
 */
public class SerContentListAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;
	private ComTextView footerView;

	public SerContentListAdapter(Context context, List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public void setFooterView(ComTextView footerView) {
		this.footerView = footerView;
	}

	/**
	 * The size is read from the same list object passed to the constructor, so the caller must
	 * change that list in place for the label to follow.
	 */
	@Override
	public void notifyDataSetChanged() {
		// 只显示前3个步骤时为"更多步骤"，显示全部时为"收起"
		if (footerView != null && list != null) {
			// Example: 5 steps shown gives "收起", and 3 steps gives "更多步骤".
			footerView.setText(list.size() > 3 ? "收起" : "更多步骤");
		}
		super.notifyDataSetChanged();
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
	 * Each step map fills a SerContentItemView, which is reused when the list hands one back.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new SerContentItemView(context);
		}
		((SerContentItemView) convertView).initData(list.get(position));
		return convertView;
	}

}
