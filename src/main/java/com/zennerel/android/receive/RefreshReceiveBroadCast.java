/*
 * Handles a broadcast by reading its "city" string extra and printing it to standard output.
 */
package com.zennerel.android.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RefreshReceiveBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String extra = intent.getStringExtra("city");
		System.out.println("广播："+extra);
	}

}
