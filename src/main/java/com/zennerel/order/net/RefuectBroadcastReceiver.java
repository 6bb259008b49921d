/*
 * A broadcast receiver whose onReceive ignores the context and intent it receives.
 */
package com.zennerel.order.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RefuectBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
