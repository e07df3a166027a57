/*
 * Exercises the phone-bill subsidy screen reached from the home tiles. home() logs in, credits
 * 60000 and waits until home shows that balance, because the subsidy screen receives the balance
 * home has read. subsidy() opens the tier for one tile and checks the phone shown. One test
 * charges the 50 tier to a changed number and checks the single order and the remaining balance.
 * The other shows that an unaffordable tier or a short number is refused before any order request.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.ApplicationActivity;
import com.drametix.zhuanqian.activity.TaskActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 话费补贴 — 换号码, 充值生成 huafei 订单; 余额不足在本地拒绝 */
public class SubsidyJobTest extends AppJobBase {

	/** 登录后有 60000 银币, 首页显示出余额 */
	private ApplicationActivity home() {
		loggedIn("v1");
		backend.credit(PHONE, "有米任务奖励", "youmi", 60000);
		ApplicationActivity main = open(ApplicationActivity.class, new Intent().putExtra("Mobile", PHONE));
		// The balance renders as a double, hence the trailing ".0". Waiting here makes later tile
		// clicks carry the loaded balance.
		waitUntil("余额", () -> text(main, R.id.balance).equals("60000.0"));
		return main;
	}

	/** 从首页的补贴方块进入话费补贴页 (带着首页读到的余额) */
	private static TaskActivity subsidy(ApplicationActivity main, int tile) {
		click(main, tile);
		TaskActivity task = open(TaskActivity.class, waitForStarted(main, TaskActivity.class));
		assertEquals(PHONE, text(task, R.id.tv_phone));
		return task;
	}

	@Test
	public void chargeOrdersTheTierForTheChangedNumber() {
		TaskActivity task = subsidy(home(), R.id.fifty_phone);
		assertEquals("50元话费补贴", text(task, R.id.top_bar_txt_title));
		click(task, R.id.bt_phone);
		type(task, R.id.et_phone, "13512345678");
		click(task, R.id.bt_phone_submit);
		assertEquals("13512345678", text(task, R.id.tv_phone));

		click(task, R.id.bt_charge);
		waitForToast("兑换申请已提交，请等待审核");
		assertTrue(task.isFinishing());
		List<Map<String, Object>> orders = backend.orders(PHONE);
		assertEquals(1, orders.size());
		assertEquals("充值卡50元", orders.get(0).get("Name"));
		assertEquals("huafei", orders.get(0).get("Type"));
		assertEquals("13512345678", orders.get(0).get("Mobile"));
		// 60000 minus the 50 tier leaves 10000, so this backend charges 50000 coins for that tier.
		assertEquals(10000, backend.balance(PHONE), 0);
	}

	@Test
	public void aShortBalanceOrABadNumberIsRefusedLocally() {
		ApplicationActivity main = home();
		TaskActivity task = subsidy(main, R.id.hundred_phone);
		click(task, R.id.bt_charge);
		// The 100 tier costs more than the 60000 balance, so the screen refuses it locally and the
		// toast can be read immediately.
		assertEquals("您的余额不足...", ShadowToast.getTextOfLatestToast());

		// The same home screen is reused; the second tile click starts another TaskActivity with
		// the same balance.
		task = subsidy(main, R.id.thirty_phone);
		click(task, R.id.bt_phone);
		type(task, R.id.et_phone, "1351234");
		click(task, R.id.bt_phone_submit);
		click(task, R.id.bt_charge);
		assertEquals(task.getString(R.string.cashing_huafei_account_empty), ShadowToast.getTextOfLatestToast());
		assertFalse(task.isFinishing());
		// Neither refusal reached the server, so no order exists to undo.
		assertFalse(backend.calls().contains("saveCashingOrder"));
	}
}
