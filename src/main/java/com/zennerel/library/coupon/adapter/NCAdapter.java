/*
 * Backs a coupon list with one row per data map plus a single trailing row that uses its own
 * layout. Each coupon row shows the map's title, expiry, money and reduce_max values. The row
 * whose "id" equals the couponId given at construction gets its check icon shown.
 */
package com.zennerel.library.coupon.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerel.library.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NCAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> mData;
	@SuppressLint("SimpleDateFormat")
	protected SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private LayoutInflater inflater;
	/**
	 * Compared with each row's "id" value in getView; only a matching row shows its check icon.
	 */
	private int couponId;

	public NCAdapter(Context context, List<Map<String, Object>> mData,
			int couponId) {
		super();
		this.context = context;
		this.mData = mData;
		this.couponId = couponId;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// one extra trailing row
		return mData.size() + 1;
	}

	/**
	 * Two view types let the list recycle coupon rows and the trailing row apart, so a recycled
	 * view passed into getView always has the layout its branch expects.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The trailing row sits at index mData.size(); with 3 coupons getCount is 4 and position 3
		// returns type 1.
		if (position == getCount() - 1) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int viewType = getItemViewType(position);
		switch (viewType) {
		case 0:
			// The holder is stored as the view's tag, so recycled rows skip the findViewById
			// lookups.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_coupon_list,
						parent, false);
				holder.iv_choose = (ImageView) convertView
						.findViewById(R.id.iv_choosed);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_titile);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_money = (TextView) convertView
						.findViewById(R.id.tv_money);
				holder.tv_return_max = (TextView) convertView
						.findViewById(R.id.tv_return_max);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_name.setText("" + mData.get(position).get("title"));
			// expires_time is read as seconds and times 1000 gives milliseconds for Date, so 1500
			// becomes 1500000. A value that is not numeric throws NumberFormatException here.
			holder.tv_time.setText(sdf.format(new Date(Long.parseLong(""
					+ mData.get(position).get("expires_time")) * 1000)) + " 过期");
			// An empty string is set when there is no value, so a recycled row does not keep the
			// previous coupon's text.
			if (mData.get(position).get("reduce_max") != null) {
				holder.tv_return_max.setText(""
						+ mData.get(position).get("reduce_max"));
			} else {
				holder.tv_return_max.setText("");
			}
			holder.tv_money.setText(mData.get(position).get("money") + "");
			// Both visibility branches are needed because rows are reused; INVISIBLE keeps the
			// icon's space so row layouts stay aligned.
			if (Integer.parseInt("" + mData.get(position).get("id")) == couponId) {
				holder.iv_choose.setVisibility(View.VISIBLE);
			} else {
				holder.iv_choose.setVisibility(View.INVISIBLE);
			}
			break;
		case 1:
			// The trailing row binds no data, so a recycled one is returned unchanged.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_last_coupon,
						parent, false);
			}

			break;
		}

		return convertView;

	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_money;
		TextView tv_return_max;
		TextView tv_time;
		ImageView iv_choose;
	}
}
