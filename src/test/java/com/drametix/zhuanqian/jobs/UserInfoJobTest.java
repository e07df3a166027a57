/*
 * Logs in, opens the user info screen and waits until the username field holds PHONE before
 * reading the other fields. The invite code must equal the one the client helper derives from
 * PHONE, and sex is blank. The add time must parse with the shown pattern and lie within 60000 ms
 * of the current clock. The invite button must start InvitationActivity.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.InvitationActivity;
import com.drametix.zhuanqian.activity.UserInfoActivity;
import com.evvovia.webservice.UserHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 个人信息显示当前用户的资料 */
public class UserInfoJobTest extends AppJobBase {

	@Test
	public void showsTheCurrentUsersFields() throws Exception {
		loggedIn("v1");
		String code = UserHelper.shareUserHelper(RuntimeEnvironment.getApplication()).genInviteCode(PHONE);
		UserInfoActivity info = open(UserInfoActivity.class, new Intent());
		// The username is the last sign the user request has filled the screen, so all other
		// fields are read only after this wait.
		waitUntil("个人信息", () -> PHONE.equals(text(info, R.id.user_username)));
		assertEquals(PHONE, text(info, R.id.user_mobile));
		assertEquals(code, text(info, R.id.user_invitecode));
		assertEquals("", text(info, R.id.user_sex));
		Date added = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(info, R.id.user_addtime));
		assertTrue(Math.abs(System.currentTimeMillis() - added.getTime()) < 60000);

		click(info, R.id.user_btn_invitecode);
		waitForStarted(info, InvitationActivity.class);
	}
}
