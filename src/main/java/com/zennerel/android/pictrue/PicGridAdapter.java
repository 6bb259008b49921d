/*
 * Supplies square picture cells for a grid from a list of maps holding "picPath" and "isChecked".
 * Checkbox clicks keep three things in step: each map's flag, the caller-owned checkeds path list,
 * and the static PicListActivity.talCount. Position 0 is a placeholder that cannot be selected, at
 * most five pictures can be selected, and the optional listener runs after each accepted change.
 * Cell size comes from colums when a cell is first created, so setColums belongs before the grid
 * lays out.
 */
package com.zennerel.android.pictrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;
import java.util.Map;

public class PicGridAdapter extends BaseAdapter {

	private List<Map<String, Object>> list;
	private ImageLoader instance;
	private Context context;
	private int colums = 1;
	private List<String> checkeds;
	public OnChangeLintener onChangeLintener;

	public PicGridAdapter(Context context, List<Map<String, Object>> list, List<String> checkeds) {
		this.context = context;
		this.list = list;
		this.checkeds = checkeds;
		// Configures the shared singleton with defaults so displayImage works here and in
		// FileItemView.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		instance = ImageLoader.getInstance();
	}

	public void setColums(int colums) {
		this.colums = colums;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Side is screen width minus four 7dp gaps, divided by colums with truncation; 1080px
			// wide at 3x density with 3 columns gives (1080-84)/3 = 332px.
			int width = (PhoneUtil.getWidth(context) - PhoneUtil.dip2px(7)*4)/colums;
			viewHolder = new ViewHolder();
			PicItemView img = new PicItemView(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(width,width);
			img.setLayoutParams(params);
			convertView = img;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// With an empty or null list the cell is returned unbound.
		if(list != null && list.size() >0){
			viewHolder.img = (PicItemView) convertView;
			// The first cell has no picture and cannot be selected
			if(position == 0){
				viewHolder.img.setCheckedable(false);
				instance.displayImage("file:/", viewHolder.img.getImageView(),MddApplication.lOptions);
			} else {
				viewHolder.img.setCheckedable(true);
				String picPath = list.get(position).get("picPath") + "";
				// Unboxing throws NullPointerException if a map lacks "isChecked".
				boolean isChecked =(Boolean) list.get(position).get("isChecked");
				viewHolder.img.getCheckBox().setChecked(isChecked);
				instance.displayImage("file://"+picPath, viewHolder.img.getImageView(), MddApplication.lOptions);
			}
			// The listener is replaced on every bind because recycled cells change position; the
			// captured position ties clicks to the row now shown.
			viewHolder.img.getCheckBox().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// talCount above 4 means five are chosen, so only unchecking is allowed;
					// tapping a sixth resets its box to unchecked after the toast.
					if(PicListActivity.talCount > 4 && !Boolean.TRUE.equals(list.get(position).get("isChecked"))){
						 CusTomToast.showToast(context,"最多添加5张图片",1000);
						 ((CheckBox)v).setChecked(false);
					} else {
						boolean isChecked =(Boolean) list.get(position).get("isChecked");
						if(isChecked){
							PicListActivity.talCount--;
							list.get(position).put("isChecked", false);
							checkeds.remove(list.get(position).get("picPath") + "");
						}else {
							PicListActivity.talCount++;
							list.get(position).put("isChecked", true);
							// Inserting at index 0 keeps the newest selection first; remove by
							// path drops the first matching entry.
							checkeds.add(0, list.get(position).get("picPath") + "");
						}
						if(onChangeLintener != null){
							onChangeLintener.onChange();
						}
					}
				}
			});
		}
		return convertView;
	}
	public void setOnChangeLintener(OnChangeLintener onChangeLintener) {
		this.onChangeLintener = onChangeLintener;
	}
	public interface OnChangeLintener{
		public void onChange();
	}
	public class ViewHolder {
		PicItemView img;
	}
}
