/*
 * Gives home screens a broadcast hook for city changes. Once a subclass calls registerBroadCast,
 * each "com.zennerel.android.city.change" broadcast calls either onClose or onRefresh. onDestroy
 * unregisters the receiver.
 */
package com.zennerel.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public abstract class BaseHomeActivity extends FragmentActivity {

    protected RefreshReceiveBroadCast receiveBroadCast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }
    
    abstract void  onRefresh(String city);
    abstract void  onClose();

    /**
     * 注册广播
     */
    protected void registerBroadCast(){
        receiveBroadCast = new RefreshReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zennerel.android.city.change");
        registerReceiver(receiveBroadCast, filter);


    }

    @Override
    public void onDestroy() {
        // The null check covers activities that never registered, since unregistering an unknown
        // receiver throws.
        if(receiveBroadCast!= null){
            unregisterReceiver(receiveBroadCast);
            receiveBroadCast = null;
        }
        super.onDestroy();
    }

    //广播同步城市选择
    public class RefreshReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Any non-null "statu" extra means close, whatever its value. Otherwise the "city"
            // extra is passed on, and it is null if absent.
            if(intent.getStringExtra("statu") != null){
                onClose();
            }else{

                onRefresh(intent.getStringExtra("city"));
            }



        }
    }


}
