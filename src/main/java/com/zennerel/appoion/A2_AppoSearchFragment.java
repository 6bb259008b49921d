/*
 * Lets the user type a place name, runs a Baidu city POI search on every edit or search-icon tap,
 * and lists the addresses of the results. Tapping a row passes that PoiInfo to the registered
 * OnChangeListener. onCreate builds the PoiSearch, and onCreateView then attaches the result
 * callback and builds the views through initView. The pois list is shared by the result callback,
 * the adapter and the row click handler, so all three always see the same results.
 */
package com.zennerel.appoion;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.view.ComTextView;
import com.zennerel.view.EditImageView;

import java.util.ArrayList;
import java.util.List;

//定位选择
public class A2_AppoSearchFragment extends Fragment {
	private Context context;
	private LinearLayout.LayoutParams eivAddrParams;
	private EditImageView eivAddr;		
	private ListView lv;
	private LvAdapter lAdapter;
	private List<PoiInfo> pois;
	private PoiSearch mPoiSearch;
	private PoiCitySearchOption poi;
	private String service_id;
	private OnChangeListener onChangeListener;
	/**
	 * Relies on onCreate having already created mPoiSearch. The callback uses pois and lAdapter,
	 * which initView creates before any search can start.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		context=getActivity();
		mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			public void onGetPoiResult(PoiResult result) {
				// Every result replaces the whole list. A null or empty result leaves the list
				// empty, so the previous rows disappear.
				List<PoiInfo> all=result.getAllPoi();
				pois.clear();
				if(all!=null&&all.size()>0){
					pois.addAll(all);
				}
				
				lAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {
				
			}
		});
		
		// Reads service_id from the "serviceId1" preferences file and only prints it here.
		service_id = getActivity().getSharedPreferences("serviceId1", 0).getString("service_id", "");
		System.out.println("service_id"+service_id);
		return initView();
	}
	
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		mPoiSearch =PoiSearch.newInstance();
	}
	/**
	 * Creates pois and the adapter. The search callback and the row click handler both depend on
	 * these.
	 */
	public View initView() {
		LinearLayout layout=new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params =new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		//编辑框容器
		
		eivAddr=new EditImageView(context);
		
		eivAddr.et.setImeOptions(3);
		eivAddr.et.setHint("请输入小区或大厦名");
		eivAddr.et.setSingleLine();
		
		
		eivAddr.iv.setImageResource(R.drawable.search);
		eivAddr.setBackgroundResource(R.drawable.search_bar);
		eivAddrParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		eivAddrParams.setMargins(PhoneUtil.dip2px(25), PhoneUtil.dip2px(15), PhoneUtil.dip2px(25), PhoneUtil.dip2px(5));
		
		layout.addView(eivAddr, eivAddrParams);
		lv=new ListView(context);
		lv.setDividerHeight(1);
		lv.setPadding(PhoneUtil.dip2px(25), 0, PhoneUtil.dip2px(25), 0);
		
		LinearLayout.LayoutParams lvParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(lv, lvParams);
		// Must exist before the adapter is set, because getCount reads its size.
		pois=new ArrayList<PoiInfo>();
		lAdapter=new LvAdapter();
		lv.setAdapter(lAdapter);
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(onChangeListener!=null) {
					// The position maps directly into pois because the adapter shows one row per
					// list entry, in the same order.
					onChangeListener.onChange(pois.get(position));
				}
			
			}
		});
		eivAddr.et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Searches after every change, so typing "ab" sends two requests, one for "a" and
				// one for "ab".
				startSearch();
			}
		});
		eivAddr.et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves the editor action unconsumed, so the default handling
				// still runs.
				return false;
			}
		});
		eivAddr.iv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//搜索
				startSearch();
			}
		});
		return layout;
	}
	
	/**
	 * An empty field sends no request, and the old results stay on screen.
	 */
	public void startSearch(){
		String addr=eivAddr.et.getText().toString();
		if(addr.length()>=1){
			// Builds the option once, with the city from AccConstant and page 0. Later calls only
			// replace the keyword, so the city chosen at the first search is kept.
			if(poi==null){
				poi=new PoiCitySearchOption().city(AccConstant.getCity(getActivity())).keyword(addr).pageNum(0);
			}else{
				poi.keyword(addr);
			}
			mPoiSearch.searchInCity(poi);
		}
	}
	public void onResume(){
		super.onResume();
	}
	public void onDestroy(){
		// Releases the search object before the fragment is torn down.
		mPoiSearch.destroy();
		super.onDestroy();
	}
	/**
	 * Draws one row per entry in pois, showing only its address.
	 */
	class LvAdapter extends BaseAdapter{
		public LvAdapter(){
			
		}
		public int getCount() {
			return pois.size();
		}
		public Object getItem(int arg0) {		
			return null;
		}

		public long getItemId(int position) {		
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Builds the row text view only when no recycled view is available. Its holder is
			// stored as the tag so a reused row can get the holder back.
			if(convertView==null){
				holder=new ViewHolder();
				ComTextView tv=new ComTextView(context);
				tv.setBackgroundColor(0xffffffff);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextColor(Color.parseColor("#333333"));
				tv.setMinHeight(PhoneUtil.dip2px(48));		
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(26));
				AbsListView.LayoutParams params=new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);		
				tv.setLayoutParams(params);
				convertView=tv;
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			// The guard skips binding when the list is empty.
			if(pois!=null&&pois.size()>0){
				holder.tv=(ComTextView) convertView;
				holder.tv.setText(pois.get(position).address);
			}
			return convertView;
		}
	}
	private class ViewHolder{
		ComTextView tv;
	}
	public void setOnChangeListener(OnChangeListener onChangeListener) {
		this.onChangeListener=onChangeListener;
	}
	//接口数据
	public interface OnChangeListener{
		/**
		 * Receives the POI the user chose from the results.
		 */
		void onChange(PoiInfo info);
	}
}
