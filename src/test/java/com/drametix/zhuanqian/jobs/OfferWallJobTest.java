/*
 * Checks that the pocket tiles and the task page buttons open offer walls with the right user id.
 * The id is built from the phone, a contract and the ID that getTaskTypeID returns. waitForWall
 * watches the "OfferWall" log for the opening entry.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.ApplicationActivity;
import com.drametix.zhuanqian.activity.EssentialActivity;
import com.drametix.zhuanqian.activity.TaskActivity;
import com.fingermobi.vj.activity.QdiActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** 口袋页的赚钱方块与话费补贴页的按钮打开积分墙, 用户标识为 <用户名>-<合约>-<任务类型ID> */
public class OfferWallJobTest extends AppJobBase {

	@Test
	public void pocketTilesAndTaskButtonsOpenTheWallWithTheUserId() {
		loggedIn("v1");
		ApplicationActivity main = open(ApplicationActivity.class, new Intent().putExtra("Mobile", PHONE));
		main.findViewById(R.id.tab_pocket).performClick();

		click(main, R.id.rmb_2); // 有米
		// On the pocket page the contract part is lower-case "rmb".
		waitForWall("有米", PHONE + "-rmb-1");
		assertEquals("有米", backend.lastParams("getTaskTypeID").get("TaskType"));
		assertEquals(PHONE, backend.lastParams("getTaskTypeID").get("Mobile"));

		click(main, R.id.rmb_12); // 指间: 打开它自己的界面
		// This wall's own screen has to be opened before its entry appears in the log.
		open(QdiActivity.class, waitForStarted(main, QdiActivity.class));
		waitForWall("指间", PHONE + "-rmb-3");

		click(main, R.id.rmb_11); // 装机必备
		waitForStarted(main, EssentialActivity.class);

		// 话费补贴页的按钮: 合约类型为 RMB
		main.findViewById(R.id.tab_home).performClick();
		click(main, R.id.thirty_phone);
		Activity task = open(TaskActivity.class, waitForStarted(main, TaskActivity.class));
		click(task, R.id.task_rmb_5); // 中亿
		// The task page uses upper-case "RMB".
		waitForWall("中亿", PHONE + "-RMB-10");
		assertEquals("中亿", backend.lastParams("getTaskTypeID").get("TaskType"));

		// 取不到任务类型ID: 提示, 不以错误的用户标识打开积分墙
		backend.failing("getTaskTypeID", true);
		click(task, R.id.task_rmb_5);
		waitForToast("获取任务类型失败，请稍后重试");
		// Without an ID the wall must not open with "null" in the user id.
		assertFalse(ShadowLog.getLogsForTag("OfferWall").stream().anyMatch(l -> l.msg.endsWith("-RMB-null")));
	}

	/** 积分墙替身记下的打开记录 */
	private static void waitForWall(String wall, String userId) {
		// A log line matches when it starts with the wall name and ends with "user id" and the
		// expected id.
		waitUntil(wall + " 积分墙", () -> ShadowLog.getLogsForTag("OfferWall").stream()
				.anyMatch(l -> l.msg.startsWith(wall) && l.msg.endsWith("user id " + userId)));
	}
}
