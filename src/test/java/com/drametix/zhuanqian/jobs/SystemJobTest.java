/*
 * Checks system hooks that sit outside the ordinary screens. A connectivity broadcast delivered to
 * the manifest receiver schedules a repeating alarm that starts NetWorkStateService. The login
 * button sends nothing while there is no active network. DetectionService records the package of
 * the latest window-state change, which NoviceTaskDetailActivity then queries. The tests work
 * through Robolectric shadows for the looper, alarm manager, connectivity manager and started
 * services.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.ApplicationActivity;
import com.drametix.zhuanqian.activity.LoginActivity;
import com.drametix.zhuanqian.activity.NoviceTaskDetailActivity;
import com.drametix.zhuanqian.util.DetectionService;
import com.evvovia.webservice.receivers.NetWorkStateService;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

/** 网络状态轮询, 无网络时不发请求; 辅助功能服务记录前台应用 */
public class SystemJobTest extends AppJobBase {

	/** 注销时停止轮询已由 PersonJobTest 覆盖; 这里走清单中注册的广播接收器 */
	@Test
	public void aNetworkChangeStartsPollingTheServiceEveryFiveSeconds() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// The broadcast is delivered through the main looper, so the alarm only exists after the
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.peekNextScheduledAlarm();
		assertEquals(5000, alarm.getIntervalMs());
		// Sending the alarm's PendingIntent directly runs what the alarm would start when it
		// fires, here the polling service.
		alarm.operation.send();
		assertEquals(NetWorkStateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void offlineTheLoginSendsNothing() {
		backend.addUser(PHONE, PASSWORD, QUESTION, ANSWER);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current active network is saved so it can be restored after the offline attempt.
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.login_edit_user, PHONE);
		type(login, R.id.login_edit_pwd, PASSWORD);
		click(login, R.id.login_btn_login);

		// 网络恢复后再点一次: 服务端只收到这一次登录
		shadowOf(cm).setActiveNetworkInfo(online);
		click(login, R.id.login_btn_login);
		waitForStarted(login, ApplicationActivity.class);
		// The exact call list proves the offline click sent nothing: only the second click's login
		// and user fetch reached the backend.
		assertEquals(Arrays.asList("loginByPhone", "getUserByUserName"), backend.calls());
	}

	@Test
	public void theAccessibilityServiceRecordsTheForegroundApp() {
		DetectionService service = Robolectric.setupService(DetectionService.class);
		service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED, "com.example.weather"));
		assertTrue(NoviceTaskDetailActivity.isForegroundPkgViaDetectionService("com.example.weather"));
		// 其他事件不改变前台应用
		service.onAccessibilityEvent(event(AccessibilityEvent.TYPE_VIEW_CLICKED, "com.example.reader"));
		assertTrue(NoviceTaskDetailActivity.isForegroundPkgViaDetectionService("com.example.weather"));
		assertFalse(NoviceTaskDetailActivity.isForegroundPkgViaDetectionService("com.example.reader"));
	}

	/**
	 * Builds a pooled event of the given type with only the package name set, enough to tell a
	 * window change from a click.
	 */
	private static AccessibilityEvent event(int type, String packageName) {
		AccessibilityEvent event = AccessibilityEvent.obtain(type);
		event.setPackageName(packageName);
		return event;
	}
}
