/*
 * A list adapter that shows each bill record from the inherited datas list in a
 * WalletBillItemView, reusing convertView when the list offers one.
 */
package com.zennerel.library.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zennerel.library.adapter.RefreshAdapter;
import com.zennerel.library.wallet.view.WalletBillItemView;

/**
 * 钱包账单（充值记录 / 消费记录）
 */
public class BillAdapter extends RefreshAdapter {

	public BillAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (null == convertView) {
			// Only a fresh view is built here; a reused one is just rebound below.
			convertView = new WalletBillItemView(context);
		}
		((WalletBillItemView) convertView).initData(datas.get(position));
		return convertView;
	}

}
