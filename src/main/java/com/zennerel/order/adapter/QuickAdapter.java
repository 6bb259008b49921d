/*
 * Lists quick orders, each shown as a reserved time range, a beautician name and address, a status
 * label and an avatar. getView inflates a row the first time and then reuses its ViewHolder. A tap
 * on the row opens the order details. When the adapter's type is "finish", a bottom bar offers
 * either to view an existing comment or to write one, depending on the row's isComment value.
 */
package com.zennerel.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.order.activity.O3_OrderCommentDtlActivity;
import com.zennerel.order.activity.QuickOrderCommentActivity;
import com.zennerel.order.activity.QuickOrderDetails;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class QuickAdapter extends BaseAdapter {
	private List<Map<String, Object>> data;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private Context context;
	private String type;

	/**
	 * type is matched against "finish" in getView, so it must not be null.
	 */
	public QuickAdapter(List<Map<String, Object>> data, Context context, String type) {
		this.data = data;
		this.context = context;
		this.type = type;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		// data must not be null; unlike OrderListAdapter, there is no null check.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The view lookups run only when a row is inflated; reused rows get their views from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_orider_quick, parent, false);
			holder.orderTime = (TextView) convertView.findViewById(R.id.tv_order_time);
			holder.orderType = (TextView) convertView.findViewById(R.id.tv_order_type);
			holder.orderBeautician = (TextView) convertView.findViewById(R.id.tv_order_beautician);
			holder.orderAccerd = (TextView) convertView.findViewById(R.id.tv_order_accerd);
			holder.beauticianAvar = (ImageView) convertView.findViewById(R.id.iv_beautician_avar);
			holder.reBoom = (RelativeLayout) convertView.findViewById(R.id.re_boom);
			holder.tvBoom = (TextView) convertView.findViewById(R.id.tv_boom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Map<String, Object> item = data.get(position);
		// reserveTime and reserveTimeEnd are Unix seconds, multiplied by 1000 for Date. For
		// example, 3600 becomes 3,600,000 ms. The end time shows only HH:mm because it is assumed
		// to fall on the same day.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
		holder.orderTime.setText(sdf.format(new Date(Long.parseLong(data.get(position).get("reserveTime") + "") * 1000))
				+ "~" + sdf1.format(new Date(Long.parseLong(data.get(position).get("reserveTimeEnd") + "") * 1000)));
		holder.orderBeautician.setText(data.get(position).get("beautiName") + " 美容老师");
		holder.orderBeautician.setMovementMethod(LinkMovementMethod.getInstance());
		holder.orderAccerd.setText(data.get(position).get("serviceAddress") + "");
		
		// Statuses 1 and 2 share one label, and 9 and 10 add a prefix to it; any status not listed
		// clears the label, so a reused row keeps no old text.
		String orderType = data.get(position).get("orderStatus") + "";
		if (orderType.equals("0")) {
			holder.orderType.setText("已取消");
		} else if (orderType.equals("1")) {
			holder.orderType.setText("待服务");
		} else if (orderType.equals("2")) {
			holder.orderType.setText("待服务");
		} else if (orderType.equals("4")) {
			holder.orderType.setText("已完成");
		} else if (orderType.equals("9")) {
			holder.orderType.setText("超时-待服务");
		} else if (orderType.equals("10")) {
			holder.orderType.setText("改签-待服务");
		} else {
			holder.orderType.setText("");
		}
		if (type.equals("finish")) {
			holder.reBoom.setVisibility(View.VISIBLE);
			// isComment is compared with equals on the stored object, so it must be present and
			// must be the string "1" to show the view-comment label.
			if (data.get(position).get("isComment").equals("1")) {
				holder.tvBoom.setText("查看评论");
			} else {
				holder.tvBoom.setText("去评论");
			}
		} else {
			holder.reBoom.setVisibility(View.GONE);
		}

		// The avatar is loaded with the app's display options for a 50dp size, converted to
		// pixels.
		imageLoader.displayImage(data.get(position).get("imageUrl") + "", holder.beauticianAvar,
				MddApplication.getBtcOptions(context, PhoneUtil.dip2px(50.0F)));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, QuickOrderDetails.class);
				intent.putExtra("orderId", item.get("id") + "");
				intent.putExtra("beauticianId", item.get("beauticianId") + "");
				context.startActivity(intent);
			}
		});
		// The label set just above decides which listener the button gets, so both must use the
		// same text. Opening the comment detail also passes index -1, action "comment" and
		// isFinish "yes".
		if (holder.tvBoom.getText().equals("查看评论")) {
			holder.tvBoom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent4 = new Intent(context, O3_OrderCommentDtlActivity.class);
					intent4.putExtra("orderId", data.get(position).get("id") + "");
					intent4.putExtra("index", -1);
					intent4.putExtra("action", "comment");
					intent4.putExtra("isFinish", "yes");
					context.startActivity(intent4);
				}
			});
		} else {
			holder.tvBoom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent4 = new Intent(context, QuickOrderCommentActivity.class);
					intent4.putExtra("orderId", data.get(position).get("id") + "");
					context.startActivity(intent4);
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView orderType, orderTime, orderBeautician, orderAccerd, tvBoom;
		ImageView beauticianAvar;
		RelativeLayout reBoom;
	}
}
