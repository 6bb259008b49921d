/*
 * Address-adding form shown inside an M2_CreateAddrActivity, which the code casts its host
 * activity to in two places. onCreateView builds a vertical layout with a tappable address row
 * (initView) and then appends a detail field and a confirm button (initHideView). initData has to
 * be given a PoiInfo before submitting: it shows that place's address and clears the detail field.
 * On confirm, initParams builds the request from account values and the POI, and addAddr posts it.
 * Code "1000" closes the host activity; any other code shows a failure toast.
 */
package com.zennerel.mc;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.zennerel.library.R;
import com.zennerel.library.info.AccConstant;
import com.zennerel.library.utils.HttpUtils;
import com.zennerel.library.utils.PhoneUtil;
import com.zennerel.library.view.CusTomToast;
import com.zennerel.view.ComTextView;

import java.util.HashMap;
import java.util.Map;

public class M3_AddressFragment extends Fragment {
	private Context context;
	private ComTextView tvAddr;
	/**
	 * Held as a field because it is the same object passed to addView for tvAddr, which lets
	 * setMargins change that row's margins later.
	 */
	private LinearLayout.LayoutParams eivAddrParams;
	private EditText etAddrDtl;
	private ComTextView btSend;
	private PoiInfo info;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		// initView always returns a LinearLayout, so this cast holds.
		LinearLayout relativeLayout = (LinearLayout)initView();
		initHideView(relativeLayout);
		return relativeLayout;
	}
	
	public View initView(){
		LinearLayout layout = new LinearLayout(context);
		layout.setBackgroundColor(Color.parseColor("#F0F0F4"));
		layout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);
		
		tvAddr = new ComTextView(context);
		tvAddr.setGravity(Gravity.CENTER_VERTICAL);
		tvAddr.setTextColor(Color.parseColor("#333333"));
		tvAddr.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
		tvAddr.setBackgroundResource(R.drawable.bg_line_f0f0f4);
		eivAddrParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		
		Drawable dr = getResources().getDrawable(R.drawable.map);
		tvAddr.setCompoundDrawablesWithIntrinsicBounds(dr, null, null, null);
		// A 5dp top margin here; setMargins can later switch it to 15dp or 0.
		eivAddrParams.setMargins(PhoneUtil.dip2px(25), PhoneUtil.dip2px(5), PhoneUtil.dip2px(25), PhoneUtil.dip2px(15));
		layout.addView(tvAddr,eivAddrParams);
		tvAddr.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((M2_CreateAddrActivity)getActivity()).changeFragment(0);
			}
		});

		return layout;
	}
	
	public View initSearchView(){
		LinearLayout llSearch = new LinearLayout(context);
		LinearLayout.LayoutParams param_LL = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		llSearch.setLayoutParams(param_LL);


		return llSearch;		
	}

	/**
	 * Left, right and bottom stay at 25, 25 and 15dp, and only the top changes: 15dp when isSearch
	 * is true, 0 when false. If called before initView, initView replaces the object made here
	 * with a new one.
	 */
	public void setMargins(boolean isSearch){
		if(eivAddrParams == null){
			eivAddrParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
		}
		if(isSearch){
			eivAddrParams.setMargins(PhoneUtil.dip2px(25), PhoneUtil.dip2px(15), PhoneUtil.dip2px(25), PhoneUtil.dip2px(15));
		}else{
			eivAddrParams.setMargins(PhoneUtil.dip2px(25), 0, PhoneUtil.dip2px(25), PhoneUtil.dip2px(15));
		}
	}
	
	public void initHideView(LinearLayout layout){
		// The btSend null check builds these views only once per fragment instance.
		if(btSend == null){
			ComTextView tag = new ComTextView(context);
			tag.setText("请输入门派号码:");
			tag.setTextColor(Color.parseColor("#999999"));
			tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(24));
			LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tagParams.setMargins(PhoneUtil.dip2px(25), PhoneUtil.dip2px(10), PhoneUtil.dip2px(25), PhoneUtil.dip2px(10));
			layout.addView(tag,tagParams);
			
			etAddrDtl = new EditText(context);
			etAddrDtl.setHint("如3号楼A栋1805");
			etAddrDtl.setBackgroundResource(R.drawable.search_bar);
			etAddrDtl.setPadding(PhoneUtil.dip2px(10), 0, PhoneUtil.dip2px(10), 0);
			etAddrDtl.setHintTextColor(Color.parseColor("#999999"));
			etAddrDtl.setTextColor(Color.parseColor("#333333"));
			etAddrDtl.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
			LinearLayout.LayoutParams etAddrDtlParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
			etAddrDtlParams.setMargins(PhoneUtil.dip2px(25), 0, PhoneUtil.dip2px(25), PhoneUtil.dip2px(16));
			layout.addView(etAddrDtl,etAddrDtlParams);
			
			btSend = new ComTextView(context);
			btSend.setText("确定");
			btSend.setTextColor(0xFFFFFFFF);
			btSend.setGravity(Gravity.CENTER);
			btSend.setTextSize(TypedValue.COMPLEX_UNIT_PX, PhoneUtil.px2sp(28));
			btSend.setBackgroundResource(com.zennerel.android.jlfnb.R.drawable.bt_r30);
			LinearLayout.LayoutParams btSendDtlParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PhoneUtil.dip2px(40));
			btSendDtlParams.setMargins(PhoneUtil.dip2px(25), 0, PhoneUtil.dip2px(25), PhoneUtil.dip2px(16));
			layout.addView(btSend,btSendDtlParams);
			
			btSend.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Stays disabled until addAddr's response or error callback re-enables it.
					btSend.setEnabled(false);
					Map<String, Object> params = initParams();
					if(params != null){
						addAddr(params);
					}
				}
			});
		}
		
	}
	
	public Map<String,Object> initParams(){
		Map<String, Object> params = null;
		// One try covers all the puts; an exception stops the filling early and the map built so
		// far is still returned.
		try {
			params = new HashMap<String, Object>();
			params.put("beauty_id", AccConstant.getBeautyId(context));
			params.put("uid", AccConstant.getUserId(context));
			params.put("province", AccConstant.provice);
			params.put("city", AccConstant.getCity(getActivity()));
			params.put("district", "");
			// The POI address and the trimmed detail are joined with nothing between them, so
			// "X路8号" plus "3号楼" becomes "X路8号3号楼".
			params.put("address", info.address + etAddrDtl.getText().toString().trim());
			LatLng location = info.location;
			// Coordinates are only sent when the POI has a location; otherwise both keys are left
			// out.
			if(location!=null){
				params.put("longitude",	location.longitude);
				params.put("latitude",	location.latitude);
			}
		} catch (Exception e) {
		}
		return params;
	}

	/**
	 * Uses tvAddr and etAddrDtl, so it must be called after onCreateView has created them.
	 */
	public void initData(PoiInfo info){
		this.info = info;
		tvAddr.setText(info.address);
		etAddrDtl.setText("");
	}
	
	public void addAddr(Map<String,Object> params){
		HttpUtils http = new HttpUtils();
		http.requestResponseByMap(context, 1, "http://android.app.example/index.php/v1.4.6/Address/addpost", params, new HttpUtils.ResponseByMapListener() {
			
			@Override
			public void onResponse(Map<String, Object> resp) {
				btSend.setEnabled(true);
				// The "" concatenation lets both a numeric and a string 1000 match.
				if("1000".equals(""+resp.get("respCode"))){
					CusTomToast.showToast(context, "添加成功", 1000);
					M2_CreateAddrActivity acc = (M2_CreateAddrActivity)getActivity();
					// Closes the host activity without setting a result.
					acc.finish();
				}else{
					CusTomToast.showToast(context, "添加失败", 1000);
				}
			}
			
			@Override
			public void onError(String error) {
				// An error only re-enables the button, with no toast.
				btSend.setEnabled(true);
			}
		});
	}
	
}
