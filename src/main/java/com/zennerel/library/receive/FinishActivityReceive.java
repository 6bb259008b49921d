/*
 * Holds one static listener list shared by all instances; each broadcast runs every non-null
 * listener once and then removes it, so listeners are one-shot.
 */
package com.zennerel.library.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 关闭相关的Activity
 * 
 */
public class FinishActivityReceive extends BroadcastReceiver {
	
	/**关闭监听*/
	private static List<FinishActivityReceiveListener> listeners = new ArrayList<FinishActivityReceive.FinishActivityReceiveListener>();
	

	@Override
	public void onReceive(Context context, Intent intent) {
		// Walks downward so removing index i never shifts entries not yet visited; null entries
		// are skipped and stay in the list.
		for (int i=listeners.size()-1;i>-1;i--) {
			if(listeners.get(i)!=null){
				listeners.get(i).onReceive(context, intent);
				listeners.remove(i);
			}
		}
	}
	
	public static void setFinishActivityReceiveListener(FinishActivityReceiveListener listener){
		listeners.add(listener);
	}
	
	/**关闭的监听类*/
	public interface FinishActivityReceiveListener{
		void onReceive(Context context, Intent intent);
	}

}
