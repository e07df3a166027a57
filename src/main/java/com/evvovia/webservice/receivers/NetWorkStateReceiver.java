/*
 * On each received broadcast, logs the event and asks PollingUtil to start NetWorkStateService,
 * passing the argument 5 and the service's action string.
 */
package com.evvovia.webservice.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drametix.zhuanqian.util.PollingUtil;

public class NetWorkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    	Log.e("广播","网络广播改变");
    	PollingUtil.startPollingService(context, 5, NetWorkStateService.class, NetWorkStateService.ACTION_Service);
    }
}
