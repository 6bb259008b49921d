/*
 * Starts the shop activity as soon as the fragment is created; the fragment adds no view of its
 * own.
 */
package com.zennerel.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * VIP商城tab：打开商城页面 ShopActvity，离开商城时由 MddApplication.intent 切回首页
 */
public class HomeVIPShopFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(getActivity(), ShopActvity.class));
	}
}
