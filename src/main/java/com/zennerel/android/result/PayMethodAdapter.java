/*
 * Lists payment methods as single-line rows, each a text view with a method icon on the left and a
 * check mark on the right. Rows are built from maps holding "payName" and "pay_way". The selected
 * method is kept in index as a pay_way code, not a row position, and each bind compares it with
 * the row's code. A tap hands the row's pay_way code to the registered OnItemListener, which
 * decides what to do with it.
 */
package com.zennerel.android.result;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.zennerel.library.R;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;

import java.util.List;
import java.util.Map;

public class PayMethodAdapter extends BaseAdapter{
	/**
	 * Holds a pay_way code, matched against 1, 2 or 4 in getView; 0 matches none, so no row starts
	 * checked. Setting it does not redraw anything: rows show the new mark only when they are
	 * bound again.
	 */
	private int index = 0;
	private Context context;
	private String str[];
	private List<Map<String, Object>> PayMethodList;
	private int[] imgWay;
	public PayMethodAdapter(Context context, String str[],int[] imgWay, List<Map<String, Object>> PayMethodList) {
		this.context = context;
		this.str = str;
		this.imgWay = imgWay;
		this.PayMethodList = PayMethodList;
	}
	
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setCurrentItem(int i){index = i ;}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is not asked for rows then.
		return PayMethodList == null ? 0 : PayMethodList.size();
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
		ViewHolder holder;
		// A new row is a bare ComTextView that serves as the whole item view; the holder is stored
		// as its tag so a recycled view finds it again.
		if (convertView == null) {
			holder = new ViewHolder();
			ComTextView comTextView = new ComTextView(context);
			comTextView.setGravity(Gravity.CENTER_VERTICAL);
			comTextView.setPadding(PhoneUtil.dip2px(12), PhoneUtil.dip2px(7),PhoneUtil.dip2px(12), PhoneUtil.dip2px(7));
			comTextView.setCompoundDrawablePadding(PhoneUtil.dip2px(3));
			comTextView.setTextSize(0, PhoneUtil.px2sp(26));
			comTextView.setTextColor(Color.parseColor("#333333"));
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
			comTextView.setLayoutParams(params);
			convertView = comTextView;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind because it captures this call's position;
		// otherwise a recycled view would report the row it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemListener!=null){
					// The code is read through string concatenation, so a missing key becomes
					// "null" and parseInt throws NumberFormatException; the same holds for the
					// switch below.
					onItemListener.onItem(Integer.parseInt(""+PayMethodList.get(position).get("pay_way")));
				}
			}
		});
		if (PayMethodList != null && PayMethodList.size() > 0) {
			holder.txt = (ComTextView) convertView;
			holder.txt.setText(""+PayMethodList.get(position).get("payName"));
			// Each code picks a fixed slot of imgWay, so that array needs at least three entries:
			// 1 uses imgWay[0], 2 uses imgWay[1] and 4 uses imgWay[2]. With index 2, only the row
			// whose pay_way is 2 gets btn_chosen on the right; the other rows get btn_choose.
			switch (Integer.parseInt(""+PayMethodList.get(position).get("pay_way"))) {
			case 1://支付宝
				holder.txt.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(imgWay[0]), null,index==1? context.getResources().getDrawable(R.drawable.btn_chosen):context.getResources().getDrawable(R.drawable.btn_choose), null);
				break;
			case 2://微信
				holder.txt.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(imgWay[1]), null,index==2? context.getResources().getDrawable(R.drawable.btn_chosen):context.getResources().getDrawable(R.drawable.btn_choose), null);
				break;	
			case 4://现金
				holder.txt.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(imgWay[2]), null,index==4? context.getResources().getDrawable(R.drawable.btn_chosen):context.getResources().getDrawable(R.drawable.btn_choose), null);
				break;
			default:
				break;
			}
		}
		return convertView;
	}
	
	/**
	 * Stays null until setOnItemListener is called; taps are ignored while it is null.
	 */
	public OnItemListener onItemListener;
	public void setOnItemListener(OnItemListener onItemListener){
		this.onItemListener = onItemListener;
	}
	public interface OnItemListener{
		public void onItem(int payId);
	}
	
	class ViewHolder {
		private ComTextView txt;
	}

}
