/*
 * Feeds an order's item maps to a ListView and draws each one as a package row or a single-item
 * row, chosen once by the isPackage flag given at construction. Package rows also get the show
 * flag and, once setPrice has been called, the package price, image and name. setPrice redraws the
 * list, so rows already on screen pick up those values.
 */
package com.zennerel.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zennerel.android.result.BtcItemView;
import com.zennerel.library.view.OrderPackItemView;

import java.util.List;
import java.util.Map;

/**
 * 订单的项目列表：单项（"N"）或套餐（"Y"）
 */
public class ResultAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> list;
	/**
	 * Only the exact string "Y" selects package rows; any other value, null included, gives
	 * single-item rows for the whole list.
	 */
	private String isPackage;
	private boolean show = true;
	private String price, imageUrl, serviceName;

	public ResultAdapter(Context context, List<Map<String, Object>> list, String isPackage) {
		super();
		this.context = context;
		this.list = list;
		this.isPackage = isPackage;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	// 套餐的价格、图片和名称
	public void setPrice(String price, String imageUrl, String serviceName) {
		this.price = price;
		this.imageUrl = imageUrl;
		this.serviceName = serviceName;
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
		// A null list makes getCount return 0, so getView is not reached in that case.
		Map<String, Object> map = list.get(position);
		if ("Y".equals(isPackage)) {
			if (convertView == null) {
				convertView = new OrderPackItemView(context);
			}
			OrderPackItemView pv = (OrderPackItemView) convertView;
			pv.show = show;
			pv.initData(context, map);
			// Until setPrice runs, price is null and a package row shows only what initData filled
			// in.
			if (price != null) {
				pv.setPrice(context, price, imageUrl, serviceName);
			}
		} else {
			if (convertView == null) {
				convertView = new BtcItemView(context);
			}
			// 项目图片可能在 serviceCover 或 imageUrl 中
			if (map.containsKey("serviceCover")) {
				((BtcItemView) convertView).initData(context, map, 1);
			} else {
				((BtcItemView) convertView).initData1(context, map, 1);
			}
		}
		return convertView;
	}

}
