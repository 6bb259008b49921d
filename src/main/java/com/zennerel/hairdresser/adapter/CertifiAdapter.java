/*
 * Certificate image row: counting and URL lookup come from the library ShowImageAdapter, and each
 * item is drawn as a CerItemView.
 */
package com.zennerel.hairdresser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.hairdresser.view.CerItemView;
import com.zennerel.library.adapter.ShowImageAdapter;

import java.util.List;
import java.util.Map;

/**
 * 美容师认证证书（横向列表）
 */
public class CertifiAdapter extends ShowImageAdapter {

	public CertifiAdapter(Context context, List<Map<String, Object>> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused and only gets the new address.
		if (convertView == null) {
			convertView = new CerItemView(context);
		}
		((CerItemView) convertView).initData(getUrl(position));
		return convertView;
	}

}
