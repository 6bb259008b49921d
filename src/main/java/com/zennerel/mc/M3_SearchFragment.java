/*
 * Builds a search screen in code: a search box above a list of address results. Each text change
 * or tap on the search icon runs a keyword POI search in the user's city, and the results refill
 * the shared pois list that LvAdapter draws. Tapping a row hands that POI to the address fragment
 * of the hosting M2_CreateAddrActivity and switches to fragment index 1. The PoiSearch instance is
 * created in onCreate, gets its result listener in onCreateView and is destroyed in onDestroy.
 */
package com.zennerel.mc;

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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

public class M3_SearchFragment extends Fragment {

	private LinearLayout.LayoutParams eivAddrParams;
	private EditImageView eivAddr;
	private ListView lv;
	private List<PoiInfo> pois;
	private LvAdapter lAdapter;
	private PoiSearch mPoiSearch;
	private Context context; 
	/**
	 * Built on the first search and reused after that, with only the keyword replaced, so the city
	 * is read just once per fragment instance.
	 */
	private PoiCitySearchOption poi;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Must be set before initView, which builds every view with this context.
		context = getActivity();
		// Relies on mPoiSearch already existing, which holds because the Fragment lifecycle calls
		// onCreate before onCreateView.
		mPoiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
			@Override
			public void onGetPoiResult(PoiResult result) {
				List<PoiInfo> allPoi = result.getAllPoi();
				// Clearing first means a null or empty result shows an empty list instead of the
				// previous results.
				pois.clear();
				if(allPoi!=null&&allPoi.size()>0){
					pois.addAll(allPoi);
				}
				lAdapter.notifyDataSetChanged();
			}
			@Override
			public void onGetPoiDetailResult(PoiDetailResult result) {}
		});
		
		return initView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment and released in onDestroy.
		mPoiSearch = PoiSearch.newInstance();
	}
	
	public View initView() {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		
		// 搜索框
		eivAddr = new EditImageView(context);
		eivAddr.et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		eivAddr.et.setHint("请输入小区或大厦名");
		eivAddr.et.setSingleLine();
		eivAddr.iv.setImageResource(R.drawable.search);
		eivAddr.setBackgroundResource(R.drawable.search_bar);
		eivAddrParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		// Gives 25dp side margins, 15dp above and 5dp below, each converted to pixels.
		eivAddrParams.setMargins(PhoneUtil.dip2px(25), PhoneUtil.dip2px(15), PhoneUtil.dip2px(25), PhoneUtil.dip2px(5));
		layout.addView(eivAddr, eivAddrParams);
		
		// ListView
		lv = new ListView(context);
		lv.setDividerHeight(1);
		lv.setPadding(PhoneUtil.dip2px(25), 0, PhoneUtil.dip2px(25), 0);
		LinearLayout.LayoutParams lvParams=new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, 
								LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(lv, lvParams);
		// Created before any listener that can start a search is attached, so the result callback
		// always has a list to fill.
		pois=new ArrayList<PoiInfo>();
		lAdapter=new LvAdapter();
		lv.setAdapter(lAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position indexes pois directly because the adapter count is pois.size(). Setting
				// this text also fires the TextWatcher below and so starts another search.
				eivAddr.et.setText(pois.get(position).address);
				M2_CreateAddrActivity acc = (M2_CreateAddrActivity) getActivity();
				M3_AddressFragment m3_AddressFragment = acc.getM3_AddressFragment();
				// The address fragment is filled with the chosen POI before the activity switches
				// to it.
				m3_AddressFragment.initData(pois.get(position));
				acc.changeFragment(1);
			}
		});
		
		eivAddr.et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, so each keystroke sends a new search request.
				startSearch();
			}
		});
		
		eivAddr.et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return false;
			}
		});
		
		eivAddr.iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startSearch();
			}
		});
		return layout;
	}
	
	public void startSearch(){
		String addr = eivAddr.et.getText().toString();
		// Empty text sends no request, so the list keeps its last results. For example, deleting
		// the last character leaves the old rows on screen.
		if(addr.length()>=1){
			if(poi==null){
				// Always asks for page 0, the first page of results.
				poi = new PoiCitySearchOption().city(AccConstant.getCity(context)).keyword(addr).pageNum(0);  
			}else{
				poi.keyword(addr);
			}
			// Returns at once. Results arrive later through the listener set in onCreateView.
			mPoiSearch.searchInCity(poi);
		}
	}
	
	
	/**
	 * Reads the fragment's pois list directly, so notifyDataSetChanged in the result callback is
	 * enough to redraw it.
	 */
	class LvAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return pois.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is one ComTextView that serves as both the view and the holder's target.
			// Recycled rows get their holder back from the tag.
			if(convertView==null){
				holder = new ViewHolder();
				ComTextView tv = new ComTextView(context);
				tv.setBackgroundColor(Color.WHITE);
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setTextColor(Color.parseColor("#333333"));
				tv.setMinHeight(PhoneUtil.dip2px(48));
				// The value from px2sp(26) is applied as a pixel size.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,PhoneUtil.px2sp(26));
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
														AbsListView.LayoutParams.MATCH_PARENT, 
														AbsListView.LayoutParams.WRAP_CONTENT);
				tv.setLayoutParams(params);
				convertView = tv;
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			if(pois!=null&&pois.size()>0){
				holder.tv = (ComTextView) convertView;
				holder.tv.setText(pois.get(position).address);
			}
			return convertView;
		}
	}
	
	private class ViewHolder {
		ComTextView tv;
	}
	

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		// Frees the search instance before the fragment is torn down.
		mPoiSearch.destroy();
		super.onDestroy();
	}
}
