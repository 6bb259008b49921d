/*
 * Shows a paged list of coupons loaded from the server in an AutoListView that the fragment builds
 * in code and returns as its whole view. onCreateView builds the list and loads the first page,
 * and pull-to-refresh and load-more then call getCuponsByWeb with flag 1 or 2, which is passed
 * through to the adapter with the returned rows. setType must run before onCreateView, because
 * initListView copies the derived useable flag into the adapter only once. The request map is
 * built on the first call and reused afterwards, with only the page number refreshed each time.
 */
package com.zennerel.mc;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.AutoListView;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.mc.adapter.CuponAdapter;
import com.zennerel.view.ComTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponListFragment extends Fragment implements AutoListView.OnRefreshListener, AutoListView.OnLoadListener {

	/**
	 * Coupon category sent to the server; 1 also marks the coupons as usable.
	 */
	protected int type =1;
	protected Context context;
	private CuponAdapter cAdapter;
	protected AutoListView listview;
	protected boolean useable =true;
	protected Map<String , Object> params;
	protected ComTextView btSend;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		initListView();
		getCuponsByWeb(1);
		return listview;
	}

	public void setType(int type){
		// Only type 1 counts as usable, so 0, 2 or any other value sets useable to false.
		if(1==type){
			useable = true;
		}else{
			useable = false;
		}
		this.type = type;
	}

	public void updateData(){
		getCuponsByWeb(1);
	}
	public void initListView(){
		listview = new AutoListView(getActivity());
		// Starting value only; each response replaces it with the server's pageNum.
		listview.setPageSize(15);
		// The divider is fully transparent, so the 15dp divider height only adds a gap between
		// cards.
		listview.setDivider(new ColorDrawable(0x00000000));
		listview.setDividerHeight(PhoneUtil.dip2px(15));
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		listview.setLayoutParams(params);
		listview.setEmptyView();
		cAdapter = new CuponAdapter(getActivity());
		// useable is read here once, so setType must be called before the view is created to
		// affect the adapter.
		cAdapter.setStatu(useable);
		listview.setAdapter(cAdapter);
	}


	@Override
	public void onLoad() {
		getCuponsByWeb(2);
	}


	@Override
	public void onRefresh() {
		getCuponsByWeb(1);
	}

	public void getCuponsByWeb(int flag){
		// type, uid and city are read on the first call only; later refreshes and page loads reuse
		// them.
		if(null==params){
			params = new HashMap<String, Object>();
			params.put("appcode", AccConstant.APPCODE);
			params.put("type", type);
			params.put("uid", AccConstant.getUserId(context));
			if(AccConstant.getCity(context)!=null&&!AccConstant.getCity(context).equals("")){
				params.put("city",AccConstant.getCity(context));
			}else{
				params.put("city", AccConstant.cityName);
			}
		}
		// The list view's current page counter is sent on every call, so the same map serves both
		// refresh and load-more.
		params.put("pages", listview.pages);
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(1,"http://android.shop.example/index.php/v1.4.6/Coupon/clist", params, new HttpUtils.ResponseByMapListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onResponse(Map<String, Object> response) {
				try{
				// A missing pageNum becomes the string "null", which parseInt rejects, and that
				// sends control to the catch block.
				int pageSize = Integer.parseInt(response.get("pageNum")+"");
				listview.setPageSize(pageSize);
				// 1000 delivers rows to the adapter, 1003 ends loading with zero rows, and any
				// other code leaves the list unchanged.
				if("1000".equals(response.get("respCode")+"")){
					List<Map<String , Object>> data = (List<Map<String, Object>>) response.get("list");
					cAdapter.initData(flag, data);
					listview.onComplete(data.size());
				}else if("1003".equals(response.get("respCode")+"")){
 				    listview.onComplete(0);
				}}catch(Exception e ){
					// On a malformed response the user sees a maintenance toast and the host
					// activity is closed.
					CusTomToast.showToast(context, "服务器维护中...", 1000);
					getActivity().finish();
				}
			}

			@Override
			public void onError(String error) {
				listview.setLoadError();
			}
		} );
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
