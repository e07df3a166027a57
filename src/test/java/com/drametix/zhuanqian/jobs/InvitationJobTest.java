/*
 * Checks the invite screen. shown() opens it and waits until the code, the invitee count and the
 * earnings are all filled in. The tests then follow a friend registering with the code, the share
 * buttons through the "ShareAction" log, and the SMS draft intent.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.InvitationActivity;
import com.evvovia.webservice.UserHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** 邀请好友 (邀请码, 邀请人数, 邀请收益, 分享, 短信) */
public class InvitationJobTest extends AppJobBase {

	/** 打开邀请界面, 等到邀请码, 人数与收益都显示出来 */
	private InvitationActivity shown() {
		InvitationActivity screen = open(InvitationActivity.class, new Intent());
		waitUntil("邀请码, 人数与收益", () -> !text(screen, R.id.invitecode).isEmpty()
				&& !text(screen, R.id.personcount).isEmpty() && !text(screen, R.id.currey).isEmpty());
		return screen;
	}

	@Test
	public void aMissingCodeIsGeneratedOnceAndCountsItsInvitees() {
		loggedIn("v1");
		InvitationActivity first = shown();
		String code = text(first, R.id.invitecode);
		// The code on screen is the one stored on the user, so the screen created and saved it.
		assertEquals(code, backend.user(PHONE).get("InviteCode"));
		assertEquals("0", text(first, R.id.personcount));
		assertEquals("0", text(first, R.id.currey));

		// 一位好友用这个邀请码注册
		assertTrue(UserHelper.shareUserHelper(RuntimeEnvironment.getApplication())
				.register("13900000002", "654321", code, "", "2", QUESTION, ANSWER));
		// A fresh screen after the friend's registration shows the same code, one invitee and 1000
		// in earnings.
		InvitationActivity second = shown();
		assertEquals(code, text(second, R.id.invitecode));
		assertEquals("1", text(second, R.id.personcount));
		assertEquals("1000", text(second, R.id.currey));
		// Only one genInviteCode call across both openings: the second screen reused the stored
		// code.
		assertEquals(1, backend.calls().stream().filter("genInviteCode"::equals).count());
	}

	@Test
	public void theCodeIsSharedAndPutIntoAnSmsDraft() {
		loggedIn("v1");
		InvitationActivity screen = shown();
		String code = text(screen, R.id.invitecode);

		click(screen, R.id.weixin);
		assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
		click(screen, R.id.qq);
		assertEquals("QQ 分享成功啦", ShadowToast.getTextOfLatestToast());
		String shared = ShadowLog.getLogsForTag("ShareAction").toString();
		// WeChat gets the title with the code appended, while the QQ text starts with the code
		// followed by a comma.
		assertTrue(shared, shared.contains("share to WEIXIN: title=E劳永逸注册邀请码, text=E劳永逸注册邀请码" + code));
		assertTrue(shared, shared.contains("share to QQ: title=E劳永逸注册邀请码, text=" + code + ","));

		click(screen, R.id.msg);
		// The SMS button starts an ACTION_VIEW draft of the SMS type with the code in "sms_body",
		// and the invite screen stays open.
		Intent sms = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("E劳永逸注册邀请码:" + code, sms.getStringExtra("sms_body"));
		assertFalse(screen.isFinishing());
	}
}
