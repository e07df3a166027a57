/*
 * Checks the person page of ApplicationActivity. personTab() logs in, switches to the page and
 * waits for its views. The tests cover the buttons that open screens, the About version, the guide
 * page's loading dialog, and the exit and log-off dialogs. Log-off must also cancel the polling
 * alarm that a connectivity broadcast scheduled.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.AboutActivity;
import com.drametix.zhuanqian.activity.ApplicationActivity;
import com.drametix.zhuanqian.activity.ChangePasswordActivity;
import com.drametix.zhuanqian.activity.ChangeSecurityActivity;
import com.drametix.zhuanqian.activity.LoginActivity;
import com.drametix.zhuanqian.activity.OperationActivity;
import com.drametix.zhuanqian.activity.UserInfoActivity;
import com.evvovia.webservice.receivers.NetWorkStateReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** 个人中心 (ApplicationActivity 第 4 页): 各入口, 关于, 操作说明, 注销, 退出 */
public class PersonJobTest extends AppJobBase {

	private ApplicationActivity personTab() {
		loggedIn("v1");
		ApplicationActivity app = open(ApplicationActivity.class, new Intent().putExtra("Mobile", PHONE));
		app.findViewById(R.id.tab_person).performClick();
		// The wait ends once the person page's log-off button exists.
		waitUntil("个人中心", () -> app.findViewById(R.id.person_btn_logoff) != null);
		return app;
	}

	/**
	 * Clicks, then requires that the latest alert dialog is showing the given message.
	 */
	private static AlertDialog clickForDialog(Activity activity, int id, String message) {
		click(activity, id);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void itsButtonsOpenTheirScreensAboutShowsTheVersionAndTheGuideItsPage() {
		ApplicationActivity app = personTab();
		int[] buttons = { R.id.person_btn_userinfo, R.id.person_btn_changepwd, R.id.person_btn_findpwd,
				R.id.person_btn_about };
		Class<?>[] screens = { UserInfoActivity.class, ChangePasswordActivity.class, ChangeSecurityActivity.class,
				AboutActivity.class };
		// getNextStartedActivity consumes each intent, so every click is checked against its own
		// screen in order; the findpwd button opens ChangeSecurityActivity.
		for (int i = 0; i < buttons.length; i++) {
			click(app, buttons[i]);
			assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		assertTrue(text(open(AboutActivity.class, new Intent()), R.id.about_version).endsWith("V_1.0"));

		LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.operation);
		OperationActivity guide = open(OperationActivity.class, waitForStarted(login, OperationActivity.class));
		WebView page = (WebView) guide.findViewById(R.id.webview);
		// The guide loads an .htm page, and its dialog closes only when the chrome client reports
		// progress 100.
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith(".htm"));
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		assertFalse(wait.isShowing());
	}

	@Test
	public void exitOnlyAsksAndLogOffStopsPollingAndReturnsToLogin() {
		ApplicationActivity app = personTab();
		// A connectivity broadcast schedules the alarm checked below.
		new NetWorkStateReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertNotNull(alarms.peekNextScheduledAlarm());

		AlertDialog exit = clickForDialog(app, R.id.person_btn_exit, "确定要退出吗?");
		// Cancelling exit only dismisses the dialog; the app and its alarm stay.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil("取消退出", () -> !exit.isShowing());
		assertFalse(app.isFinishing());
		assertNotNull(alarms.peekNextScheduledAlarm());

		AlertDialog logOff = clickForDialog(app, R.id.person_btn_logoff, "确定要注销吗?");
		// Confirming log-off returns to login, finishes the main screen and leaves no alarm
		// scheduled.
		logOff.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForStarted(app, LoginActivity.class);
		assertTrue(app.isFinishing());
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
