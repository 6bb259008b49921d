// Stand-in for the Baidu Map SDK class com.baidu.mapapi.SDKInitializer: nothing to set up, there is no map engine here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
