/*
 * Binds beautician records, each a map from field name to value, to rows like the other beautician
 * list, and highlights one selected row. The row whose id equals bpId is marked. When time is the
 * text 1, that row keeps its normal panel on a chosen background. For any other time, it swaps to
 * a second panel showing the time on white. Every other row gets the normal panel and its original
 * background back, saved by the ViewHolder when the row was inflated.
 */
package com.zennerel.appointment.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class QuickBeauticianAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private Context context;
	private List<Map<String, Object>> data;

	/**
	 * Either the text 1, meaning selected without a time, or the time shown on the selected row. A
	 * null value throws when getView calls equals on it.
	 */
	private String time;
	private LayoutInflater inflater;
	private int mcurrentposition;
	/**
	 * Compared with each record's id, parsed as an integer, to find the selected row.
	 */
	private int bpId;
	public QuickBeauticianAdapter(List<Map<String, Object>> data, Context context, int mcurrentposition,int bpId,String time) {
		super();
		this.data = data;
		this.context = context;
		this.mcurrentposition = mcurrentposition;
		this.bpId = bpId;
		this.time = time;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so it tracks list order, not the record.
		return position;
	}

	class ViewHolder {
		TextView tv_name, tv_label1, tv_label2, tv_address, tv_comment_num,
				tv_appointment_num,time;
		ImageView iv_avatar, iv_choose;
		LinearLayout lin_choose, lin_start;
		RelativeLayout relin1,relin2;
		/**
		 * The layout's own background of lin_choose, so non-selected rows can be restored after a
		 * recycled view was highlighted.
		 */
		Drawable chooseBg;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_quick_beautician,parent, false);
			// 根据自己定义的Layout查找里面子控件
			viewHolder.tv_name = (TextView) convertView.findViewById(com.zennerel.library.R.id.tv_name);
			viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			viewHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			viewHolder.lin_start = (LinearLayout) convertView.findViewById(R.id.lin_start);
			viewHolder.lin_choose = (LinearLayout) convertView.findViewById(R.id.lin_choose);
			// Read right after inflation, before any bind changes it, so it stays the layout's
			// original drawable.
			viewHolder.chooseBg = viewHolder.lin_choose.getBackground();
			viewHolder.relin1 = (RelativeLayout) convertView.findViewById(R.id.relin1);
			viewHolder.relin2 = (RelativeLayout) convertView.findViewById(R.id.relin2);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.tv_appointment_num = (TextView) convertView.findViewById(R.id.tv_appointment_num);
			viewHolder.tv_comment_num = (TextView) convertView.findViewById(R.id.tv_comment_num);
			viewHolder.tv_label1 = (TextView) convertView.findViewById(R.id.tv_label1);
			viewHolder.tv_label2 = (TextView) convertView.findViewById(R.id.tv_label2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Example: bpId 5 with time 10:30 on the record with id 5 shows the second panel with the
		// appointment label and 10:30. With time 1, the same row shows the first panel on the
		// chosen drawable. An id that is not an integer throws NumberFormatException.
		if (bpId==Integer.parseInt(""+data.get(position).get("id"))&&!time.equals("1")) {
			viewHolder.time.setText("预约："+time);
			viewHolder.relin1.setVisibility(View.GONE);
			viewHolder.relin2.setVisibility(View.VISIBLE);
			viewHolder.lin_choose.setBackgroundColor(Color.WHITE);
		}else if(time.equals("1")&&bpId==Integer.parseInt(""+data.get(position).get("id"))){
			viewHolder.relin1.setVisibility(View.VISIBLE);
			viewHolder.relin2.setVisibility(View.GONE);
			viewHolder.lin_choose.setBackgroundResource(com.zennerel.library.R.drawable.bg_chosen_pro);
		}else{
			// Every other row, including a recycled view that was highlighted before, goes back to
			// the first panel and its saved background.
			viewHolder.relin1.setVisibility(View.VISIBLE);
			viewHolder.relin2.setVisibility(View.GONE);
			viewHolder.lin_choose.setBackgroundDrawable(viewHolder.chooseBg);
		}
		viewHolder.tv_name.setText(""+ data.get(position).get("beautiName"));
		// 服务地点
		viewHolder.tv_address.setText(""+ data.get(position).get("parlorName"));
		//满意度
		viewHolder.tv_comment_num.setText(data.get(position).get("commentGood") + "%");
		//评论数
		viewHolder.tv_appointment_num.setText(""+ data.get(position).get("commentTotal"));
		//头像显示
		String url = data.get(position).get("imageUrl") + "";
		// The avatar loads through the shared ImageLoader with options sized from 30dp.
		imageLoader.displayImage(url, viewHolder.iv_avatar,MddApplication.getBtcOptions(context,PhoneUtil.dip2px(30)));
		// 星星等级显示
		int startNum = Integer.parseInt(data.get(position).get("scores") + "") / 20;
		// Clears stars left from the record this recycled row showed before.
		viewHolder.lin_start.removeAllViews();
		// One full star per 20 points of scores, plus a half star for any remainder. Example: 55
		// gives two full stars and, since 55 % 20 = 15, one half star. A decimal score string
		// fails in the integer parse above.
		boolean is = Double.parseDouble(data.get(position).get("scores") + "") % 20 > 0 ? true: false;
		for (int m = 0; m < startNum; m++) {
			ImageView Ivstart = new ImageView(context);
			Ivstart.setImageResource(com.zennerel.library.R.drawable.star_beautician_full);
			viewHolder.lin_start.addView(Ivstart);
		}
		if (is == true) {
			ImageView iv = new ImageView(context);
			iv.setImageResource(com.zennerel.library.R.drawable.star_beautician_half);
			viewHolder.lin_start.addView(iv);
		}
		//美容师标签
		if (data.get(position).get("beautiTag") != null&& !"".equals(data.get(position).get("beautiTag") + "")&& !"null".equals(data.get(position).get("beautiTag") + "")) {
			// Split on semicolons. Only the first two tags are displayed, and a single tag hides
			// tv_label2. The loop repeats the same assignments, so only the count and the first
			// two values matter.
			String[] beautiTags = (data.get(position).get("beautiTag") + "").split(";");
			for (int z = 0; z < beautiTags.length; z++) {
				if (beautiTags != null && beautiTags.length >= 1) {
						viewHolder.tv_label1.setVisibility(View.VISIBLE);
					if (beautiTags.length == 1) {
						viewHolder.tv_label2.setVisibility(View.GONE);
						viewHolder.tv_label1.setText(beautiTags[0]);
					} else {
						viewHolder.tv_label1.setText(beautiTags[0]);
						viewHolder.tv_label2.setVisibility(View.VISIBLE);
						viewHolder.tv_label1.setText(beautiTags[0]);
						viewHolder.tv_label2.setText(beautiTags[1]);
					}
				} else {
					viewHolder.tv_label1.setVisibility(View.INVISIBLE);
					viewHolder.tv_label2.setVisibility(View.INVISIBLE);
				}
			}
		}else {
			// A null, empty or literal null tag hides both labels but keeps their space, and also
			// resets labels carried over on a recycled row.
			viewHolder.tv_label1.setVisibility(View.INVISIBLE);
			viewHolder.tv_label2.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
