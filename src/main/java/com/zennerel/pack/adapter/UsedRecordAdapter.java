/*
 * Lists usage records held as maps, showing the use time, the beautician's name and the services
 * of each record. The services come from one serviceTitle string that is split into parts, each
 * added as its own TextView in the row's LinearLayout.
 */
package com.zennerel.pack.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.zennerel.android.jlfnb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class UsedRecordAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;
	private Context context;

	public UsedRecordAdapter(Context context, List<Map<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_used_reocrd, parent,
					false);
			holder.time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.beautician = (TextView) convertView
					.findViewById(R.id.tv_beautician);
			holder.line_record_pack = (LinearLayout) convertView.findViewById(R.id.line_record_pack);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// useTime is in seconds and is scaled by 1000 into milliseconds before formatting.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		holder.time.setText(sdf.format(new Date(Long
				.parseLong(list.get(position).get("useTime") + "")
				* 1000l)));
		holder.beautician.setText("服务美容师:"
				+ list.get(position).get("beautiName"));
		
		String serviceTitle = list.get(position).get("serviceTitle")+"";
		List<String> serviceTitleList = new ArrayList<String>();
		// Requires a "[" in the value, otherwise index 1 is out of bounds; text after a second "["
		// is dropped.
		serviceTitle = serviceTitle.split("\\[")[1];//取第一个"["之后的部分
		// The last character is cut off before splitting on commas, e.g. "x[a,b]" yields "a,b]",
		// then "a,b", then a and b.
		String[] tol = (serviceTitle.substring(0,serviceTitle.length()-1)).split(",");
		for (String str : tol) {
			serviceTitleList.add(str);
		}
		
		// Recycled rows still hold the previous record's titles, so they are cleared before adding
		// new ones.
		holder.line_record_pack.removeAllViews();
		for (int i = 0; i < serviceTitleList.size(); i++) {
			TextView title=new TextView(context);
			title.setTextSize(14);
			title.setText(serviceTitleList.get(i).toString());
			// TableLayout.LayoutParams extends LinearLayout.LayoutParams, so it can be used for
			// the LinearLayout here.
			LinearLayout.LayoutParams tvparLayoutParams = new TableLayout.LayoutParams(
					TableLayout.LayoutParams.FILL_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
			// setMargins takes pixels, so each title is indented 20 px and spaced 10 px from the
			// one above.
			tvparLayoutParams.setMargins(20, 10, 0, 0);
			holder.line_record_pack.addView(title, tvparLayoutParams);
		}
		return convertView;
	}

	class ViewHolder {
		TextView time, beautician;
		LinearLayout line_record_pack;
	}

}
