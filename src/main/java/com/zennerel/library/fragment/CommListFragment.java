/*
 * Builds a list of comment entries that is loaded from an HTTP endpoint one page at a time.
 * onCreateView wraps a ScrollLimitListView in a LinearLayout and backs it with a CommentsAdapter
 * over the datas list; the first build also adds an EmptyView. setParams stores the request map
 * and URL and sends the first request. Each onLoad callback from the list raises pages and sends
 * the same map again. Successful responses are appended to datas, and both child views turn
 * scrolling of an outer MyMainScrollView on or off.
 */
package com.zennerel.library.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennerel.library.adapter.CommentsAdapter;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.JsonUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.EmptyView;
import com.zennerel.library.view.MyMainScrollView;
import com.zennerel.library.view.ScrollLimitListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class CommListFragment extends Fragment implements ScrollLimitListView.OnLoadListener{

	protected ScrollLimitListView lv;
	private OnResultListaner onResultListaner;
	private OnScrollChangeListener onScrollChangeListener;
	protected CommentsAdapter cAdapter;
	/**
	 * Collects every loaded page of comment maps and is passed to CommentsAdapter, which is
	 * refreshed with notifyDataSetChanged after each append.
	 */
	protected List<Map<String, Object>> datas;
	protected MyMainScrollView sl;
	protected Context context;
	protected Map<String, Object> params;
	protected int beautyId;
	/**
	 * Page index written into params under "pages": setParams sends the current value, 0 at first,
	 * and each onLoad adds one, giving 0, 1, 2 and so on; nothing here resets it.
	 */
	protected int pages=0;
	protected String url;
	
	public CommListFragment(int beautyId) {
		this.beautyId=beautyId;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Taken from the hosting activity, so context stays null until the view has been created.
		this.context=getActivity();
		View view=initCommentsView();
		return view;
	}
	
	/**
	 * Only a scroll view set before initCommentsView runs is handed to the list; the scroll
	 * listeners read sl when they fire, so a later call still affects them.
	 */
	public void setMyMainScrollView(MyMainScrollView sl){
		this.sl=sl;
	}
	
	public View initCommentsView(){
		// datas is kept when the view is rebuilt, so pages already loaded are not lost.
		if(datas==null){
			datas=new ArrayList<Map<String,Object>>();
		}
		LinearLayout layout=new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		lv = new ScrollLimitListView(context);
		lv.setDivider(new ColorDrawable(0xDDDDDDDD));
		lv.setDividerHeight(PhoneUtil.dip2px(10));
		lv.setLoadMore(context,true);
		lv.setOnLoadListener(this);
		LinearLayout.LayoutParams lvParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// On the first build this creates the adapter and an EmptyView; on a rebuild with an
		// existing adapter it only reattaches the adapter and refreshes it, and no EmptyView is
		// added.
		if (cAdapter == null) {
			cAdapter = new CommentsAdapter(context, datas);
			EmptyView emptyView = new EmptyView(context);
			LinearLayout.LayoutParams emptyViewParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			layout.addView(emptyView, emptyViewParams);
			lv.setEmptyView(emptyView);
			lv.setAdapter(cAdapter);
			if(sl!=null){
				lv.setMyMainScrollView(sl);
			}
			// Passes the child's isTop flag to sl.setScrollable, so the outer view scrolls only
			// while the child reports it is at the top.
			emptyView.setOnChildScrollUpListener(new EmptyView.OnChildScrollUpListener() {
				@Override
				public void onChildScrollUp(boolean isTop) {
					if(sl!=null){
						sl.setScrollable(isTop);
					}
				}
			});
		} else {
			lv.setAdapter(cAdapter);
			cAdapter.notifyDataSetChanged();
		}
		lv.setOnChildScrollUpListener(new ScrollLimitListView.OnChildScrollUpListener() {
			@Override
			public void onChildScrollUp(boolean isTop) {
				if(sl!=null){
					sl.setScrollable(isTop);
				}
			}
		});
		layout.addView(lv, lvParams);
		return layout;
	}

	public void initCommentsData(Map<String, Object> params){
		// Reads the page from key "list"; if the list is missing or empty, datas and the result
		// size stay as they are but the adapter is still refreshed. lv is used directly, so the
		// view must already exist.
		List<Map<String, Object>> eList = (List<Map<String, Object>>) params.get("list");
		if(eList!= null&& eList.size()>0){
			datas.addAll(eList);
			// The result size is the running total, e.g. two pages of 10 give 20.
			lv.setResultSize(datas.size());
		}
		if(cAdapter==null){
			cAdapter=new CommentsAdapter(context, datas);
			EmptyView emptyView=new EmptyView(context);
			lv.setEmptyView(emptyView);
			lv.setAdapter(cAdapter);
		}else{
			cAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 把参数传递进来
	 * @param params
	 */
	protected void setParams(Map<String, Object> params,String url){
		this.params=params;
		this.url=url;
		if(this.params!=null){
			// Writes into the caller's own map, which is then reused and updated for every later
			// page.
			this.params.put("pages", pages);
			getcemmentsByWeb(context,url);
		}
	}
	
	/**
	 * 获取服务评论列表
	 * 技师评论列表
	 * @param context
	 * @param url
	 */
	public void getcemmentsByWeb(final Context context,String url) {
		if(lv!=null){
			// true marks a request in progress; both the response callback and the error callback
			// set it back to false.
			lv.setCurrentStatus(true);
		}
		HttpUtils http=new HttpUtils();
		http.request(1, url, params, 
				new HttpUtils.ResponseListener() {
					@Override
					public void onResponse(String response) {
						if(lv!=null){
							lv.setCurrentStatus(false);
						}
						if(null!=response && !"".equals(response)){
							try {
								Map<String, Object> params=JsonUtils.parseJSON2Map(response);
								// Appending "" turns respCode into text, so a null code becomes
								// "null" and matches no branch; 1000 appends the page, 1003 sets
								// the result size to 0, and any other code changes nothing.
								if(null!=params && "1000".equals(params.get("respCode")+"")){
									initCommentsData(params);
								}else if(null!=params && "1003".equals(params.get("respCode")+"")){
									lv.setResultSize(0);
								}
							} catch (Exception e) { }
						}
					}
				}, new HttpUtils.ResponseErrorListener() {
					@Override
					public void onErrorResponse(String error) {
						if(lv!=null){
							lv.setCurrentStatus(false);
						}
					}
				});
	}
	
	public void setOnResultListaner(OnResultListaner onResultListaner) {
		this.onResultListaner = onResultListaner;
	}

	/**
	 * 加载数据结果回调
	 *
	 */
	public interface OnResultListaner {
		void OnResult(boolean result);
	}
	
	
	public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
		this.onScrollChangeListener = onScrollChangeListener;
	}

   public interface OnScrollChangeListener{
		public void onScrollChange(boolean isScrolling);
	}

	@Override
	public void onLoad() {
		// pages goes up even while params is null, so a later setParams sends the higher page
		// number.
		pages++;
		if(params!=null){
			params.put("pages", pages);
			getcemmentsByWeb(context,url);
		}
	}
}
