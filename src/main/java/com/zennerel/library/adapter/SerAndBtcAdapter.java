/*
 * Shows two lists of map rows as one scrolling Android list: every row of list1 first as a
 * ServiceListItemView, then every row of list2 as a BtcListItemView. getItemViewType picks the
 * kind from the position, and getView builds a view of that kind only when none is recycled, keeps
 * a ViewHolder in its tag, and then binds the row's map. The setters swap a list and refresh the
 * list view.
 */
package com.zennerel.library.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zennerel.library.btc.view.BtcListItemView;
import com.zennerel.library.pack.view.ServiceListItemView;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.ComTextView;

import java.util.List;
import java.util.Map;

public class SerAndBtcAdapter extends BaseAdapter {
	public final int SERTYPE = 0, BTCTYPE = 1, TAGTYPE = 2;
	private Context context;
	private List<Map<String, Object>> list1;
	private List<Map<String, Object>> list2;

	public SerAndBtcAdapter(Context context, List<Map<String, Object>> list1,
			List<Map<String, Object>> list2) {
		this.context = context;
		this.list1 = list1;
		this.list2 = list2;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so list1 of 3 and list2 of 2 give 5 rows.
		int tatol = (list1 == null ? 0 : list1.size())
				+ (list2 != null ? list2.size() : 0);
		return tatol;
	}

	@Override
	public int getItemViewType(int position) {
		// Positions below list1's size are service rows. With list1 of 3 and list2 of 2, positions
		// 0 to 2 are services and 3 to 4 are list2 rows.
		if (list1 != null && position < list1.size()) {
			return SERTYPE;
		} else {
			if (list2 != null && list2.size() > 0) {
				return BTCTYPE;
			}

		}

		// Reached when list1 does not cover the position and list2 is null or empty.
		return SERTYPE;
	}

	@Override
	public Object getItem(int position) {
		// Row data is not exposed here; it is read through the list getters.
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		private ServiceListItemView cv;
		private BtcListItemView pv;
		private ComTextView txtTag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		int type = getItemViewType(position);
		// A recycled view already carries its holder in its tag. The list view hands back a view
		// of the same type, which is why the type must be stable for a position.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			// 服务
			case SERTYPE:
				ServiceListItemView cv = new ServiceListItemView(context);
				cv.setId(1000);
				holder.cv = cv;
				view = cv;
				view.setTag(holder);
				break;
			// 美容师
			case BTCTYPE:
				BtcListItemView pv = new BtcListItemView(context);
				pv.setId(1001);
				holder.pv = pv;
				view = pv;
				view.setTag(holder);
				break;
			case TAGTYPE:

				ComTextView tvTag = new ComTextView(context);
				tvTag.setId(1001);
				tvTag.setGravity(Gravity.BOTTOM);
				tvTag.setTextColor(Color.parseColor("#999999"));
				tvTag.setBackgroundColor(Color.parseColor("#F0F0F4"));
				tvTag.setPadding(PhoneUtil.dip2px(12), 0, 0,
						PhoneUtil.dip2px(4));
				tvTag.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						PhoneUtil.px2sp(28));
				AbsListView.LayoutParams tvTagParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(35));
				tvTag.setLayoutParams(tvTagParams);
				holder.txtTag = tvTag;
				view = tvTag;
				view.setTag(holder);
				break;

			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		switch (type) {
		// 服务
		case SERTYPE:
			if (list1 != null && list1.size() > 0) {
				// The holder field is set to the row view itself, so it is filled even when the
				// view was recycled.
				holder.cv = (ServiceListItemView) view;
				holder.cv.initData(context, list1.get(position));
			}
			break;
		case BTCTYPE:
			if (list2 != null && list2.size() > 0) {
				holder.pv = (BtcListItemView) view;
				// list2 indexes start after list1, so with list1 of 3, position 4 reads list2
				// index 1.
				holder.pv.initData(context, list2.get(position
						- (list1 == null ? 0 : list1.size())));
			}
			break;
		case TAGTYPE:
			holder.txtTag.setText("美容师（" + list2.size() + "）");
			break;

		}

		return view;
	}

	/**
	 * @return the list1
	 */
	public List<Map<String, Object>> getProList() {
		return list1;
	}

	/**
	 * @param list1
	 *            the list1 to set
	 */
	public void setProList(List<Map<String, Object>> list1) {
		this.list1 = list1;
		// Makes the list view read getCount again and redraw with the new rows.
		notifyDataSetChanged();
	}

	/**
	 * @return the list2
	 */
	public List<Map<String, Object>> getBtsList() {
		return list2;
	}

	/**
	 * @param list2
	 *            the list2 to set
	 */
	public void setBtsList(List<Map<String, Object>> list2) {
		this.list2 = list2;
		notifyDataSetChanged();
	}

}
