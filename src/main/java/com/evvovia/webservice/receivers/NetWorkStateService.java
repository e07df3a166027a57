/*
 * Service with no behaviour of its own: onBind returns null, so clients cannot bind to it.
 * ACTION_Service is the action string the network receiver passes for polling.
 */
package com.evvovia.webservice.receivers;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NetWorkStateService extends Service {
	public final static String ACTION_Service = "com.evvovia.webservice.receivers.NetWorkStateService";
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
