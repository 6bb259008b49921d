/*
 * Lists coupons to choose from and marks the one whose id equals checkedId. Setting a new id
 * redraws the list, so only rows whose id matches show as checked.
 */
package com.zennerel.library.coupon.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.library.coupon.view.CouponCheckedItemView;

import java.util.List;
import java.util.Map;

/**
 * 选择优惠券列表
 */
public class CAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;
	private int checkedId = -1;// 选中的优惠券id，-1不使用

	public CAdapter(Context context, List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public void setCheckedId(int id) {
		// notifyDataSetChanged makes every visible row run getView again and recompute its checked
		// state.
		this.checkedId = id;
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new CouponCheckedItemView(context);
		}
		CouponCheckedItemView view = (CouponCheckedItemView) convertView;
		Map<String, Object> map = list.get(position);
		view.initData(context, map);
		// The id is read through its string form; for example, id 7 with checkedId 7 is checked.
		// The default -1 leaves all rows unchecked unless a row's id is -1.
		view.setChecked(Integer.parseInt("" + map.get("id")) == checkedId);
		return convertView;
	}

}
