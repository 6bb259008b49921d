/*
 * Shows a list of selected image paths as SmallItemView cells, where an empty string marks the
 * placeholder slot.
 */
package com.zennerel.android.pictrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 底部已选图片（横向列表），""为下一张的空位
 */
public class CheckedListViewAdapter extends BaseAdapter {

	private Context context;
	private List<String> checkeds;

	public CheckedListViewAdapter(Context context, List<String> checkeds) {
		super();
		this.context = context;
		this.checkeds = checkeds;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, so getView never reads a null list.
		return checkeds == null ? 0 : checkeds.size();
	}

	@Override
	public Object getItem(int position) {
		return checkeds == null ? null : checkeds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String path = checkeds.get(position);
		// 空位只显示虚线框，不复用已显示图片的view
		if ("".equals(path)) {
			return new SmallItemView(context);
		}
		// A recycled view for a real path is refilled by initData with the new path.
		if (convertView == null) {
			convertView = new SmallItemView(context);
		}
		((SmallItemView) convertView).initData(context, path);
		return convertView;
	}

}
