/*
 * Shows a two-column grid of either service items or technicians for one shop, fetched from a web
 * API and rendered by one shared adapter. onCreateView builds the grid and the two lists the
 * adapter holds. setBtcParams or setServiceParams then starts the matching request, whose callback
 * refills one list and hands it to the adapter. setMyMainScrollView belongs before view creation
 * and the params setters after it, because the callbacks use the adapter and lists made in
 * initSerView.
 */
package com.zennerel.library.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zennerel.library.adapter.SerAndBtcAdapter;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.JsonUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.MyMainScrollView;
import com.zennerel.library.view.ScrollLimitGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class BtcsOrServiceFragment extends Fragment {

	protected Context context;
	protected MyMainScrollView sl;
	protected LinearLayout serView;
	protected ScrollLimitGridView gridview;
	protected List<Map<String, Object>> pros;
	protected List<Map<String, Object>> btcs;
	protected SerAndBtcAdapter sbAdapter;
	protected int beautyId;
	/**
	 * Holds the latest map passed to either params setter, and each call replaces it.
	 */
	private Map<String, Object> params;
	
	/**
	 * 创建Fragment布局
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The activity is read here, so the views built below need the fragment to be attached.
		this.context=getActivity();
		View view=initSerView();
		return view;
	}
	
	/**
	 * 获取父控件的ScrollView
	 * @param sl
	 */
	public void setMyMainScrollView(MyMainScrollView sl){
		this.sl=sl;
	}
	
	/**
	 * 构造函数
	 * @param beautyId
	 */
	@SuppressLint("ValidFragment") 
	public BtcsOrServiceFragment(int beautyId) {
		this.beautyId=beautyId;
	}
	
	/**
	 * 初始化上拉加载控件View
	 * 适配器显示项目或技师数据
	 * 回调处理父类显示和滚动
	 * @return
	 */
	public View initSerView(){
		// These fresh lists are shared with the adapter, so a later addAll in a callback changes
		// the same objects the adapter holds.
		this.btcs=new ArrayList<Map<String,Object>>();
		this.pros=new ArrayList<Map<String,Object>>();
		gridview=new ScrollLimitGridView(context);
		gridview.addHeaderView(new View(context));
		gridview.setBackgroundColor(Color.parseColor("#F0F0F3"));
		gridview.setNumColumns(2);
		gridview.setPadding(PhoneUtil.dip2px1(12), 0, PhoneUtil.dip2px1(12), 0);
		gridview.setHorizontalSpacing(PhoneUtil.dip2px1(11));
		gridview.setVerticalSpacing(PhoneUtil.dip2px1(8));
		FrameLayout.LayoutParams serParams=new FrameLayout.LayoutParams
				(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,Gravity.CENTER_HORIZONTAL);
		gridview.setLayoutParams(serParams);
		sbAdapter=new SerAndBtcAdapter(context,pros,btcs);
		gridview.setAdapter(sbAdapter);
		// The grid gets the parent scroll view only if setMyMainScrollView ran before this point;
		// a later call updates only the field the listener reads.
		if(sl!=null){
			gridview.setMyMainScrollView(sl);
		}
		gridview.setOnChildScrollUpListener(new ScrollLimitGridView.OnChildScrollUpListener() {
			@Override
			public void onChildScrollUp(boolean isTop) {
				// Reads the field at callback time, so the parent can scroll only while the grid
				// reports it is at its top.
				if(sl!=null){
					sl.setScrollable(isTop);
				}
			}
		});
		return gridview;
	}
	
	/**
	 * 设置技师展示参数
	 * @param params
	 */
	protected void setBtcParams(Map<String, Object> params){
		this.params=params;
		// A null map is stored but starts no request.
		if(params!=null){
			getBListByWeb(params);
		}
	}
	
	/**
	 * 设置服务项目展示参数
	 * @param params
	 */
	protected void setServiceParams(Map<String, Object> params){
		this.params=params;
		if(params!=null){
			getProListByWeb(params);
		}
	
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 获取服务项目列表
	 * @param params
	 */
	private void getProListByWeb(Map<String, Object> params) {
		HttpUtils http=new HttpUtils();
		String rul="http://api.beauty-booking.example/index.php/v1.4.6/Services/sBplist";	
		http.request(1, rul, params,
				new HttpUtils.ResponseListener() {
					@Override
					public void onResponse(String response) {
						Log.i("info", response);
						// The code is compared as text after appending "", so the string "1000" or
						// the integer 1000 both match, while a missing code becomes "null" and is
						// ignored.
						if(null!=response && !"".equals(response)){
							try {
								Map<String, Object> params=JsonUtils.parseJSON2Map(response);
								if(null!=params && "1000".equals(params.get("respCode")+"")){
									// Clearing before addAll makes each successful load replace
									// the grid content instead of appending to it.
									pros.clear();
									btcs=null;
									if(params.get("list") != null){
										// If list is not a List, the cast throws, the catch
										// ignores it, and pros stays cleared without the adapter
										// being notified.
										List<Map<String, Object>> data= (List<Map<String, Object>>) params.get("list");
										pros.addAll(data);
										sbAdapter.setProList(pros);
									}
								}
							} catch (Exception e) { }
						}
					}
				}, new HttpUtils.ResponseErrorListener() {
					// Request errors are ignored, so the grid keeps whatever it showed before.
					@Override
					public void onErrorResponse(String error) { }
				});
	}
	
	/**
	 * 
	 * 获取技师列表的数据
	 */
	public void getBListByWeb(Map<String, Object> params) {
		HttpUtils http=new HttpUtils();
		String url= "http://api.beauty-booking.example/index.php/v1.4.6/Beautician/NoServerBlist";	
		http.request(1, url, params,
				new HttpUtils.ResponseListener() {
					@Override
					public void onResponse(String response) {
						Log.i("info", response);
						if(null!=response && !"".equals(response)) {
							try {
								Map<String, Object> params=JsonUtils.parseJSON2Map(response);
								if (null != params && "1000".equals(params.get("respCode") + "")) {
									btcs.clear();
									pros = null;
									if (params.get("list") != null) {
										List<Map<String, Object>> data = (List<Map<String, Object>>) params.get("list");
										btcs.addAll(data);
										sbAdapter.setBtsList(btcs);
									}
								}
							} catch (Exception e) { }
						}
					}
				}, new HttpUtils.ResponseErrorListener() {
					@Override
					public void onErrorResponse(String error) { }
				});
	}
	
}
