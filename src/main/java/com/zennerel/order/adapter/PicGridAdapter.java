/*
 * Thumbnail grid for review photos: each cell is a 56dp square RadioPicItemView; position 0 always
 * shows the camera icon whatever pics holds there, and every other position loads its local file
 * path through ImageLoader.
 */
package com.zennerel.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zennerel.android.jlfnb.R;
import com.zennerel.android.pictrue.RadioPicItemView;
import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评价上传图片：第一格为添加图片，其余为已选的本地图片
 */
public class PicGridAdapter extends BaseAdapter {

	private Context context;
	private List<String> pics;
	private ImageLoader instance;

	public PicGridAdapter(Context context, List<String> pics) {
		super();
		this.context = context;
		this.pics = pics;
		instance = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return pics == null ? 0 : pics.size();
	}

	@Override
	public Object getItem(int position) {
		return pics == null ? null : pics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = new RadioPicItemView(context);
			convertView.setLayoutParams(new AbsListView.LayoutParams(PhoneUtil.dip2px(56), PhoneUtil.dip2px(56)));
		}
		RadioPicItemView view = (RadioPicItemView) convertView;
		if (position == 0) {
			// A recycled cell may still have a load pending for an earlier photo; cancelling it
			// stops that photo from replacing the camera icon.
			instance.cancelDisplayTask(view.getImageView());
			view.setImageResource(R.drawable.camera);
		} else {
			instance.displayImage("file://" + pics.get(position), view.getImageView());
		}
		return convertView;
	}

}
