/*
 * Checks the lucky wheel: each draw must credit its prize to the balance until the third draw,
 * after which a further draw is refused.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.ApplicationActivity;
import com.drametix.zhuanqian.activity.LuckyTurntableActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 幸运转盘, 每次抽奖把奖品记入余额, 次数用完时提示 */
public class LuckyTurntableJobTest extends AppJobBase {

	private static void draw(LuckyTurntableActivity lucky) {
		click(lucky, R.id.id_start_btn);
		// The dialog is taken right after the click, so the wait follows the dialog this draw
		// opened.
		Dialog wait = ShadowDialog.getLatestDialog();
		waitUntil("抽奖", () -> !wait.isShowing());
	}

	@Test
	public void drawsCreditThePrizeUntilNoneAreLeft() {
		loggedIn("v1");
		ApplicationActivity app = open(ApplicationActivity.class, new Intent().putExtra("Mobile", PHONE));
		click(app, R.id.layout_lucky);
		LuckyTurntableActivity lucky = open(LuckyTurntableActivity.class,
				waitForStarted(app, LuckyTurntableActivity.class));
		int won = 0;
		for (int i = 0; i < 3; i++) {
			draw(lucky);
			String message = text(lucky, R.id.tv_msg);
			assertTrue(message, message.matches("恭喜获得\\d+银币"));
			// The prize is the digits of the message, for example 恭喜获得30银币 gives 30, and the
			// balance must equal the running sum.
			won += Integer.parseInt(message.replaceAll("\\D", ""));
			assertEquals(won, backend.balance(PHONE), 0);
		}
		// The fourth draw only shows a toast: the balance is unchanged and there are still three
		// saveLottery calls.
		draw(lucky);
		assertEquals("今日抽奖次数已用完", ShadowToast.getTextOfLatestToast());
		assertEquals(won, backend.balance(PHONE), 0);
		assertEquals(3, Collections.frequency(backend.calls(), "saveLottery"));
	}
}
