/*
 * Shows map rows two to a list row in AppoiCosGridItemView cells and marks the item whose "id"
 * matches the checked id. Detail and appointment clicks on either half are reported with that
 * item's index in the flat list, not the row index. setChecked stores the checked id and reset
 * time, which are passed into each cell when it is next bound.
 */
package com.zennerel.appoion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.appoion.view.AppoiCosGridItemView;
import com.zennerel.appoion.view.AppoiCosItemView;
import com.zennerel.library.view.AutoListView;

import java.util.List;
import java.util.Map;

public class CosAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;
	/**
	 * Stays 0, and resetTime stays null, until setChecked is called.
	 */
	private int id;
	private String resetTime; 

	public CosAdapter(AutoListView listView, Context context, List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
	}
	
	public void setChecked(int id,String resetTime){
		this.id=id;
		this.resetTime=resetTime;
	}

	// Two items are shown per row
	@Override
	public int getCount() {
		if (list != null) {
			// Rounds up for an odd count: 5 items give 5 / 2 + 1 = 3 rows, and the last row holds
			// one item.
			return (list.size() % 2 == 0) ? list.size() / 2 : (list.size() / 2 + 1);
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return (list == null) ? true : false;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = new AppoiCosGridItemView(context);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (list != null && list.size() > 0) {
			viewHolder.pv = (AppoiCosGridItemView) convertView;

			// Row n holds items 2n and 2n+1. For row 2 of 5 items, index 5 is past the last index
			// 4, so null is passed and the cell hides its right half.
			if (position * 2 + 1 > list.size() - 1) {
				viewHolder.pv.initData(context, list.get(position * 2), null,id,resetTime);
			} else {
				viewHolder.pv.initData(context, list.get(position * 2),list.get(position * 2 + 1),id,resetTime);
			}

			// The left half reports index position*2 and the right half position*2+1. For row 1
			// these are items 2 and 3, so the listener can index the flat list directly.
			viewHolder.pv.cosOne.setOnItemClickListener(new AppoiCosItemView.OnItemClickListener() {
				
				@Override
				public void onClickDtl(View v) {
					if(onItemClickListener!=null){onItemClickListener.onClickDtl(v, position*2);}
				}
				
				@Override
				public void onClickAppo(View v) {
					if(onItemClickListener!=null){onItemClickListener.onClickAppo(v, position*2);}
				}
			});
			
			viewHolder.pv.cosTwo.setOnItemClickListener(new AppoiCosItemView.OnItemClickListener() {
				@Override
				public void onClickDtl(View v) {
					if(onItemClickListener!=null){onItemClickListener.onClickDtl(v, position*2+1);}
				}
				
				@Override
				public void onClickAppo(View v) {
					if(onItemClickListener!=null){onItemClickListener.onClickAppo(v, position*2+1);}
				}
			});
		}
		return convertView;
	}
	
	public class ViewHolder {
		AppoiCosGridItemView pv;
	}
	
	/**
	 * Left null until setOnAdapterClickListener is called; without it, clicks are ignored.
	 */
	public OnAdapterClickListener onItemClickListener;

	public void setOnAdapterClickListener(OnAdapterClickListener ad) {
		onItemClickListener = ad;
	}

	public void setOnTimeShowlistener(OnTimeShowlistener tt) {
	}
	
	public interface OnTimeShowlistener {
		public void onTimeShow(View v, int prpstion);
	}

	public interface OnAdapterClickListener {
		public void onClickDtl(View v, int postion);
		public void onClickAppo(View v,int postion);
		
	}
}
