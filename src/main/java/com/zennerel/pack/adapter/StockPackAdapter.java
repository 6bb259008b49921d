/*
 * Thin P1_PackAdapter subclass that passes context and a raw data list with a null third argument,
 * then sets type 1.
 */
package com.zennerel.pack.adapter;

import android.content.Context;

import java.util.List;

/**
 * 储值卡（实体套餐）：按套餐卡片显示，不可勾选
 */
public class StockPackAdapter extends P1_PackAdapter {

	@SuppressWarnings("unchecked")
	public StockPackAdapter(List datas, Context context) {
		super(context, datas, null);
		setType(1);
	}

}
