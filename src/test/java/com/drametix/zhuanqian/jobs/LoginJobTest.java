/*
 * Checks login. typed() opens a new login screen and fills both fields. The tests then check where
 * a successful login leads for each version, which inputs are refused before any request, and how
 * a wrong password or a failed profile fetch is reported.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.ApplicationActivity;
import com.drametix.zhuanqian.activity.LoginActivity;
import com.drametix.zhuanqian.activity.TCSelectActivity;
import com.evvovia.framework.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 登录, 按所选版本进入主界面 */
public class LoginJobTest extends AppJobBase {

	/**
	 * A new screen per call, so nothing from an earlier attempt carries over.
	 */
	private LoginActivity typed(String phone, String password) {
		LoginActivity login = open(LoginActivity.class, new Intent());
		((EditText) login.findViewById(R.id.login_edit_user)).setText(phone);
		((EditText) login.findViewById(R.id.login_edit_pwd)).setText(password);
		return login;
	}

	@Test
	public void loginOpensTheVersionsMainScreen() {
		backend.addUser(PHONE, PASSWORD, QUESTION, ANSWER);
		LoginActivity login = typed(PHONE, PASSWORD);
		click(login, R.id.login_btn_login);
		// The default version leads to ApplicationActivity, with the phone passed on as "Mobile",
		// and finishes the login screen.
		Intent next = waitForStarted(login);
		assertEquals(ApplicationActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(PHONE, next.getStringExtra("Mobile"));
		assertTrue(login.isFinishing());
		assertEquals(PHONE, User.getUserName());
		assertEquals("v1", User.getVersion());

		login = typed(PHONE, PASSWORD);
		// Picking version_2 routes to package selection instead, and stores v2.
		login.findViewById(R.id.version_2).performClick();
		click(login, R.id.login_btn_login);
		assertEquals(TCSelectActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
		assertEquals("v2", User.getVersion());
	}

	@Test
	public void badInputIsRefusedLocallyAndAWrongPasswordShowsTheServersMessage() {
		backend.addUser(PHONE, PASSWORD, QUESTION, ANSWER);
		// A seven-digit number gets the same message as an empty one.
		LoginActivity login = typed("1390000", PASSWORD);
		click(login, R.id.login_btn_login);
		assertEquals(login.getString(R.string.login_mobile_empty), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.login_edit_user)).setText(PHONE);
		((EditText) login.findViewById(R.id.login_edit_pwd)).setText("");
		click(login, R.id.login_btn_login);
		assertEquals(login.getString(R.string.login_pwd_empty), ShadowToast.getTextOfLatestToast());
		// Neither refused input reached the server: loginByPhone was never called.
		assertFalse(backend.calls().contains("loginByPhone"));

		((EditText) login.findViewById(R.id.login_edit_pwd)).setText("654321");
		click(login, R.id.login_btn_login);
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());

		// 密码正确但取不到用户数据: 登录失败, 不进入主界面
		backend.failing("getUserByUserName", true);
		((EditText) login.findViewById(R.id.login_edit_pwd)).setText(PASSWORD);
		click(login, R.id.login_btn_login);
		waitForToast("登录异常");
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		// After the failed fetch no user name is set, and no screen was started.
		assertNull(User.getUserName());
	}
}
