/*
 * Prints the intent's city string extra to standard output; an intent without that extra prints as
 * null.
 */
package com.zennerel.library.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RefreshReceiveBroadCast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		
		System.out.println("广播：" + intent.getStringExtra("city"));
		
	}

}
