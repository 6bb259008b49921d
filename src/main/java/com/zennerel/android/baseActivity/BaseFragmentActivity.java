/*
 * Base activity that stores itself as context for subclasses and registers itself with
 * FinishActivityReceive in onCreate; onReceive does nothing until a subclass overrides it.
 */
package com.zennerel.android.baseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zennerel.library.receive.FinishActivityReceive;

/**
 * 功能:基础Activity，不设置布局、不改动标题栏，只登记关闭页面的广播监听
 */
public class BaseFragmentActivity extends FragmentActivity implements FinishActivityReceive.FinishActivityReceiveListener {

	protected Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		FinishActivityReceive.setFinishActivityReceiveListener(this);
	}

	/** 收到关闭页面的广播(com.zennerel.android.finish)，由子类决定是否关闭 */
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
