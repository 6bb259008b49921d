/*
 * Builds a scrolling screen with a two-column hot-project grid and, below it, an all-projects list
 * filled from a paged HTTP request. onCreateView stacks a title, the grid, a second title and the
 * list into the MYScrollView's content layout and adds its footer, and the first onResume then
 * requests page 0. Pull-to-refresh resets pages to 0 and replaces the rows (tag 1), while
 * load-more increments pages and appends (tag 2), both through getProByWeb. After each accepted
 * response the adapter is notified, the list height helper is rerun, and a short page marks the
 * end of data.
 */
package com.zennerel.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zennerel.home.adapter.ProAdapter;
import com.zennerel.home.adapter.ProListAdapter;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.utils.GridViewUtility;
import com.zennerel.utils.JsonUtils;
import com.zennerel.view.ComTextView;
import com.zennerel.view.MYScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi") 
public class ProjectFragment extends BaseFragment implements MYScrollView.OnRefreshListener,MYScrollView.OnLoadListener {
	
	private MYScrollView sl;
	private ListView lv;
	private List<Map<String,Object>> datas;
	private ProListAdapter pAdapter;
	/**
	 * Reset to true in onCreateView and cleared by the first onResume after it, so each created
	 * view fetches once automatically.
	 */
	private boolean isFirst=true;
	private int pageSize=15;
	/**
	 * Zero-based page index; onRefresh resets it, and onLoad advances it before requesting.
	 */
	private int pages=0;
	private LinearLayout ll;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// The root can take focus in touch mode, and initAllpro makes the nested list
		// non-focusable, so focus does not go to the list.
		layout.setFocusableInTouchMode(true);
		layout.setFocusable(true);
		comView.setTitle("服务项目");
		sl=new MYScrollView(context);
		sl.setOnRefreshListener(this);
		sl.setOnLoadListener(this);
		layout.addView(sl);
		
		ll=sl.getLayoutView();
		ll.addView(initTitleView(getActivity(),"热门项目"));
		ll.addView(initHotPro(getActivity()));
		ll.addView(initTitleView(getActivity(),"所有项目"));
		initAllpro(getActivity());
		sl.addFooterView(context);
		
		isFirst=true;
		
		return layout;
	}
	
	public View initTitleView(Context context,String title){
		ComTextView tv=new ComTextView(context);
		tv.setText(title);
		tv.setTextColor(Color.parseColor("#999999"));
		tv.setTextSize(0, PhoneUtil.px2sp(24));
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(PhoneUtil.dip2px(12), PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(5));
		tv.setLayoutParams(params);
		return tv;
	}
	
	public View initHotPro(Context context){
		GridView gv=new GridView(context);
		gv.setHorizontalSpacing(PhoneUtil.dip2px(6));
		gv.setNumColumns(2);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.setMargins(PhoneUtil.dip2px(12), 0, PhoneUtil.dip2px(12), PhoneUtil.dip2px(10));
		gv.setLayoutParams(params);
		// The hot grid gets an adapter with null data, and nothing in this class fills it.
		gv.setAdapter(new ProAdapter(context,null));
		return gv;
	}

	public void initAllpro(Context context){
		lv=new ListView(context);
		lv.setDividerHeight(1);
		lv.setFocusable(false);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, PhoneUtil.dip2px(10));
		datas=new ArrayList<Map<String,Object>>();
		pAdapter=new ProListAdapter(context,datas);
		lv.setAdapter(pAdapter);
		
		ll.addView(lv, params);
		// Rerun after each data change in getProByWeb, always after the adapter has been set or
		// notified.
		GridViewUtility.setListViewHeightBasedOnChildren(lv);
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		if(isFirst){
			getProByWeb(context,initParams(pages),1);
			isFirst=false;
		}
		
	}
	
	public void getProByWeb(final Context context,Map<String,Object> params,final int tag){
    	
    	HttpUtils http=new HttpUtils();
    	http.request(context, 1, "http://android.service.example/index.php/v1.4.6/Services/slist",
                 params, new HttpUtils.ResponseListener() {
                     @Override
                     public void onResponse(String response) {
                        if(!(response ==null  || "".equals(response))){
                        	
                        	try {
								Map<String,Object> map=JsonUtils.parseJSON2Map(response);
								if(map!=null && "1000".equals(""+map.get("respCode"))){
									// The response's pageNum replaces pageSize and is the
									// threshold for the end-of-data check below.
									pageSize=Integer.parseInt(""+map.get("pageNum"));
									if(map.get("list")!=null){
										List<Map<String,Object>> data=(List<Map<String, Object>>) map.get("list");
										// Tag 1 (refresh) clears the old rows and ends the refresh
										// state; tag 2 (load) keeps the old rows and ends the load
										// state. The new page is appended in both cases.
										switch (tag) {
										case 1:
											if(datas!=null){
												datas.clear();
											}
											sl.setRefreshComplete();
											break;
										case 2:
											sl.setLoadComplete();
											break;
										default:
											break;
										}
										datas.addAll(data);
										// initAllpro already sets pAdapter, so normally the shared
										// datas list is changed and the adapter is only notified.
										if(pAdapter==null){
											pAdapter=new ProListAdapter(context,datas);
											lv.setAdapter(pAdapter);
										}else{
											pAdapter.notifyDataSetChanged();
										}
										GridViewUtility.setListViewHeightBasedOnChildren(lv);
										
										// A page shorter than pageSize ends paging: with pageNum
										// 15, a page of 9 rows calls setNotMoreData, while a page
										// of 15 rows leaves load-more enabled.
										if(data==null || data.size()<pageSize){
											sl.setNotMoreData();
										}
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
	
    /**
     * Sends beauty_id and the page, plus the stored city when it is non-null and non-empty, or
     * AccConstant.cityName otherwise.
     */
    public Map<String,Object> initParams(int pages){
		Map<String,Object> params=new HashMap<String,Object>(); 
		params.put("beauty_id",AccConstant.getBeautyId(context));
		
		params.put("pages", pages);
		if(AccConstant.getCity(context)!=null && !AccConstant.getCity(context).equals("")){
			params.put("city", AccConstant.getCity(context));
        }else{
        	params.put("city", AccConstant.cityName);
        }
		return params;
	}

	@Override
	public void onLoad() {
		// Advances to the next page and requests it with tag 2, so the rows are appended.
		pages++;
		getProByWeb(context,initParams(pages),2);
	}

	@Override
	public void onRefresh() {
		// Restarts at page 0 with tag 1, so the response replaces all rows.
		pages=0;
		getProByWeb(context,initParams(pages),1);
	}
}
