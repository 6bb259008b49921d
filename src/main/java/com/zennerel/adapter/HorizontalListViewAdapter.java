/*
 * Supplies one styled text label for each string in titles, cycling through three background and
 * text-colour pairs by position. A null list is treated as empty. Each recycled ComTextView keeps
 * its ViewHolder in its tag.
 */
package com.zennerel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {

	private Context mContext;

	private List<String> titles;

	public HorizontalListViewAdapter(Context context,List<String> titles) {
		this.mContext = context;
		this.titles = titles;
		
	}

	@Override
	public int getCount() {
		return titles==null?0:titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles==null?null:titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// New views get a fresh holder. Recycled views reuse the holder from their tag, whose tv
		// field is then pointed at the view itself below.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = new ComTextView(mContext);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if(titles!=null&&titles.size()>0){
			holder.tv = (ComTextView) convertView;
			holder.tv.setGravity(Gravity.CENTER);
			holder.tv.setText(titles.get(position));
			holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(18));
			// The style repeats every three items; for example, position 4 gives 4 % 3 = 1, the
			// second style. Every branch sets both the background and the colour, so a recycled
			// view never keeps another position's style.
			if(position%3==0){
				holder.tv.setBackgroundResource(R.drawable.lable_1);
				holder.tv.setTextColor(Color.parseColor("#F64C3B"));
			}else if(position%3==1){
				// This drawable comes from the library's R class; the other two come from the
				// app's R class.
				holder.tv.setBackgroundResource(com.zennerel.library.R.drawable.lable_2);
				holder.tv.setTextColor(Color.parseColor("#F7A836"));
			}else{
				holder.tv.setBackgroundResource(R.drawable.lable_3);
				holder.tv.setTextColor(Color.parseColor("#A7D351"));
			}
			holder.tv.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
		}
		return convertView;
	}

	private class ViewHolder {
		private ComTextView tv;
	}

}
