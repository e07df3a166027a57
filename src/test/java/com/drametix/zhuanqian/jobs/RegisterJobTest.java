/*
 * Drives the registration screen against the AppJobBase backend. typed() fills the form, and each
 * test presses register and checks toasts, dialogs, whether the screen finishes and what the
 * backend stored. An empty invite code falls back to a fixed default code and credits that code's
 * inviter. A typed code is resolved to its inviter and registers only after the user confirms.
 * Refusals leave no account behind, and the backend's call log proves a register request was never
 * sent.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.LoginActivity;
import com.drametix.zhuanqian.activity.RegisterActivity;
import com.evvovia.webservice.UserHelper;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 注册, 不填邀请码时用默认邀请码, 填了先查出邀请人再确认 */
public class RegisterJobTest extends AppJobBase {

	/**
	 * The phone registered in every test; no test adds it to the backend first, so a stored user
	 * under it can only come from a register request.
	 */
	private static final String NEW = "13900000002";

	/**
	 * Opens a fresh RegisterActivity from the given intent and fills all five fields without
	 * pressing register. Password, question and answer always come from the base constants, so the
	 * stored user can be compared against them.
	 */
	private RegisterActivity typed(Intent intent, String mobile, String inviteCode) {
		RegisterActivity register = open(RegisterActivity.class, intent);
		type(register, R.id.register_edit_user, mobile);
		type(register, R.id.register_edit_pwd, PASSWORD);
		type(register, R.id.register_pwd_question, QUESTION);
		type(register, R.id.register_pwd_answer, ANSWER);
		type(register, R.id.register_invite_code, inviteCode);
		return register;
	}

	/**
	 * Waits until the latest alert dialog is a different object from previous, then returns it.
	 * Null waits for the first dialog; passing the dialog already shown waits for a new one,
	 * because that one stays the latest until another opens.
	 */
	private static AlertDialog waitForDialog(AlertDialog previous) {
		waitUntil("邀请人确认框", () -> ShadowAlertDialog.getLatestAlertDialog() != previous);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void withoutAnInviteCodeTheDefaultCodeIsUsed() {
		LoginActivity login = open(LoginActivity.class, new Intent());
		click(login, R.id.login_register);
		Intent next = waitForStarted(login, RegisterActivity.class);
		// The started intent is opened twice: this copy only checks the title and that the back
		// arrow finishes it, so the register flow below runs on a fresh screen built from the same
		// intent.
		RegisterActivity back = open(RegisterActivity.class, next);
		assertEquals("用户注册", text(back, R.id.top_bar_txt_title));
		click(back, R.id.top_bar_imgview_left);
		assertTrue(back.isFinishing());

		RegisterActivity register = typed(next, NEW, "");
		click(register, R.id.register_btn_register);
		waitForToast("注册成功");
		assertTrue(register.isFinishing());
		Map<String, String> user = backend.user(NEW);
		assertEquals(PASSWORD, user.get("Password"));
		assertEquals(QUESTION, user.get("psQuas"));
		assertEquals(ANSWER, user.get("psAnsw"));
		// With no code typed, the fixed default code is stored, and the 1000 balance on the
		// default inviter's account shows the inviter bonus went there.
		assertEquals("WnsQ16I4", user.get("BeInviteCode"));
		assertEquals(1000, backend.balance("13800000000"), 0);
	}

	@Test
	public void anInviteCodeIsLookedUpAndRegistersOnlyWhenConfirmed() {
		backend.addUser(PHONE, PASSWORD, QUESTION, ANSWER);
		// The code is derived by the client helper from PHONE, so the lookup must map it back to
		// that user for the dialog to show PHONE masked.
		String code = UserHelper.shareUserHelper(RuntimeEnvironment.getApplication()).genInviteCode(PHONE);
		RegisterActivity register = typed(new Intent(), NEW, code);
		click(register, R.id.register_btn_register);
		AlertDialog confirm = waitForDialog(null);
		assertEquals("邀请人:139****0001", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil("取消", () -> !confirm.isShowing());
		assertFalse(backend.calls().contains("register"));

		click(register, R.id.register_btn_register);
		// waitForDialog(confirm) is needed because the cancelled dialog is still the latest until
		// the second press opens a new one.
		waitForDialog(confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("注册成功");
		assertEquals(code, backend.user(NEW).get("BeInviteCode"));
		assertEquals(1000, backend.balance(PHONE), 0);
	}

	@Test
	public void anInvalidPhoneAnUnknownCodeOrATakenPhoneIsRefused() {
		backend.addUser(PHONE, PASSWORD, QUESTION, ANSWER);
		// A seven-digit number is refused before any request, so the toast is read at once without
		// waiting.
		RegisterActivity register = typed(new Intent(), "1390000", "");
		click(register, R.id.register_btn_register);
		assertEquals(register.getString(R.string.login_mobile_empty), ShadowToast.getTextOfLatestToast());

		type(register, R.id.register_edit_user, NEW);
		type(register, R.id.register_invite_code, "AAAA0000");
		click(register, R.id.register_btn_register);
		waitForToast("邀请码不存在");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(backend.calls().contains("register"));

		type(register, R.id.register_edit_user, PHONE);
		type(register, R.id.register_invite_code, "");
		click(register, R.id.register_btn_register);
		// A phone already registered is refused by the server: the screen stays open, and NEW was
		// never stored because every earlier attempt was stopped.
		waitForToast("该手机号已注册");
		assertFalse(register.isFinishing());
		assertNull(backend.user(NEW));
	}
}
