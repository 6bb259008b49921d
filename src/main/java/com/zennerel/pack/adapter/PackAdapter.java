/*
 * Supplies list rows from a list of maps and alternates two row kinds by position parity: even
 * positions show a ComOrderListItem filled from the map at that position, and odd positions show a
 * plain placeholder View. Each created view carries a holder in its tag so that recycled views can
 * be reused by type. On each data change, if the list view is an AutoListView, its refresh and
 * load-more states are ended.
 */
package com.zennerel.pack.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zennerel.library.view.AutoListView;
import com.zennerel.order.view.ComOrderListItem;

import java.util.List;
import java.util.Map;

public class PackAdapter extends BaseAdapter {

	private final int COMTYPE = 0; // 普通模式
	private final int PACKTYPE = 1;// 套餐模式
	private List<Map<String, Object>> list;
	private Context context;
	private ListView listview;

	public PackAdapter(Context context, List<Map<String, Object>> list,ListView listview) {
		super();
		this.context = context;
		this.list = list;
		this.listview = listview;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public void notifyDataSetChanged() {
		// Refresh and load-more are completed before observers are told, so both indicators stop
		// with each data change.
		if(listview!= null&& listview instanceof AutoListView){
			
			AutoListView lv = (AutoListView) listview;
			lv.onRefreshComplete();
			lv.onLoadComplete();
		}
		
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Row kind depends only on parity: positions 0, 2, 4 give COMTYPE (0) and 1, 3 give
		// PACKTYPE (1), which stays below getViewTypeCount's 2.
		return position % 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Object getItem(int position) {
		return list == null?null:list.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComViewHolder cHolder = null;
		PackViewHolder pHolder = null;
		int type = getItemViewType(position);
		// 初始化
		if (convertView == null) {
			switch (type) {
			case COMTYPE:
				cHolder = new ComViewHolder();
				convertView = new ComOrderListItem(context);
				convertView.setTag(cHolder);
				break;
			case PACKTYPE:
				pHolder = new PackViewHolder();
				convertView = new View(context);
				convertView.setTag(pHolder);
				break;
			}
		} else {
			switch (type) {
			case COMTYPE:
				cHolder = (ComViewHolder) convertView.getTag();
				break;
			case PACKTYPE:
				pHolder =(PackViewHolder) convertView.getTag();
				break;
			}
		}

		// 填充数据
		if (list!=null&&list.size() > 0) {
			switch (type) {
			case COMTYPE:
				// The holder's item is rebound from convertView on every call.
				cHolder.cv = (ComOrderListItem) convertView;
				cHolder.cv.initData(context, list.get(position));
				break;
			case PACKTYPE:
				
				// Odd rows get no data and stay empty Views.
				break;
			}
		}
		return convertView;
	}

	private class ComViewHolder {
		private ComOrderListItem cv;
	}

	private class PackViewHolder {

	}
}
