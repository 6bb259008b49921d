/*
 * Lists one shop's services through BtcsOrServiceFragment. onResume hands that parent the query
 * parameters through setServiceParams. A tap on a grid item fills an AppoiCondition with the
 * chosen service and opens either a package or a one-time booking activity. setParlorInfo stores
 * the shop name and address in the same object. It and the click handler both create the object
 * when it is missing, so either may run first.
 */
package com.zennerel.parlor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zennerel.library.entity.AppoiCondition;
import com.zennerel.library.fragment.BtcsOrServiceFragment;
import com.zennerel.library.info.AccConstant;
import com.zennerel.pack.BasePackActivity;
import com.zennerel.pack.OneTimeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 美容院详情的 项目Fragment
 * 
 *
 */


@SuppressLint("ValidFragment")
public class ProsFragment extends BtcsOrServiceFragment{


	private int beautyId;
	private AppoiCondition appo;
	public ProsFragment(int beautyId) {
		super(beautyId);
		this.beautyId = beautyId;
	}

	/**
	 * 设置美容院信息
	 * 
	 * @param name
	 * @param addr
	 */
	public void setParlorInfo(String name,String addr){
		if(appo==null)
			appo=new AppoiCondition();
		appo.setBeautyId(beautyId);
		appo.setAddr(addr);
		appo.setBeautyName(name);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					if (appo == null) {
						appo = new AppoiCondition();
					}
					// appo is reused across taps, so the beautician fields are reset to keep an
					// earlier choice from carrying over.
					appo.setBtcName(null);
					appo.setBeauticianId(-1);
					// Grid positions are offset by two from the pros list: position 2 maps to
					// pros.get(0).
					Map<String, Object> pro = (Map<String, Object>) pros.get(position - 2);
					appo.setServiceId(Integer.parseInt(pro.get("id") + ""));
					appo.setServiceName(pro.get("serviceName") + "");
					Intent intent =null;
					// "Y" opens the package flow and any other value the one-time flow. A missing
					// key throws, and the catch below turns the tap into a no-op.
					if(pro.get("isPackage").equals("Y")){
						
						intent = new Intent(context,BasePackActivity.class );
						
					}else{
						intent = new Intent(context,OneTimeActivity.class );
					}
					intent.putExtra("appo", appo);
					startActivity(intent);
				} catch (Exception e) {
				}
			}
		});
		return onCreateView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Map<String, Object> params= new HashMap<String, Object>();
		params.put("bp_id", beautyId);
		// The stored city is used unless it is null or empty; otherwise the fallback
		// AccConstant.cityName is sent.
		if(AccConstant.getCity(context)!=null&&!AccConstant.getCity(context).equals(""))
			params.put("city", AccConstant.getCity(context));
		else
			params.put("city", AccConstant.cityName);
		params.put("pages", 0);
		params.put("nums", 100);
		params.put("appcode", AccConstant.APPCODE);
		// The parameters are built and handed over on every resume, not only on the first one.
		setServiceParams(params);
		
	}


}
