/*
 * Registers itself on its stored context for the refresh action that
 * BroadCastInten.refreshActivity sends, and hands each intent to a single listener; call
 * registerBroadCast first and unregisterReceiver once when done.
 */
package com.zennerel.library.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * @desc 刷新
 * 
 */
public class RefreshReceive extends BroadcastReceiver {

	/**当前的上下文*/
	public Context context;
	/**刷新的监听类*/
	public RefreshReceiveListener listener;

	public RefreshReceive(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Relies on a listener being set; registerBroadCast stores it before registering, so that
		// path always has one.
		listener.onRefresh(context, intent);
	}

	public void registerBroadCast(RefreshReceiveListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zennerel.android.refresh");
		context.registerReceiver(this, filter);
	}

	public void unregisterReceiver() {
		context.unregisterReceiver(this);
		// The context is cleared after unregistering, so this instance cannot be registered or
		// unregistered again.
		context = null;
	}

	public void setRefreshReceiveListener(RefreshReceiveListener listener) {
		this.listener = listener;
	}

	/**刷新的监听类*/
	public interface RefreshReceiveListener {
		void onRefresh(Context context, Intent intent);
	}
}
