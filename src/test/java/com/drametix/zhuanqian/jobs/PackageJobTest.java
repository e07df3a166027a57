/*
 * Checks package selection for v2. typed() opens the selection screen with a number typed in. The
 * operator spinner is filled either from a stored record or from the number's prefix, and saving
 * stores only numbers not already known. The second test covers the v2 main screen, its
 * person-centre button and the standalone PocketActivity.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.Applicationversion2Activity;
import com.drametix.zhuanqian.activity.PersoninfoActivity;
import com.drametix.zhuanqian.activity.PocketActivity;
import com.drametix.zhuanqian.activity.TCSelectActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 选择套餐 (查已存号码或按号段定运营商, 保存) → 第二版主界面; 第二版的口袋页与个人中心 */
public class PackageJobTest extends AppJobBase {

	private static final String NUMBER = "18912345678"; // 电信号段

	/**
	 * Each call opens a new selection screen, so every case starts from an empty form.
	 */
	private static TCSelectActivity typed(String number) {
		TCSelectActivity select = open(TCSelectActivity.class, new Intent());
		type(select, R.id.tc_mobile, number);
		return select;
	}

	/**
	 * Returns null while a spinner has no selection, so the waits can compare before it fills.
	 */
	private static String selected(Activity select, int spinner) {
		Object item = ((Spinner) select.findViewById(spinner)).getSelectedItem();
		return item == null ? null : item.toString();
	}

	@Test
	public void anUnknownNumberIsSavedAndAKnownOneIsPreselected() {
		loggedIn("v2");
		// Seven digits fail the format check: a toast, and nothing is started.
		TCSelectActivity select = typed("1891234");
		click(select, R.id.tc_save);
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(select).getNextStartedActivity());

		// 新号码: 运营商按号段选出, 用户选套餐, 保存
		TCSelectActivity first = typed(NUMBER);
		waitUntil("按号段选运营商", () -> "电信".equals(selected(first, R.id.tc_oper)));
		((Spinner) first.findViewById(R.id.tc_pack)).setSelection(3);
		// The package spinner was set to position 3, which the extras and the saved record below
		// show to be the 296 package.
		click(first, R.id.tc_save);
		Intent next = waitForStarted(first, Applicationversion2Activity.class);
		assertEquals(NUMBER, next.getStringExtra("Mobile"));
		assertEquals("296元套餐", next.getStringExtra("Pack"));
		waitForToast("套餐保存成功");
		// The saved record ties the number to the logged-in user as well as to its operator and
		// package.
		Map<String, Object> saved = backend.mobile(NUMBER);
		assertEquals(PHONE, saved.get("UserName"));
		assertEquals("电信", saved.get("Operator"));
		assertEquals("296元套餐", saved.get("ContractPack"));

		// 已存号码: 运营商和套餐都预先选好, 不再保存
		TCSelectActivity second = typed(NUMBER);
		// Both spinners are filled from the stored record.
		waitUntil("预选套餐", () -> "电信".equals(selected(second, R.id.tc_oper))
				&& "296元套餐".equals(selected(second, R.id.tc_pack)));
		click(second, R.id.tc_save);
		next = waitForStarted(second);
		assertEquals("296元套餐", next.getStringExtra("Pack"));
		Activity main = open(Applicationversion2Activity.class, next);
		waitUntil("口袋页余额", () -> text(main, R.id.main_rmb_total).equals("0.0银币"));
		// Still only one saveMobile call: saving a known number only moves on to the main screen.
		assertEquals(1, Collections.frequency(backend.calls(), "saveMobile"));

		// 已存号码改成未存的号码: 新号码照常保存
		TCSelectActivity third = typed(NUMBER);
		waitUntil("预选套餐", () -> "296元套餐".equals(selected(third, R.id.tc_pack)));
		// Retyping replaces the number and the operator is chosen again from the prefix; 139 gives
		// 移动.
		type(third, R.id.tc_mobile, "13912345678");
		waitUntil("按号段选运营商", () -> "移动".equals(selected(third, R.id.tc_oper)));
		click(third, R.id.tc_save);
		waitUntil("保存新号码", () -> backend.mobile("13912345678") != null);
		assertEquals("移动", backend.mobile("13912345678").get("Operator"));

		// 查询失败时按号段选运营商
		backend.failing("getMobile", true);
		// getMobile fails, yet the prefix still picks 电信 for 133.
		TCSelectActivity offline = typed("13312345678");
		waitUntil("按号段选运营商", () -> "电信".equals(selected(offline, R.id.tc_oper)));
	}

	@Test
	public void version2PagesShowTheTotalTheNumbersWallsAndThePersonPage() {
		loggedIn("v2");
		backend.credit(PHONE, "有米任务奖励", "youmi", 2500);
		Intent intent = new Intent().putExtra("Mobile", NUMBER).putExtra("Pack", "136元套餐");
		Activity main = open(Applicationversion2Activity.class, intent);
		waitUntil("口袋页余额", () -> text(main, R.id.main_rmb_total).equals("2500.0银币"));
		// The v2 main screen hides main_tc and shows layout_version2.
		assertEquals(View.GONE, main.findViewById(R.id.main_tc).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.layout_version2).getVisibility());
		click(main, R.id.top_bar_imgview_right);
		Activity info = open(PersoninfoActivity.class, waitForStarted(main, PersoninfoActivity.class));
		assertEquals("个人中心", text(info, R.id.top_bar_txt_title));

		// 单页的 PocketActivity: 积分墙带着它的号码
		Activity pocket = open(PocketActivity.class, intent);
		click(pocket, R.id.rmb_1);
		// lastParams stays null until the first getTaskTypeID call, so this waits for the request
		// the click sent.
		waitUntil("任务类型", () -> backend.lastParams("getTaskTypeID") != null);
		assertEquals("点乐", backend.lastParams("getTaskTypeID").get("TaskType"));
		// The wall request carries the intent's number, NUMBER, not the login phone.
		assertEquals(NUMBER, backend.lastParams("getTaskTypeID").get("Mobile"));
	}
}
