/*
 * Feeds map rows into AppoiParlorItemView cells and marks as current the row whose "bpId" entry
 * matches the checked id. Each cell's detail and appointment clicks are forwarded to one adapter
 * listener along with the row position. setChecked only stores a new checked id, so the mark moves
 * only when rows are bound again, for example after notifyDataSetChanged.
 */
package com.zennerel.appoion.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.appoion.view.AppoiParlorItemView;

import java.util.List;
import java.util.Map;

public class AppoParAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;
	/**
	 * Checked id, compared as text with each row's "bpId"; set by the constructor and by
	 * setChecked.
	 */
	private int id;
	
	public AppoParAdapter(Context context, List<Map<String, Object>> list,int id) {
		super();
		this.context = context;
		this.list = list;
		this.id=id;
	}
	
	public void setChecked(int id){
		this.id=id;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list==null?null:list.get(position);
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
			convertView = new AppoiParlorItemView(context);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (list != null && list.size() > 0) {
			viewHolder.appov = (AppoiParlorItemView)convertView;
			viewHolder.appov.initData(context, list.get(position));

			// Both sides are turned into strings, so a "bpId" stored as the number 12 or as "12"
			// matches id 12. A missing key becomes "null", which no int id can equal.
			if((new StringBuilder(String.valueOf(id)).toString().equals(""+(list.get(position).get("bpId"))))){
				viewHolder.appov.setCurrentStatus(true);
			}else{
				viewHolder.appov.setCurrentStatus(false);
			}

			// A new listener is set on every bind, so a recycled cell reports the position it
			// shows now, not the one it was first built for.
			viewHolder.appov.setOnItemClickListener(new AppoiParlorItemView.OnItemClickListener() {
				
				@Override
				public void onClickDtl(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onClickDtl(v, position);
					}
				}
				
				@Override
				public void onClickAppo(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onClickAppo(v, position);
					}
				}
			});
		
		}
		return convertView;
	}

	public class ViewHolder {
		AppoiParlorItemView appov;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * Left null until setOnAdapterClickListener is called; the click handlers check for null and
	 * then drop the click.
	 */
	public OnAdapterClickListener onItemClickListener;

	public void setOnAdapterClickListener(OnAdapterClickListener ad) {
		onItemClickListener = ad;
	}

	public interface OnAdapterClickListener {
		public void onClickDtl(View v, int postion);
		public void onClickAppo(View v,int postion);
		
	}
}
