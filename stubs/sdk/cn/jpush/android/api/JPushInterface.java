// Stand-in for the JPush class cn.jpush.android.api.JPushInterface: no push service is reached from here. It keeps what the app
// sets, as the push service would: whether push was started (init), the alias (taken at once, code 0) and whether the app's
// screen is in front (onResume/onPause); each is logged.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	public static boolean inited;
	public static String alias;
	public static boolean resumed;

	public static void init(Context context) {
		inited = true;
		Log.i("JPush", "init");
	}

	public static void onResume(Context context) {
		resumed = true;
		Log.i("JPush", "onResume");
	}

	public static void onPause(Context context) {
		resumed = false;
		Log.i("JPush", "onPause");
	}

	public static void resumePush(Context context) {
		Log.i("JPush", "resumePush");
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (alias != null) {// null: 别名不变
			JPushInterface.alias = alias;
			Log.i("JPush", "alias " + alias);
		}
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}
}
