/*
 * Loads the signed-in user's package cards page by page from a web endpoint and shows them in a
 * pull-to-refresh, load-more list built entirely in code. onCreateView builds a vertical root with
 * the list and an empty-state view; onResume, refresh and the retry button reload page 0; onLoad
 * appends the next page. The shared `datas` list backs the adapter, so every response is merged
 * into it and followed by notifyDataSetChanged. When `type` is 1 and rows exist, a bottom button
 * books with the selected card.
 */
package com.zennerel.pack;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennerel.appoion.A1_AppoByOrdinActivity;
import com.zennerel.library.R;
import com.zennerel.library.base.MddApplication;
import com.zennerel.library.entity.MapSer;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.AutoListView;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.library.view.EmptyView;
import com.zennerel.pack.adapter.P1_PackAdapter;
import com.zennerel.utils.JsonUtils;
import com.zennerel.view.ComTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**套餐卡*/
public class PackPageFragment extends Fragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener{

	protected Context context;
	protected LinearLayout layout;
	protected AutoListView listview;
	protected P1_PackAdapter pAdapter;
	protected EmptyView emptyview;
	/**
	 * Same list instance handed to the adapter, so in-place clear/addAll plus notifyDataSetChanged
	 * refreshes the rows.
	 */
	protected List<Map<String, Object>> datas;
	/**
	 * Sent as the "type" parameter; only the value 1 enables the booking button.
	 */
	protected int type = 2;
	/**
	 * Zero-based page index sent with each request.
	 */
	protected int pages = 0;
	protected ComTextView btSend;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Must be set before the init calls, which build views with it.
		this.context = getActivity();
		datas = new ArrayList<Map<String,Object>>();
		
		// Root layout must exist first because initListView adds children to it.
		initViewGroup();
		initListView();
		
		return layout;
	}
	
	/**初始化根节点*/
	private void initViewGroup(){
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
		layout.setLayoutParams(params);
	}
	
	/**ListView*/
	public void initListView(){
		listview = new AutoListView(getActivity());
		listview.setBackgroundColor(Color.parseColor("#F3F3F6"));
		listview.setPadding(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), 0);
		listview.setDivider(new ColorDrawable(0));
		listview.setDividerHeight(PhoneUtil.dip2px(15));
		
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		
		// Height 0 with weight 1 lets the list fill whatever space the bottom button bar leaves.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1,0,1);
		layout.addView(listview, params);
		
		emptyview = new EmptyView(context);
		LinearLayout.LayoutParams emptyviewParams = new LinearLayout.LayoutParams(-1,-1);
		layout.addView(emptyview, emptyviewParams);
		listview.setEmptyView(emptyview);
		
		// Adapter also receives the list view, alongside the shared data list.
		pAdapter = new P1_PackAdapter(getActivity(), datas, listview);
		listview.setAdapter(pAdapter);
		
		emptyview.setOnBtnClicklistener(new EmptyView.OnBtnClicklistener() {
			@Override
			public void onBtnClick(View v) {
				// Retry starts over from the first page as a full reload.
				pages = 0;
				getPacksByWeb(1);
			}
		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every return to the fragment reloads from page 0, replacing stale rows.
		pages = 0;
		getPacksByWeb(1);
	}
	
	@Override
	public void onDestroy() {
		datas = null;
		super.onDestroy();
	}
	
	@Override
	public void onLoad() {
		// Advances before requesting, e.g. pages 0 becomes 1 and page 1 is appended with tag 2.
		pages++;
		getPacksByWeb(2);
	}

	@Override
	public void onRefresh() {
		pages = 0;
		getPacksByWeb(1);
	}
	
	/**提示消耗选中套餐卡的预约按钮*/
	public void initAppoiBtn(){
		// Guard keeps the bar to a single instance, since this runs after every successful type-1
		// load.
		if(btSend == null){
			LinearLayout bottom = new LinearLayout(context);
			bottom.setGravity(Gravity.CENTER);
			bottom.setBackgroundResource(R.drawable.bg_home_tab);
			LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(48));
			layout.addView(bottom, bottomParams);
			
			btSend = new ComTextView(context);
			btSend.setText("马上预约");
			btSend.setGravity(Gravity.CENTER);
			btSend.setBackgroundResource(R.drawable.bg_f04877_17);
			btSend.setTextColor(Color.WHITE);
			btSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
			FrameLayout.LayoutParams btSendParams = new FrameLayout.LayoutParams(PhoneUtil.dip2px1(300), PhoneUtil.dip2px(35));
			bottom.addView(btSend,btSendParams);
			btSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// -1 is the adapter's "nothing selected" value.
					if(pAdapter.getCurrentIndex() == -1){
						CusTomToast.showToast(context, "您没有选择要消费的套餐卡", 1000);
					}else{
						MddApplication.flag = true;
						MddApplication.changable = false;
						MapSer mapser = new MapSer();
						// Selected row map is wrapped in MapSer so it can travel as an Intent
						// extra.
						mapser.setMap(datas.get(pAdapter.getCurrentIndex()));
						Intent intent = new Intent(PackPageFragment.this.context,A1_AppoByOrdinActivity.class);
						intent.putExtra("isHidePackPrice", true);
						intent.putExtra("mapser", mapser);
						startActivity(intent);
						// Host activity is closed so Back from the booking screen does not return
						// here.
						getActivity().finish();
					}
				}
			});
		}
	}
	
	/**加载套餐卡*/
	protected void getPacksByWeb(final int tag){
		// Tag 1 is a full reload and shows the loading state; tag 2 keeps current rows visible.
		if(tag == 1){
			emptyview.showLoading();
		}
		
		// 参数
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AccConstant.getUserId(context));
		params.put("appcode", AccConstant.APPCODE);
		params.put("type", type);
		params.put("pages", pages);
		
		// 加载数据
		HttpUtils http = new HttpUtils();
		http.request(1, "https://api.example/index.php/v1.4.6/User/packagelist", params, new HttpUtils.ResponseListener() {
			@Override
			public void onResponse(String response) {
				// Null or empty body is treated as a network error.
				if(response == null || "".equals(response)){
					emptyview.showError();
					return;
				}
				
				try {
					Map<String, Object> resp = JsonUtils.parseJSON2Map(response);
					// Prefixing "" turns any value type into text, e.g. Integer 1000 becomes
					// "1000".
					if(resp != null && "1000".equals("" + resp.get("respCode"))){
						@SuppressWarnings("unchecked")
						List<Map<String, Object>> data = (List<Map<String, Object>>) resp.get("list");
						if(data != null){
							// Only tag 1 clears, so refresh replaces rows while load-more appends.
							switch (tag) {
							case 1:
								datas.clear();
								break;
							}
							datas.addAll(data);
						}
						// 结果
						listview.setResultSize(data == null ? 0 : data.size());
						pAdapter.notifyDataSetChanged();
						if(type == 1 && datas.size() > 0){
							initAppoiBtn();
						}
					}else if(resp != null && "1003".equals("" + resp.get("respCode"))){
						emptyview.showNull();
					}
				} catch (Exception e) {
					emptyview.showError();
				}
			}
		}, new HttpUtils.ResponseErrorListener() {
			@Override
			public void onErrorResponse(String error) {
				emptyview.showError();
			}
		});
	}

}
