/*
 * Broadcast receiver whose onReceive body is empty, so every intent delivered to it is ignored.
 */
package com.zennerel.library.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ExceptionReceive extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
