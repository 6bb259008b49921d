/*
 * A bound Service whose onBind returns null, so clients cannot bind to it.
 */
package com.zennerel.android.jpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LoginService extends Service{
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
