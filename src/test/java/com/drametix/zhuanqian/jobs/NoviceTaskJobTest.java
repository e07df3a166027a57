/*
 * Checks the novice tasks. tasks() opens the list and waits for the status dialog to close. Saving
 * a complete profile must report task 41, show the completion popup and hide the profile entry on
 * the next opening. Later profile edits only save and close.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.NoviceTaskActivity;
import com.drametix.zhuanqian.activity.NoviceTaskDoActivity;
import com.drametix.zhuanqian.activity.PerfectPersonInfoActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 新手任务 (完善资料 → 完成任务 41 → 弹窗; 任务列表随之隐藏已完成的一项) */
public class NoviceTaskJobTest extends AppJobBase {

	/** 打开新手任务界面, 等到两项任务的状态都查完 (加载框关闭) */
	private static NoviceTaskActivity tasks() {
		NoviceTaskActivity screen = open(NoviceTaskActivity.class, new Intent());
		waitUntil("任务状态", () -> !ShadowDialog.getLatestDialog().isShowing());
		return screen;
	}

	@Test
	public void theProfileSaveCompletesTheTaskAndTheListHidesIt() {
		loggedIn("v1");
		NoviceTaskActivity tasks = tasks();
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.layout_personinfo).getVisibility());
		assertEquals(View.VISIBLE, tasks.findViewById(R.id.layout_novicetask).getVisibility());
		// The all-done image stays hidden while both tasks are shown.
		assertEquals(View.GONE, tasks.findViewById(R.id.img_allover).getVisibility());
		click(tasks, R.id.novicetask);
		waitForStarted(tasks, NoviceTaskDoActivity.class);
		click(tasks, R.id.personinfo);
		Intent next = waitForStarted(tasks, PerfectPersonInfoActivity.class);
		// The default of true would make a missing extra fail: the profile screen must be told the
		// task is not finished.
		assertFalse(next.getBooleanExtra("isfinish", true));

		PerfectPersonInfoActivity profile = open(PerfectPersonInfoActivity.class, next);
		type(profile, R.id.nick, "小明");
		type(profile, R.id.sex, "男");
		click(profile, R.id.submit);
		assertEquals("生日不能为空，请重新输入...", ShadowToast.getTextOfLatestToast());
		// Surrounding spaces are trimmed before saving, as the stored 1990-01-01 shows.
		type(profile, R.id.birthday, " 1990-01-01 ");
		click(profile, R.id.submit);
		waitUntil("完成弹窗", () -> popup() != null && popup().isShowing());
		// While the popup shows, the profile window is dimmed to alpha 0.5.
		assertEquals(0.5f, profile.getWindow().getAttributes().alpha, 0f);
		Map<String, String> user = backend.user(PHONE);
		assertEquals("小明", user.get("RealName"));
		assertEquals("男", user.get("Sex"));
		assertEquals("1990-01-01", user.get("Birthday"));
		assertTrue(backend.completedTasks(PHONE).contains("41"));
		// performClick returns true only when a listener is attached, and that listener finishes
		// the profile screen.
		assertTrue(popup().getContentView().findViewById(R.id.bt_perfect).performClick());
		assertTrue(profile.isFinishing());

		NoviceTaskActivity again = tasks();
		// The finished profile task is hidden; the other task stays.
		assertEquals(View.GONE, again.findViewById(R.id.layout_personinfo).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.layout_novicetask).getVisibility());

		// 已完成后再改资料: 只提示保存结果并关闭, 不再报告任务
		click(again, R.id.personinfo);
		profile = open(PerfectPersonInfoActivity.class, waitForStarted(again, PerfectPersonInfoActivity.class));
		type(profile, R.id.nick, "小明");
		type(profile, R.id.sex, "男");
		type(profile, R.id.birthday, "1990-02-02");
		click(profile, R.id.submit);
		waitForToast("资料保存成功");
		assertTrue(profile.isFinishing());
		// There is one completeTask call across both saves, so the later edit did not report task
		// 41 again.
		assertEquals(1, backend.calls().stream().filter("completeTask"::equals).count());
	}

	@Test
	public void aFailedStatusQueryStillClosesTheDialog() {
		loggedIn("v1");
		backend.failing("hasCompleteTask", true);
		// tasks() returns only once the dialog closes, so getting through it is the whole check.
		tasks();
	}

	private static PopupWindow popup() {
		// The result is null until a popup has been shown, hence the null check in the wait above.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
