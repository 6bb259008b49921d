/*
 * Renders coupon rows for a RefreshAdapter list, choosing one of four coupon item views from each
 * row's "type" value and the adapter-wide usable flag. getItemViewType maps a row to a type, and
 * getView builds the matching view on first use, keeps a ViewHolder in its tag, then passes the
 * row map to that view's initData. The usable flag is shared by every row, so rows already on
 * screen keep their current view until the list asks for them again.
 */
package com.zennerel.mc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.library.adapter.RefreshAdapter;
import com.zennerel.library.coupon.view.CashCouponItemView;
import com.zennerel.library.coupon.view.DisCashCouponItemView;
import com.zennerel.library.coupon.view.DisSpecialCouponItemView;
import com.zennerel.library.coupon.view.SpecialCouponItemView;

public class CuponAdapter extends RefreshAdapter {

	/**
	 * View type ids, which must stay within 0 to getViewTypeCount()-1 so the list can keep a
	 * recycle bin per type.
	 */
	private final int SV=0;
	private final int DSV=1;
	private final int CV=2;
	private final int DCV=3;
	/**
	 * True selects the plain coupon views, and false selects the "Dis" variants; the constructor
	 * starts it as true.
	 */
	private boolean useable;
	
	public CuponAdapter(Context context) {
		super(context);
		useable=true;
	}

	public void setStatu(boolean statu){
		this.useable=statu;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return, here the four
		// constants above.
		return 4;
	}


	@Override
	public int getItemViewType(int position) {
		// Worked cases: usable with type "2" gives SV (0), usable with any other type gives CV
		// (2), unusable with "2" gives DSV (1), otherwise DCV (3); comparing from the literal lets
		// a null type fall to the cash variants.
		return useable?"2".equals(datas.get(position).get("type"))?SV:CV:"2".equals(datas.get(position).get("type"))?DSV:DCV;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// The type is computed once and drives both the creation switch and the binding switch, so
		// a recycled view always matches its cast below.
		int type = getItemViewType(position);
		if (null == convertView) {
			viewHolder = new ViewHolder();
			switch (type) {
			case SV:
				SpecialCouponItemView sv=new SpecialCouponItemView(context);
				sv.setId(3001);
				viewHolder.sv=sv;
				convertView=viewHolder.sv;
				convertView.setTag(viewHolder);
				break;
			case DSV:
				DisSpecialCouponItemView dsv=new DisSpecialCouponItemView(context);
				dsv.setId(3002);
				viewHolder.dsv=dsv;
				convertView=viewHolder.dsv;
				convertView.setTag(viewHolder);
				break;
			case CV:
				CashCouponItemView cv=new CashCouponItemView(context);
				cv.setId(3003);
				viewHolder.cv=cv;
				convertView=viewHolder.cv;
				convertView.setTag(viewHolder);
				break;
			case DCV:
				DisCashCouponItemView dcv=new DisCashCouponItemView(context);
				dcv.setId(3004);
				viewHolder.dcv=dcv;
				convertView=viewHolder.dcv;
				convertView.setTag(viewHolder);
				break;
			default:
				break;
			}
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Binding casts convertView rather than trusting the holder field, which works because the
		// list only hands back views of the same type.
		if (null != datas && datas.size() > 0) {
			switch (type) {
			case SV:
				viewHolder.sv=(SpecialCouponItemView) convertView;
				viewHolder.sv.initData(datas.get(position));
				break;
			case DSV:
				viewHolder.dsv=(DisSpecialCouponItemView) convertView;
				viewHolder.dsv.initData(datas.get(position));
				break;
			case CV:
				viewHolder.cv=(CashCouponItemView) convertView;
				viewHolder.cv.initData(datas.get(position));
				break;
			case DCV:
				viewHolder.dcv=(DisCashCouponItemView) convertView;
				viewHolder.dcv.initData(datas.get(position));
				break;
			default:
				break;
			}
			
		}
		return convertView;
	}

	/**
	 * Each holder fills only the one field that matches its view's type.
	 */
	private class ViewHolder {
		private SpecialCouponItemView sv;
		private DisSpecialCouponItemView dsv;
		private CashCouponItemView cv;
		private DisCashCouponItemView dcv;
	
	}

}
