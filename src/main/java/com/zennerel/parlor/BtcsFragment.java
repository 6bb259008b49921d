/*
 * Lists the beauticians of one parlor in the grid built by BtcsOrServiceFragment and opens
 * H2_HrterDtlActivity for a tapped beautician. onCreateView attaches the click handler to the
 * parent's gridview after the parent has created it. onResume builds the request parameters and
 * hands them to setBtcParams each time the fragment resumes.
 */
package com.zennerel.parlor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zennerel.hairdresser.H2_HrterDtlActivity;
import com.zennerel.library.fragment.BtcsOrServiceFragment;
import com.zennerel.library.info.AccConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * 美容院详情的 美容师Fragment
 */
@SuppressLint("ValidFragment")
public class BtcsFragment extends BtcsOrServiceFragment {

	public BtcsFragment(int beautyId) {
		super(beautyId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View onCreateView = super.onCreateView(inflater, container, savedInstanceState);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Grid position 2 maps to btcs index 0. Taps on positions 0 and 1 give a negative
				// index, which throws and is ignored, as is a missing or non-numeric id.
				try {
					// 前两格是表头
					Map<String, Object> btc = btcs.get(position - 2);
					Intent intent = new Intent(context, H2_HrterDtlActivity.class);
					intent.putExtra("beautician_id", Integer.parseInt(btc.get("id") + ""));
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
		// Parameters are rebuilt on each resume, so a city changed elsewhere is picked up when the
		// user returns.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("bp_id", beautyId);
		// The stored city is used when it is non-empty; otherwise AccConstant.cityName is sent.
		if (AccConstant.getCity(context) != null && !AccConstant.getCity(context).equals(""))
			params.put("city", AccConstant.getCity(context));
		else
			params.put("city", AccConstant.cityName);
		params.put("pages", 0);
		params.put("nums", 100);
		params.put("appcode", AccConstant.APPCODE);
		setBtcParams(params);
	}
}
