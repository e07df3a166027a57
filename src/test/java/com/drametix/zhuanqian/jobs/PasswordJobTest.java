/*
 * Checks the password flows. Recovery goes from the login screen's forgot link to the security
 * question, then to a new password, and back to login. Logged-in users change their password and
 * security question. Each refused case must be stopped either locally, with no request sent, or by
 * the server's message, leaving the stored values unchanged.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.ChangePasswordActivity;
import com.drametix.zhuanqian.activity.ChangeSecurityActivity;
import com.drametix.zhuanqian.activity.FindPwdActivity;
import com.drametix.zhuanqian.activity.LoginActivity;
import com.drametix.zhuanqian.activity.UpdatePasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 凭密保找回密码; 修改密码与密保 */
public class PasswordJobTest extends AppJobBase {

	/**
	 * Fills the new password and its confirmation; passing different values exercises the mismatch
	 * check.
	 */
	private static void typeNew(Activity screen, String password, String confirm) {
		type(screen, R.id.pwd_new_password, password);
		type(screen, R.id.pwd_confirm_password, confirm);
	}

	@Test
	public void aForgottenPasswordIsResetWithTheSecurityAnswer() {
		backend.addUser(PHONE, PASSWORD, QUESTION, ANSWER);
		LoginActivity login = open(LoginActivity.class, new Intent());
		// The forgot link looks up the account typed in the login field, and the next screen shows
		// its question.
		type(login, R.id.login_edit_user, PHONE);
		click(login, R.id.tv_forget_pwd);
		FindPwdActivity find = open(FindPwdActivity.class, waitForStarted(login, FindPwdActivity.class));
		assertEquals(QUESTION, text(find, R.id.login_tv_question));
		type(find, R.id.login_edit_answer, ANSWER);
		click(find, R.id.login_btn_submit);

		UpdatePasswordActivity update = open(UpdatePasswordActivity.class,
				waitForStarted(find, UpdatePasswordActivity.class));
		typeNew(update, "654321", "654321");
		click(update, R.id.pwd_save);
		waitForToast("密码修改成功");
		// Success returns to login with FLAG_ACTIVITY_CLEAR_TOP and finishes the update screen;
		// the new password is stored.
		Intent back = waitForStarted(update, LoginActivity.class);
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(update.isFinishing());
		assertEquals("654321", backend.user(PHONE).get("Password"));
	}

	@Test
	public void anUnknownAccountAWrongAnswerOrADifferentConfirmationIsRefused() {
		backend.addUser(PHONE, PASSWORD, QUESTION, ANSWER);
		LoginActivity login = open(LoginActivity.class, new Intent());
		type(login, R.id.login_edit_user, "13900000002");
		click(login, R.id.tv_forget_pwd);
		// An unknown account stops at the login screen with a toast.
		waitForToast("该账号不存在");

		// When the screen is opened directly, "message" carries the question.
		FindPwdActivity find = open(FindPwdActivity.class,
				new Intent().putExtra("username", PHONE).putExtra("message", QUESTION));
		type(find, R.id.login_edit_answer, "中心小学");
		click(find, R.id.login_btn_submit);
		waitForToast("密保答案错误");
		assertNull(shadowOf(find).getNextStartedActivity());

		// Here the same "message" extra carries the answer.
		UpdatePasswordActivity update = open(UpdatePasswordActivity.class,
				new Intent().putExtra("username", PHONE).putExtra("message", ANSWER));
		typeNew(update, "654321", "654320");
		click(update, R.id.pwd_save);
		// A mismatch is refused locally: no changePasswordByAnsw call, and the old password stays.
		assertEquals(update.getString(R.string.pwd_confirm), ShadowToast.getTextOfLatestToast());
		assertFalse(backend.calls().contains("changePasswordByAnsw"));
		assertEquals(PASSWORD, backend.user(PHONE).get("Password"));
	}

	@Test
	public void theUserChangesPasswordAndSecurityQuestion() {
		loggedIn("v1");
		ChangePasswordActivity change = open(ChangePasswordActivity.class, new Intent());
		type(change, R.id.pwd_old_password, PASSWORD);
		typeNew(change, "654321", "654321");
		click(change, R.id.pwd_save);
		waitForToast("密码修改成功");
		// Success finishes the screen.
		assertTrue(change.isFinishing());
		assertEquals("654321", backend.user(PHONE).get("Password"));

		ChangeSecurityActivity security = open(ChangeSecurityActivity.class, new Intent());
		type(security, R.id.pwd_question, "我的宠物叫什么?");
		type(security, R.id.pwd_answer, "旺财");
		click(security, R.id.pwd_save);
		waitForToast("密保修改成功");
		assertTrue(security.isFinishing());
		// The question and the answer are stored as psQuas and psAnsw.
		assertEquals("我的宠物叫什么?", backend.user(PHONE).get("psQuas"));
		assertEquals("旺财", backend.user(PHONE).get("psAnsw"));
	}

	@Test
	public void emptyOrMismatchedFieldsAreRefusedAndAWrongOldPasswordShowsTheServersMessage() {
		loggedIn("v1");
		ChangeSecurityActivity security = open(ChangeSecurityActivity.class, new Intent());
		type(security, R.id.pwd_question, QUESTION);
		click(security, R.id.pwd_save);
		// A question without an answer is refused with a toast.
		assertEquals("密保答案不能为空...", ShadowToast.getTextOfLatestToast());

		ChangePasswordActivity change = open(ChangePasswordActivity.class, new Intent());
		typeNew(change, "654321", "654321");
		click(change, R.id.pwd_save);
		// An empty old password is refused even when the new pair matches.
		assertEquals(change.getString(R.string.pwd_old_password_empty), ShadowToast.getTextOfLatestToast());
		type(change, R.id.pwd_old_password, PASSWORD);
		type(change, R.id.pwd_confirm_password, "654320");
		click(change, R.id.pwd_save);
		assertEquals(change.getString(R.string.pwd_confirm), ShadowToast.getTextOfLatestToast());
		// None of the refusals above reached either change service.
		assertFalse(backend.calls().contains("changePassword") || backend.calls().contains("changePassProt"));

		type(change, R.id.pwd_old_password, "111111");
		type(change, R.id.pwd_confirm_password, "654321");
		click(change, R.id.pwd_save);
		// A wrong old password gets the server's message; the screen stays open and the password
		// is unchanged.
		waitForToast("原密码错误");
		assertFalse(change.isFinishing());
		assertEquals(PASSWORD, backend.user(PHONE).get("Password"));
	}
}
