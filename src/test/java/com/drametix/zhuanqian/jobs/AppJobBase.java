/*
 * Base class for the job tests. Before each test it starts a fresh BackendStub, points WSDLManager
 * at it and clears UserHelper's shared instance and the current User. Helpers drive screens (open,
 * type, click) and wait in bounded loops that drain the main looper until a condition holds, such
 * as a toast text or a newly started screen. The list helpers treat an adapter's last entry as the
 * loading footer, not as a data row.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.backend.BackendStub;
import com.evvovia.framework.User;
import com.evvovia.webservice.UserHelper;
import com.evvovia.webservice.WSDLManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 各项功能测试的公共部分: 启动后台替身并把 HttpUrl 指向它, 清掉上一个测试留下的登录状态,
 * 有界地等待 AsyncTask 的结果.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppJobBase {

	/**
	 * The account that loggedIn() registers and logs in.
	 */
	protected static final String PHONE = "13900000001";
	protected static final String PASSWORD = "123456";
	protected static final String QUESTION = "我的小学名称?";
	protected static final String ANSWER = "实验小学";

	protected BackendStub backend;

	@Before
	public void startBackend() {
		backend = BackendStub.start();
		WSDLManager.shareManager().setWsdlURL(backend.baseUrl());
		// Cleared together with User so that no login from an earlier test carries over.
		UserHelper.userHelper = null;
		User.setCurrent(null);
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** 注册一个用户, 并通过 UserHelper.login 以该版本登录 */
	protected void loggedIn(String version) {
		backend.addUser(PHONE, PASSWORD, QUESTION, ANSWER);
		assertTrue(UserHelper.shareUserHelper(RuntimeEnvironment.getApplication())
				.login(PHONE, PASSWORD, "127.0.0.1", version, "2"));
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** 运行主线程消息, 直到条件成立 (最多 10 秒) */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		// The deadline is fixed once; each round drains the looper, tests the condition and then
		// sleeps 20 ms so background work can post its result.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The condition is always tested after the last idle and before this check, so a
			// result that arrives just before the deadline still counts.
			if (System.currentTimeMillis() > end) {
				fail("等待超时: " + what);
			}
			try {
				// The sleep gives background threads time to finish before the next drain.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		// Matches only the most recent toast, so an older toast with the same text stops matching
		// once a newer one appears.
		waitUntil("提示 " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void type(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick returns false when no click listener ran, so clicking a view that has no
		// handler fails the test.
		assertTrue(view.performClick());
	}

	protected static Intent waitForStarted(Activity activity) {
		// A one-element array lets the lambda keep the intent it saw; getNextStartedActivity
		// removes the intent from the queue, so it has to be kept from the same call that returned
		// it.
		Intent[] next = new Intent[1];
		waitUntil("打开下一个界面", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** 等待打开下一个界面, 并确认它是 screen */
	protected static Intent waitForStarted(Activity activity, Class<? extends Activity> screen) {
		Intent next = waitForStarted(activity);
		// The screen is compared by class name.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	/** 像手指上滑一样滚到列表底部 */
	protected static void scrollDown(ListView list) {
		// Scrolls at most 20 half-heights and stops once the last row is visible. An empty list
		// stops at once, because -1 is not below 0 - 1.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
	}

	protected static int rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// For example, 11 adapter entries means 10 rows plus the footer; a list with no adapter
		// counts as 0 rows.
		return adapter == null ? 0 : adapter.getCount() - 1; // 去掉底部的加载提示
	}

	protected static View row(ListView list, int position) {
		// Builds a fresh view for the position instead of reading what is on screen, so rows that
		// are scrolled out of view can still be read.
		return list.getAdapter().getView(position, null, list);
	}

	protected static String footer(ListView list) {
		// The footer is the adapter's last index, which equals rows(list).
		return ((TextView) row(list, rows(list)).findViewById(R.id.tvLoading)).getText().toString();
	}
}
