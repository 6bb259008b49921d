/*
 * A store-picker panel: it stacks a current-city label, a thin divider and a list of stores
 * vertically, and starts loading stores for the stored city as soon as it is constructed. The
 * network reply refills the shared list that the inner adapter reads, always putting a synthetic
 * "all stores" row with id 0 first. A row tap stores that row's id as the checked id, redraws the
 * rows so the checked mark follows it, and reports the id and name to the registered listener.
 */
package com.zennerel.home.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.utils.JsonUtils;
import com.zennerel.view.ComTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 门店所属情况item
 *
 */
public class ParlorItemView extends LinearLayout {

	public ComTextView tvAddr;
	public ListView lv;
	public List<Map<String, Object>> list;
	private ParlorAdapter pAdapter;
	public OnCheckedListener onCheckedListener;
	private int checkedId;
	private String city;
	public Context context;

	public ParlorItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context, attrs);
	}

	public ParlorItemView(Context context) {
		super(context);
		this.context = context;
		init(context, null);
		
	}
	
	/**
	 * Only the label text changes here; getAllParlorList later rewrites the label from the stored
	 * city, not from this value.
	 */
	public void setCity(String city){
		this.city = city;
		if(city!=null){
			tvAddr.setText("当前城市："+city);
		}else{
			tvAddr.setText("当前城市："+AccConstant.getCity(context));
		}
	}
	
	/**
	 * Nothing is redrawn here, so the new id shows only when rows are next bound, for example
	 * after a tap or a data change.
	 */
	public void setChecked(int checkId){
		this.checkedId = checkId;
	}
	
	/**
	 * Fetches only when the list is empty, so calling this again after a successful load sends no
	 * new request.
	 */
	public void setShow(){
		if(list==null||list.size()<1){
			getAllParlorList();
		}
	}

	@SuppressLint("NewApi")
    /**
     * 初始化页面
     * @param context
     * @param attrs
     */
	public void init(Context context, AttributeSet attrs) {

		// Builds every child in code in the order label, divider, list; the network request at the
		// end runs on every construction.
		setBackgroundColor(Color.WHITE);
		
		list = new ArrayList<Map<String,Object>>();

		setOrientation(LinearLayout.VERTICAL);

		tvAddr = new ComTextView(context);
		tvAddr.setPadding(PhoneUtil.dip2px(8), 0, PhoneUtil.dip2px(12), 0);
		tvAddr.setGravity(Gravity.CENTER_VERTICAL);
		tvAddr.setCompoundDrawablesWithIntrinsicBounds(
				getResources().getDrawable(R.drawable.home_addr_map),
				null, null, null);
		tvAddr.setTextColor(Color.parseColor("#999999"));
		tvAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams tvAddrParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		addView(tvAddr, tvAddrParams);
		
		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#E1E1E1"));
		LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 1);
		lineParams.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		addView(line, lineParams);

		// listView
		lv = new ListView(context);
		lv.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		lv.setDivider(new ColorDrawable(0xffe1e1e1));
		lv.setDividerHeight(1);
		lv.setHeaderDividersEnabled(true);
		LinearLayout.LayoutParams lvParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		pAdapter = new ParlorAdapter();
		lv.setAdapter(pAdapter);
		addView(lv, lvParams);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The id is read back as text and parsed, so it works whether the parsed map holds
				// the bpId as a number or as a string; the adapter is then notified so each row is
				// rebound with the new checked id.
				checkedId = Integer.parseInt(list.get(position).get("bpId")+"");
				pAdapter.notifyDataSetChanged();
				if(onCheckedListener!=null){
					// A missing name reaches the listener as the text "null" because of the string
					// concatenation.
					onCheckedListener.onChecked(view, checkedId, list.get(position).get("name")+"");
				}
			}
		});
		
		getAllParlorList();
	}
	
	public void setListData(List<Map<String, Object>> list){
		// Copies into the existing list instead of replacing the field, because the adapter and
		// the click handler read that same instance.
		this.list.clear();;
		if(list!=null){
			this.list.addAll(list);
		}
		pAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 门店数据
	 */
	public void getAllParlorList(){
		tvAddr.setText("当前城市："+AccConstant.getCity(context));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appcode", AccConstant.APPCODE);
		// Falls back to the fixed city name when the stored city is null or empty, but the label
		// above still shows the stored value.
		if(AccConstant.getCity(context)==null||AccConstant.getCity(context).equals("")){
			map.put("city",AccConstant.cityName);
		}else{
			map.put("city", AccConstant.getCity(context)); 
		}
		// Asks for up to 100 stores on page 0 in a single request; no further pages are fetched.
		map.put("nums", 100);
		map.put("pages", 0);
		
		HttpUtils http = new HttpUtils();
		http.request(context, 1, 
				"http://api.example/index.php/v1.4.6/Beautyparlor/blist", 
				map, new HttpUtils.ResponseListener() {

					@Override
					public void onResponse(String response) {
						// An empty reply leaves the current list untouched, while any non-empty
						// reply clears it first, even if it later fails to parse.
						if(null!=response&&!"".equals(response)){
							list.clear();
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("bpId", 0);
							map.put("name", "全部连锁店");
							map.put("address", "全"+AccConstant.getCity(context));
							
							list.add(map);
							
							try {
								Map<String, Object> rmap = JsonUtils.parseJSON2Map(response);
								if(rmap!=null){
									// Only respCode "1000" adds stores; any other code leaves just
									// the synthetic "all" row.
									if ("1000".equals(rmap.get("respCode")+"")) {
										if (rmap.get("list")!=null) {
											
											@SuppressWarnings("unchecked")
											List<Map<String, Object>> mlist = (List<Map<String, Object>>) rmap.get("list");
											if(mlist!=null){
												list.addAll(mlist);
											}
											pAdapter.notifyDataSetChanged();
										}
									}
								}
								
							} catch (Exception e) {
							}
							// Also runs after a swallowed parse error, so the list still shows at
							// least the "all" row.
							pAdapter.notifyDataSetChanged();
						}
					}
				}, new HttpUtils.ResponseErrorListener() {
					
					// Failed requests are ignored, so whatever list was shown before stays on
					// screen.
					@Override
					public void onErrorResponse(String error) {
					}
				});
	}

	/**
	 * 选项点击事件监听
	 * 
	 */
	public interface OnCheckedListener {
		/**
		 * 
		 * @param v
		 * @param id
		 * @param name
		 */
		public void onChecked(View v, int id,String name);
	}

	/**
	 * 点击条目事件监听
	 * 
	 * @param onCheckedListener
	 */
	public void setOnCheckedListener(
			OnCheckedListener onCheckedListener) {
		this.onCheckedListener = onCheckedListener;
	}
	
	private class ViewHolder {
		private PListItemView pv;
	}

    class ParlorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list==null?0:list.size();
        }

        @Override
        public Object getItem(int position) {
            return list==null?null:list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not store ids; the store id is read from the row map when a
            // row is tapped.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	ViewHolder holder;
        	// A recycled row keeps the holder tagged on it when it was created, so only new rows
        	// get a new holder.
        	if(convertView==null){
        		holder= new ViewHolder();
        		convertView = new PListItemView(context);
        		convertView.setTag(holder);
        	}else{
        		holder = (ViewHolder) convertView.getTag();
        	}
            if (null != list && list.size() > 0) {
            	holder.pv = (PListItemView) convertView;
            	// Each bind passes the current checked id, so the row can mark itself as checked
            	// or not.
            	holder.pv.initData(list.get(position),checkedId);
            }
            return convertView;
        }

    }

}
