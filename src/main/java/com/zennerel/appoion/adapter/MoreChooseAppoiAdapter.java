/*
 * Binds MoreChooseAppoiBean.ListBean items to an inflated row layout showing the name, duration,
 * booking count, current price, struck-through original price and an image loaded through
 * Universal Image Loader. An item is drawn as chosen when its id appears in either of the two id
 * lists passed in, and that result is written back into the item's isSeclect flag. Each row's
 * child views are cached in a ViewHolder kept in the row's tag.
 */
package com.zennerel.appoion.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.appoion.MoreChooseAppoiBean;
import com.zennerel.library.base.MddApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MoreChooseAppoiAdapter extends BaseAdapter {
	private List<MoreChooseAppoiBean.ListBean> data;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Ids to draw as chosen, matched against ListBean.id; either list may be null, and a null list
	 * is skipped.
	 */
	private ArrayList<String> isPackList;
	private ArrayList<String> isServiceList;

	private ImageLoader imageLoader;

	public MoreChooseAppoiAdapter(List<MoreChooseAppoiBean.ListBean> data, Context context,
			ArrayList<String> isPackList, ArrayList<String> isServiceList) {
		super();
		this.data = data;
		this.context = context;
		this.isPackList = isPackList;
		this.isServiceList = isServiceList;
		inflater = LayoutInflater.from(context);

		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// data must not be null, since getCount and getItem use it directly.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.item_more_choose_appoi, parent, false);
			holder.tv_appoi_name = (TextView) convertView
					.findViewById(R.id.tv_appoi_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_appoi_num = (TextView) convertView
					.findViewById(R.id.tv_appoi_num);
			// This view id comes from the library module's R class, unlike the other ids in this
			// row.
			holder.tv_price = (TextView) convertView.findViewById(com.zennerel.library.R.id.tv_price);
			holder.tv_old_price = (TextView) convertView
					.findViewById(R.id.tv_old_price);

			holder.iv_appid = (ImageView) convertView
					.findViewById(R.id.iv_appid);
			

			holder.bg =(LinearLayout) convertView.findViewById(R.id.lin_bg);

			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv_appoi_name.setText(data.get(position).serviceName);
		holder.tv_time.setText(data.get(position).useTime + "分钟");
		holder.tv_appoi_num.setText(data.get(position).purchasesTotal
				+ "人预约 ");
		// Strike-through marks the original price; setFlags replaces the paint's flags, so
		// anti-aliasing is set again in the same call.
		holder.tv_old_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		holder.tv_old_price.setText("￥" + data.get(position).originalPrice);
		holder.tv_price.setText("￥" + data.get(position).price);

		// The tag holds the url already shown, to avoid reloading the same image
		if (data.get(position).imageUrl != null) {

			// The url is compared with the tag, so a null tag on a new row or after the fallback
			// branch always triggers a load.
			if (!data.get(position).imageUrl
					.equals(holder.iv_appid.getTag())) {
				imageLoader.displayImage(data.get(position).imageUrl,
						holder.iv_appid, MddApplication.getParOptions(context,
								0));
				holder.iv_appid.setTag(data.get(position).imageUrl);
			}

		} else {
			// With no url a fixed drawable is shown, and the tag is cleared so that the next item
			// bound here with a url loads its image.
			imageLoader.displayImage("drawable://2130837767",
					holder.iv_appid, MddApplication.getParOptions(context, 0));
			holder.iv_appid.setTag(null);

		}

		if (isPackList != null) {
			for (int i = 0; i < isPackList.size(); i++) {
				if (isPackList.get(i).equals(data.get(position).id)) {
					// Matching only sets the flag to true, so an item flagged on an earlier bind
					// is still drawn chosen.
					data.get(position).isSeclect = true;
				}
			}
		}

		if (isServiceList != null) {
			for (int i = 0; i < isServiceList.size(); i++) {
				if (isServiceList.get(i).equals(data.get(position).id)) {
					data.get(position).isSeclect = true;
				}
			}
		}

		// Both branches set a background, so a recycled row never keeps the chosen or unchosen
		// look of the item it showed before.
		if (data.get(position).isSeclect) {
			holder.bg.setBackgroundDrawable(convertView.getContext()
					.getResources()
					.getDrawable(com.zennerel.library.R.drawable.bg_chosen_pro));
		} else {

			holder.bg
					.setBackgroundDrawable(convertView.getContext()
							.getResources()
							.getDrawable(com.zennerel.library.R.drawable.bg_unchosen_pro));
		}
		

		return convertView;
	}

	/**
	 * Caches the row's child views so that findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		
		ImageView iv_appid;
		TextView tv_appoi_name;
		TextView tv_time;
		TextView tv_appoi_num;
		TextView tv_price;
		TextView tv_old_price;
		LinearLayout bg;
	}

}
