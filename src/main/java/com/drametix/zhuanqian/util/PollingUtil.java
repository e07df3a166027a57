/*
 * Schedules and cancels a repeating alarm that starts a given service class with a given action.
 * Both public methods build their PendingIntent through the same helper. stop therefore cancels
 * the alarm that start set only when it is given the same class and action.
 */
package com.drametix.zhuanqian.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * 轮询：用AlarmManager每隔一段时间启动一次指定的服务
 */
public class PollingUtil {

	/**
	 * 开启轮询服务
	 * @param seconds 间隔秒数
	 */
	public static void startPollingService(Context context, int seconds, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The first firing is due at once on the elapsed-realtime clock, then every seconds * 1000
		// ms; 5 seconds gives a 5000 ms interval. ELAPSED_REALTIME alarms do not wake a sleeping
		// device.
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), seconds * 1000,
				getPendingIntent(context, cls, action));
	}

	/**
	 * 停止轮询服务
	 */
	public static void stopPollingService(Context context, Class<?> cls, String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(getPendingIntent(context, cls, action));
	}

	private static PendingIntent getPendingIntent(Context context, Class<?> cls, String action) {
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// Request code 0 with FLAG_UPDATE_CURRENT makes a matching intent resolve to the same
		// PendingIntent, which is what lets cancel find the scheduled alarm.
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
