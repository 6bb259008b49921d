/*
 * Sends the finish and refresh broadcasts; both put the target class name in the action extra when
 * it is non-null and leave the extra out otherwise.
 */
package com.zennerel.library.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BroadCastInten {
	
	/**关闭页面*/
	public static void finishActivity(Context context,String classname){
		Intent localIntent = new Intent();
		if(classname!=null){
			localIntent.putExtra("action", classname);
		}
		localIntent.setAction("com.zennerel.android.finish");
		context.sendBroadcast(localIntent);
		Log.e("关闭","111");
	}
	
	/**刷新页面*/
	public static void refreshActivity(Context context,String classname){
		Intent localIntent = new Intent();
		
		if(classname!=null){
			localIntent.putExtra("action", classname);
		}
		localIntent.setAction("com.zennerel.android.refresh");
		// RefreshReceive registers for exactly this action string, so the two must stay the same.
		context.sendBroadcast(localIntent);
	}

}
