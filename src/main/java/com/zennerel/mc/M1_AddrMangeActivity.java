/*
 * Shows the user's saved addresses in a list with a button that opens the new-address screen.
 * onCreate builds a grey vertical root, the list and the button in that order, so the button sits
 * below the list. onResume reloads the list each time, so the screen is refreshed after the user
 * returns from adding an address. Tapping a row marks that position as checked in the adapter and
 * redraws the rows. The request map is created once, but its city is updated on every load.
 */
package com.zennerel.mc;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.mc.adapter.MAddrAdapter;
import com.zennerel.view.ComTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class M1_AddrMangeActivity extends M1_BaseActivity {

	private LinearLayout layout;
	private ListView lv;
	private MAddrAdapter mAdapter;
	private ComTextView tvSend;
	private Map<String, Object> params;
	/**
	 * Request code for the new-address screen; no result handling here acts on it.
	 */
	private final int RESULTNEWADDR = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		barView.initText("常用地址", "");
		initViewGroup();
		initListView();
		initNewBt();
	}
	public void initViewGroup(){
		layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Every later view is added to this root, so initViewGroup must run before initListView
		// and initNewBt.
		setContentView(layout,layoutParams);
	}
	public void initListView(){
		lv = new ListView(context);
		lv.setDivider(new ColorDrawable(0x666666));
		lv.setDividerHeight(1);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the list is full width and as tall as
		// its rows.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
		mAdapter = new MAddrAdapter(context);
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter keeps the checked position, and notifyDataSetChanged redraws the
				// rows so the mark moves.
				mAdapter.setChecked(position);
				mAdapter.notifyDataSetChanged();
			}
		});
		// Added before the button, so the button appears under the list.
		layout.addView(lv,params);
	}

	public void initNewBt(){
		tvSend = new ComTextView(context);
		tvSend.setBackgroundResource(R.drawable.bg_f04877_15);
		tvSend.setGravity(Gravity.CENTER);
		tvSend.setText("添加新地址");
		tvSend.setTextColor(Color.parseColor("#F04877"));
		tvSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PhoneUtil.dip2px(220), PhoneUtil.dip2px(30));
		params.setMargins(0, PhoneUtil.dip2px(20), 0, PhoneUtil.dip2px(20));
		layout.addView(tvSend,params);
		tvSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			Intent intent = new Intent(context,M2_CreateAddrActivity.class);
				// Nothing is read back from the result; the reload in onResume picks up a newly
				// added address.
				startActivityForResult(intent,RESULTNEWADDR);
			     }
		});
	}
	public Map<String, Object> initParams(){
		// appcode, beauty id and uid are fixed on the first call and reused afterwards.
		if(null==params){
			params = new HashMap<String, Object>();
			params.put("appcode", AccConstant.APPCODE);
			params.put("bp_id",AccConstant.getBeautyId(context));
			params.put("uid", AccConstant.getUserId(context));
		}
		// City is read again on every call, so a city change between resumes reaches the next
		// request; an empty or null saved city falls back to AccConstant.cityName.
		if(AccConstant.getCity(context)!=null&&!AccConstant.getCity(context).equals("")){
			params.put("city",AccConstant.getCity(context));
		}else{
			params.put("city", AccConstant.cityName);
		}
		return params;
	} 
	public void initData(Map<String, Object> params){
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(1,"http://android.shop.example/index.php/v1.4.6/Address/alist", params, new HttpUtils.ResponseByMapListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Map<String, Object> response) {
				// Only code 1000 replaces the adapter's rows; any other code keeps the previous
				// list.
				if("1000".equals(response.get("respCode")+"")){
					List<Map<String , Object>> data = (List<Map<String, Object>>) response.get("list");
					mAdapter.refreshData(data);
				}
			}

			@Override
			public void onError(String error) {
			}
		} );
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	protected void onResume() {
		super.onResume();
		initData(initParams());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch ends in the superclass call, so results are only passed through.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
			}
			break;
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}
	
	
}
