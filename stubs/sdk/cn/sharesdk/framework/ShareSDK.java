// Stand-in for the ShareSDK class cn.sharesdk.framework.ShareSDK: nothing to set up, as no share platform is reached from here.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}
}
