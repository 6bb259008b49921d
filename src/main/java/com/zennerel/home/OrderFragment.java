/*
 * Shows a tab strip of order categories above a paged order list, and fills the list from a remote
 * order endpoint. The first request waits for onResume, guarded by isFirst, which onCreateView
 * sets. Tapping another tab resets the page to 0, moves the highlight, maps the tab position to an
 * order-type code and requests again. Each successful response is merged into the shared datas
 * list, its raw text is kept in result, and initData then creates or refreshes the adapter.
 */
package com.zennerel.home;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.AutoListView;
import com.zennerel.order.adapter.OrderListAdapter;
import com.zennerel.utils.JsonUtils;
import com.zennerel.view.TextLineItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFragment extends BaseFragment implements AutoListView.OnRefreshListener,AutoListView.OnLoadListener {
	private LinearLayout tabs;
	/**
	 * Position of the highlighted tab; changeTab reads it to restyle the previous tab before
	 * replacing it.
	 */
	private int index=0;
	private AutoListView lv;
	private OrderListAdapter oAdapter;
	/**
	 * Sent to the list as its page size, and overwritten by the server's pageNum on each
	 * successful response.
	 */
	private int pageSize=15;
	private int currentPage=0;
	/**
	 * The adapter is built on this same list object, so responses change it in place and then
	 * notify.
	 */
	private List<Map<String,Object>> datas=null;
	private boolean isFirst=false;
	/**
	 * Order-type codes sent as "ordertype"; the tab handler only picks ALL, WAITPAID, WAITSERVICE
	 * and WAITEVALUATED.
	 */
	private final int CANCELLED=0;
	private final int PAID=1;
	private final int WAITPAID=2;
	private final int WAITCONFIRMED=3;
	private final int WAITSERVICE=4;
	private final int WAITEVALUATED=5;
	private final int FINISH=6;
	private final int REFUND=7;
	private final int HASREFUND=8;
	private final int ALL=9;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		comView.setTitle("订单");
		comView.setRightVisble(View.GONE);
		String[] res=getResources().getStringArray(R.array.tabs_order);
		initTab(res);
		datas=new ArrayList<Map<String,Object>>();
		initList();
		// Set last, so onResume makes the first request once the views exist.
		isFirst=true;
		return layout;
	}
	
	
	public void initTab(String[] res){
		// Zero width with weight 1 gives every tab an equal share of the row.
		LinearLayout.LayoutParams tabParmas=new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1f);
		tabs = new LinearLayout(context);
		tabs.setGravity(Gravity.CENTER);
		tabs.setBackgroundResource(R.drawable.white_line_top_footer);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,PhoneUtil.dip2px(40));
		LinearLayout.LayoutParams lineParmas=new LinearLayout.LayoutParams(1,PhoneUtil.dip2px(15));
		for(int i=0;i<res.length;i++){
			TextLineItemView tab=new TextLineItemView(context);
			tab.v.setBackgroundColor(Color.parseColor("#F04877"));
			FrameLayout.LayoutParams vParams = (FrameLayout.LayoutParams)tab.v.getLayoutParams();
				vParams.bottomMargin=PhoneUtil.dip2px(5);
				vParams.width=PhoneUtil.dip2px(50);
				vParams.height=2;
				vParams.gravity=Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
			tab.setLayoutParams(vParams);
			// The id equals the array position, and the click handler reads it back to know which
			// tab was tapped.
			tab.setId(i);
			tab.tv.setText(res[i]);
			if(index==i){
				tab.tv.setTextColor(Color.parseColor("#F04877"));
				tab.v.setVisibility(View.VISIBLE);
			}else{
				tab.tv.setTextColor(Color.parseColor("#999999"));
				tab.v.setVisibility(View.GONE);
			}
			// Tabs sit at even child positions and separators at odd ones; with four tabs the
			// children are tab0, line, tab1, line, tab2, line, tab3, which is why changeTab uses
			// index*2.
			tabs.addView(tab, i*2,tabParmas);
			if(i!=res.length-1){
				View line=new View(context);
				line.setBackgroundColor(Color.parseColor("#E1E1E1"));
				tabs.addView(line, i*2+1, lineParmas);
			}
			
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int id=v.getId();
					// Tapping the already selected tab sends no request.
					if(id!=index){
						currentPage=0;
						changeTab(id);
						// Position 0 maps to ALL (9), 1 to WAITPAID (2), 2 to WAITSERVICE (4) and
						// 3 to WAITEVALUATED (5); any other position keeps ALL.
						int tag=ALL;
						switch (id) {
						case 0:
							tag=ALL;
							break;
						case 1:
							tag=WAITPAID;
							break;
						case 2:
							tag=WAITSERVICE;
							break;
						case 3:
							tag=WAITEVALUATED;
							break;
						default:
							break;
						}
						// Tag 1 makes the response replace the current rows instead of appending.
						getAllOrderByWeb(initParams(currentPage,tag),1);
					}
					
				}
			});
		}
		layout.addView(tabs, params);
	}

	public void changeTab(int position){
		// Must run before index is reassigned, since it looks up the old tab.
		TextLineItemView oldTab=(TextLineItemView) tabs.getChildAt(index*2);
		oldTab.tv.setTextColor(Color.parseColor("#999999"));
		oldTab.v.setVisibility(View.GONE);
		index=position;
		TextLineItemView CurrentTab=(TextLineItemView) tabs.getChildAt(index*2);
		CurrentTab.tv.setTextColor(Color.parseColor("#F04877"));
		CurrentTab.v.setVisibility(View.VISIBLE);
	}
	
	public void initList(){
		
		lv=new AutoListView(context);
		lv.setHeaderDividersEnabled(false);
		lv.setDivider(new ColorDrawable(Color.TRANSPARENT));
		lv.setDividerHeight(PhoneUtil.dip2px(10));
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		lv.setPageSize(pageSize);
		lv.setOnLoadListener(this);
		lv.setOnRefreshListener(this);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
		layout.addView(lv, params);
		
		
	}



    /**
     * Request body: beauty and user ids from AccConstant, plus the page number and order-type
     * code.
     */
    public Map<String,Object> initParams(int pages,int type){
    	Map<String,Object> params=new HashMap<String,Object>();
    	params.put("beauty_id", AccConstant.getBeautyId(context));
		params.put("uid", AccConstant.getUserId(context));
		params.put("pages", pages);
		params.put("ordertype", type);
    	return params;
    }
    
    protected String result=null;
    /**
     * tag decides how a response merges: 1 clears datas first, any other value appends to it.
     */
    public void getAllOrderByWeb(Map<String,Object> params,final int tag){
    	
    	HttpUtils http=new HttpUtils();
    	http.request(context, 1, "http://android.service.example/index.php/v1.4.6/Corders/olist",
                 params, new HttpUtils.ResponseListener() {
                     @Override
                     public void onResponse(String response) {
                        if(!(response ==null ||"".equals(response))){
                        	System.out.println(response);
                        	try {
								Map<String,Object> map=JsonUtils.parseJSON2Map(response);
								// The code is compared in string form, so a numeric or string 1000
								// both count as success; anything else is ignored.
								if(map!=null && "1000".equals(""+map.get("respCode"))){
									// A pageNum that does not parse as an integer throws here, and
									// the catch below skips the rest of this response.
									pageSize=Integer.parseInt(""+map.get("pageNum"));
									if(map.get("list")!=null){
										List<Map<String,Object>> data=(List<Map<String, Object>>) map.get("list");
										switch (tag) {
										case 1:
											if(datas!=null){
												datas.clear();
											}
											break;
										default:
											break;
										}
										datas.addAll(data);
										// Kept so initData can hand the raw response to the
										// adapter when it first creates it.
										result=response;
										initData(data==null?0:data.size());
									}
								}
							} catch (Exception e) {
							}
                        	
                        }
                     }
                 }, new HttpUtils.ResponseErrorListener() {
                     @Override
                     public void onErrorResponse(String error) {
                     }
                });
    	
    }

	@Override
	public void onLoad() {
		
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onResume() {
		super.onResume();
    	// Only the first resume after onCreateView loads data; later resumes keep what is shown.
    	if(isFirst){
    		getAllOrderByWeb(initParams(currentPage,ALL), 1);
			isFirst=false;
    	}
		
	}




	/**
	 * size is the number of rows in the latest response, passed to the list with the current page
	 * size before both refresh and load states are ended.
	 */
	public void initData(int size) {
		if(oAdapter==null){
			// Created once, with the result held at that moment; later responses only notify it.
			oAdapter=new OrderListAdapter(getActivity(), datas,result);
			lv.setAdapter(oAdapter);
		}else{
			oAdapter.notifyDataSetChanged();
		}
		lv.setPageSize(pageSize);
		lv.setResultSize(size);
		lv.onRefreshComplete();
		lv.onLoadComplete();
	}
	
}
