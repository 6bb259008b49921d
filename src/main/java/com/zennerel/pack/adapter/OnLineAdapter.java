/*
 * Binds a list of purchased packages to rows showing name, purchase time and price, image, service
 * name with its minutes, and total and remaining uses. Each row's checkbox toggles the bean's
 * isSelect flag, and the adapter keeps one running total of the minutes of all selected rows in
 * mToalTime. A selection is accepted in timeAdd only while the new total stays within that row's
 * serviceTimeEnd; otherwise a toast is shown and the row stays unchecked. Every click ends with a
 * full refresh, so checkbox states are always redrawn from the beans.
 */
package com.zennerel.pack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.pack.bean.OnlineBean.ListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OnLineAdapter extends BaseAdapter{
	private List<ListBean> packData;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Sum of serviceTime over currently selected rows; only the click listener and timeAdd change
	 * it.
	 */
	private int mToalTime;
	private int packTime;
	private ImageLoader instance;

	public OnLineAdapter(List<ListBean> packData, Context context) {
		this.packData=packData;
		this.context=context;
		inflater=LayoutInflater.from(context);
		instance=ImageLoader.getInstance();
		new HashMap<Integer, Boolean>();
	}
	@Override
	public int getCount() {
		return packData.size();
	}

	@Override
	public Object getItem(int position) {
		return packData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Replaces the list reference and redraws; beans carry their own isSelect flag.
	 */
	public void onRefresh(List<ListBean> data){
		packData=data;
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final ListBean data = packData.get(position);
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_online_pack, parent,false);
			holder.titile=(TextView) convertView.findViewById(R.id.tv_titile);
			holder.timeMoeny=(TextView) convertView.findViewById(R.id.tv_time_moeny);
			holder.iv_service=(ImageView) convertView.findViewById(R.id.iv_service);
			holder.tv_serivce_name=(TextView) convertView.findViewById(R.id.tv_serivce_name);
			holder.tv_serive_num=(TextView) convertView.findViewById(R.id.tv_serive_num);
			holder.check_box=(CheckBox) convertView.findViewById(com.zennerel.library.R.id.check_box);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		holder.titile.setText(data.packageName);
		// payDate holds seconds and is turned into a string and parsed, then scaled to
		// milliseconds, e.g. 60 becomes 60000 ms; a non-numeric payDate throws
		// NumberFormatException here.
		holder.timeMoeny.setText("购买时间:"+sdf.format(new Date(Long.parseLong(data.payDate+"")*1000l))+"   ￥"+data.packagePrice);
		instance.displayImage(data.imageUrl, holder.iv_service);
		holder.tv_serivce_name.setText(data.serviceName+"("+data.serviceTime+"分钟)");
		holder.tv_serive_num.setText("总共次数:"+data.serviceTotal+"     可用次数:"+data.serviceRemain);
		
		// The listener is re-set on every bind so that a recycled row's checkbox acts on the bean
		// now shown, not the one it was created for.
		holder.check_box.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the iteration where i equals position does anything, so a click affects
				// just this row's bean.
				for (int i = 0; i < packData.size(); i++) {
					if (i==position) {	
						packTime = data.serviceTime;
						if(data.isSelect){
							data.isSelect = false;
							mToalTime = mToalTime-packTime;
						}else{
							// Example: 30 minutes already selected and a 60-minute row gives 90,
							// which timeAdd accepts only if serviceTimeEnd is at least 90.
							int tmp = mToalTime+packTime;
							timeAdd(tmp,data);
						}

					}
				}
				notifyDataSetChanged();
			}
		});
		// Checked state is taken from the bean because a recycled checkbox keeps whatever state
		// its previous row had.
		if (data.isSelect) {
			holder.check_box.setChecked(true);
		} else {
			holder.check_box.setChecked(false);
		}
		
		return convertView;
	}
	class ViewHolder{
		TextView titile,timeMoeny;
		ImageView iv_service;
		TextView tv_serivce_name,tv_serive_num;
		CheckBox check_box;
	}
	/**
	 * Accepts a proposed total only if it does not exceed the row's serviceTimeEnd, marking the
	 * row selected and storing the total; otherwise nothing changes except the toast.
	 */
	public void timeAdd(int time,ListBean data){
		if (time<=data.serviceTimeEnd) {
			data.isSelect = true;
			mToalTime = time;
		}else{
			CusTomToast.showOneToast(context, "超过预约"+data.serviceTimeEnd+"分钟");
		}
	}
}
