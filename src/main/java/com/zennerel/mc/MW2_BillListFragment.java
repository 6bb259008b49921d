/*
 * Shows one page of the wallet's balance history as a pull-to-refresh, load-more list.
 * onCreateView builds a vertical layout, adds an AutoListView backed by a BillAdapter, then
 * requests the first page. The value passed to setType picks the source: 1 selects the
 * recharge-record endpoint and any other value the consume-record endpoint, so it must be set
 * before the view is created. Refresh sends tag 1 and load-more sends tag 2 through initData to
 * the request, and the response handler gives that tag and the returned rows to the adapter and
 * reports the row count back to the list.
 */
package com.zennerel.mc;

import android.content.Context;
import android.graphics.Color;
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
import com.zennerel.library.wallet.adapter.BillAdapter;
import com.zennerel.view.ComTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MW2_BillListFragment extends Fragment implements AutoListView.OnRefreshListener,
                AutoListView.OnLoadListener {
		
		protected Context context;
		protected boolean useable = true;
		/**
		 * Defaults to 1, so a fragment whose setType was never called loads recharge records.
		 */
		protected int type = 1;
		/** 主体部分 **/
		protected LinearLayout layout;
		protected ComTextView btSend;
		/** 主体部分 **/
		
		protected AutoListView listview;
		/**
		 * Request body reused by getRechargeRecord across calls; after the first request only
		 * "pages" changes.
		 */
		protected Map<String, Object> params;
		
		private BillAdapter bAdapter;
		
		

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
		                Bundle savedInstanceState) {
		        // Order matters: initListView adds the list to the layout that initViewGroup
		        // creates, and initData reads listview.pages, so both views must exist before the
		        // first request.
		        this.context = getActivity();
		        initViewGroup();
		        initListView();
		        initData(1);
		        return layout;
		}
		
		public void setType(int type){
			// useable ends up true only for type 1; e.g. setType(2) clears it and makes initData
			// call the expense request.
			if(1==type){
				useable = true;
			}else{
				useable = false;
			}
			this.type = type;
		}
		
		/**
		 * <p><font color="red">说明:</font>生成主视图</p>
		 */
		private void initViewGroup() {
		        layout = new LinearLayout(context);
		        layout.setBackgroundColor(Color
		                        .parseColor("#F3F3F6"));
		        layout.setOrientation(LinearLayout.VERTICAL);
		        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
		                        ViewGroup.LayoutParams.MATCH_PARENT,
		                        ViewGroup.LayoutParams.MATCH_PARENT);
		        layout.setLayoutParams(params);

		}
		
		public void initListView(){
			listview = new AutoListView(getActivity());
			listview.setDivider(new ColorDrawable(Color.TRANSPARENT));
			// A transparent 15dp divider spaces the rows apart.
			listview.setDividerHeight((int)PhoneUtil.dip2px(15));
			listview.setOnRefreshListener(this);
			listview.setOnLoadListener(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			layout.addView(listview,lp);
			listview.setEmptyView();
			bAdapter = new BillAdapter(getActivity());
			listview.setAdapter(bAdapter);
		}

		@Override
		public void onLoad() {
			// Tag 2 marks an appended page, while first load and pull-to-refresh use tag 1; the
			// tag is forwarded unchanged to BillAdapter.initData.
			initData(2);
		}

		@Override
		public void onRefresh() {
			initData(1);
		} 

	    public void initData(final int tag){
	    	if(type==1){
    			getRechargeRecord(tag);
    		}else{
    			getExpenseRecord(tag);
    		}
	    }

		public void getRechargeRecord(final int tag){
	    	if(params==null){
	    		params = new HashMap<String, Object>();
				params.put("appcode", AccConstant.APPCODE);
				params.put("uid", AccConstant.getUserId(context));
	    	}
			// The page number is read from the list on every call, so the cached map carries the
			// current page for each refresh or load-more.
			params.put("pages", listview.pages);
	    	HttpUtils http = new HttpUtils();
	    	http.requestResponseByMap(1, "http://api.wallet.example/index.php/v1.4.6/Wallet/rechargerecord", 
	    			params, new HttpUtils.ResponseByMapListener() {
						
						@Override
						public void onResponse(Map<String, Object> result) {
							try{
								// pageNum arrives as an Object, so it is turned into a string and
								// parsed; a missing or non-numeric value throws, the exception is
								// swallowed, and the previous page size stays.
								int pageSize = Integer.parseInt(result.get("pageNum")+"");
								listview.setPageSize(pageSize);
							}catch(Exception e){
								
							}
							// Code "1000" carries rows under "list"; "1003" completes the list
							// with zero rows; any other code leaves both the list and the adapter
							// unchanged.
							if("1000".equals(result.get("respCode")+"")){
								@SuppressWarnings("unchecked")
								List<Map<String, Object>> data = (List<Map<String, Object>>) result.get("list");
								bAdapter.initData(tag, data);
								listview.onComplete(data.size());
							}else if("1003".equals(result.get("respCode")+"")){
								listview.onComplete(0);
							}
						}
						
						@Override
						public void onError(String msg) {
							// A request failure is reported to the list only; the adapter is not
							// touched, so rows already shown remain.
							listview.setLoadError();
						}
			});
	    }
	    
	    public void getExpenseRecord(final int tag){
	    	// Unlike the recharge request, this builds a new map on every call with the same three
	    	// fields.
	    	Map<String, Object> params = new HashMap<String, Object>();
			params.put("appcode", AccConstant.APPCODE);
			params.put("uid", AccConstant.getUserId(context));
			params.put("pages", listview.pages);
	    	HttpUtils http = new HttpUtils();
	    	http.requestResponseByMap(1, "http://api.wallet.example/index.php/v1.4.6/Wallet/consumerecord", 
	    			params, new HttpUtils.ResponseByMapListener() {
						
						@Override
						public void onResponse(Map<String, Object> result) {
							try{
								int pageSize = Integer.parseInt(result.get("pageNum")+"");
								listview.setPageSize(pageSize);
							}catch(Exception e){
								
							}
							// Same handling as the recharge response: "1000" fills the adapter and
							// completes with the row count, "1003" completes with 0.
							if("1000".equals(result.get("respCode")+"")){
								@SuppressWarnings("unchecked")
								List<Map<String, Object>> data = (List<Map<String, Object>>) result.get("list");
								bAdapter.initData(tag, data);
								listview.onComplete(data.size());
							}else if("1003".equals(result.get("respCode")+"")){
								listview.onComplete(0);
							}
						}
						
						@Override
						public void onError(String msg) {
							listview.setLoadError();
						}
			});
	    }

	
	 
		@Override
		public void onResume() {
				super.onResume();
		}


}
