/*
 * Shows addresses as single text rows, each with a chosen or unchosen icon on the right, and marks
 * the row whose position equals the index passed to setChecked. Each row is a ComTextView built in
 * code the first time it is needed, and later calls reuse it through the holder in its tag. The
 * index field starts at 0, so the first row appears chosen until setChecked is called.
 */
package com.zennerel.mc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zennerel.library.R;
import com.zennerel.library.adapter.RefreshAdapter;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

public class MAddrAdapter extends RefreshAdapter {

	private int index;
	public MAddrAdapter(Context context) {
		super(context);
	}

	/**
	 * Only stores the position, so rows already drawn change only when the list rebinds them.
	 */
	public void setChecked(int index){
		this.index=index;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (null == convertView) {

			holder = new ViewHolder();
			 ComTextView tv = new ComTextView(context);
			 tv.setBackgroundColor(Color.WHITE);
			 tv.setGravity(Gravity.CENTER_VERTICAL);
			 tv.setTextColor(Color.parseColor("#333333"));
			 tv.setMinHeight(PhoneUtil.dip2px(48));
			 tv.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
			 tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(26));
			 // AbsListView params are needed because the view is a direct child of a list.
			 AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
			 tv.setLayoutParams(params);
			 convertView=tv;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With no data, the view is returned unfilled but already carries its holder, so later
		// reuse still works.
		if (null == datas || datas.size() <= 0) {
			return convertView;
		}
		holder.tv=(ComTextView) convertView;
		// Concatenating with "" turns any value type into text for the row.
		holder.tv.setText(""+datas.get(position).get("address"));
		// Both branches set a drawable, so a recycled row never keeps the icon from the row it
		// last showed.
		if(index==position){
			holder.tv.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.btn_chosen), null);
		}else{
			holder.tv.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.btn_choose), null);
		}
		
		return convertView;
	}

	private class ViewHolder {
		
		public ComTextView tv;

		ViewHolder() {
		}
	}
}
