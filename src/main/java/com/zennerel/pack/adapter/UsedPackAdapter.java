/*
 * Same setup as StockPackAdapter but with a typed list: passes context and data with a null third
 * argument and sets type 1.
 */
package com.zennerel.pack.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 特惠卡（已购套餐）：按套餐卡片显示，不可勾选
 */
public class UsedPackAdapter extends P1_PackAdapter {

	public UsedPackAdapter(List<Map<String, Object>> datas, Context context) {
		super(context, datas, null);
		setType(1);
	}

}
