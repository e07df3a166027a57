// The start, with the stand-in for the app's SOAP backend (stubs/backend), for the start only: starts the
// backend stand-in, points the app's HttpUrl setting at it, launches the launcher LoginActivity under
// Robolectric (the host here), prints what the screen shows, logs in through it and prints the home tab.
// Run: mvn test -Dtest=StartApp   (its name keeps it out of a plain `mvn test`).
package com.drametix.zhuanqian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drametix.zhuanqian.activity.ApplicationActivity;
import com.drametix.zhuanqian.activity.LoginActivity;
import com.drametix.zhuanqian.backend.BackendStub;
import com.evvovia.webservice.WSDLManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		BackendStub backend = BackendStub.start();
		try {
			// 演示账号: 一个已注册的用户, 昨天和今天各有一笔任务收入
			String phone = "13900000001";
			String password = "123456";
			backend.addUser(phone, password, "我的小学名称?", "实验小学");
			backend.credit(phone, "有米任务奖励", "youmi", 1200, System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
			backend.credit(phone, "点乐任务奖励", "dianle", 300);
			System.out.println("== 后台替身: " + backend.baseUrl());
			System.out.println("== 演示账号: 手机号 " + phone + "  密码 " + password);

			WSDLManager.shareManager().setWsdlURL(backend.baseUrl());
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			System.out.println("== 登录页 (LoginActivity) 显示:");
			print(login.getWindow().getDecorView(), "  ");

			((EditText) login.findViewById(R.id.login_edit_user)).setText(phone);
			((EditText) login.findViewById(R.id.login_edit_pwd)).setText(password);
			System.out.println("== 输入手机号和密码, 点击登录");
			login.findViewById(R.id.login_btn_login).performClick();
			Intent next = waitFor(() -> shadowOf(login).getNextStartedActivity());
			assertNotNull("登录后没有打开下一个界面, 提示: " + ShadowToast.getTextOfLatestToast(), next);
			System.out.println("== 登录后打开: " + next.getComponent().getClassName());

			ApplicationActivity main = Robolectric.buildActivity(ApplicationActivity.class, next).setup().get();
			String balance = String.valueOf(backend.balance(phone));
			waitFor(() -> text(main, R.id.balance).equals(balance) && text(main, R.id.tv_today).equals("300.0")
					&& text(main, R.id.tv_total).equals("1500.0") ? Boolean.TRUE : null);
			System.out.println("== 主界面首页 (HomeFragment) 显示:");
			View page = main.findViewById(R.id.balance);
			while (page.getParent() instanceof View && page.getParent() != main.findViewById(R.id.tab_viewpager)) {
				page = (View) page.getParent();
			}
			print(page, "  ");
			System.out.println("== 余额 " + text(main, R.id.balance) + "  今日收益 " + text(main, R.id.tv_today)
					+ "  累计收益 " + text(main, R.id.tv_total));
			assertEquals(balance, text(main, R.id.balance));
			assertEquals("300.0", text(main, R.id.tv_today));
			assertEquals("1500.0", text(main, R.id.tv_total));
		} finally {
			backend.stop();
		}
	}

	/** Runs the main looper until the supplier gives a value (at most 15 s); null when it never does. */
	private static <T> T waitFor(Supplier<T> until) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			T value = until.get();
			if (value != null || System.currentTimeMillis() > end) {
				return value;
			}
			Thread.sleep(50);
		}
	}

	private static String text(android.app.Activity activity, int id) {
		TextView view = (TextView) activity.findViewById(id);
		return view == null ? "" : view.getText().toString();
	}

	/** The shown texts of a view tree, one line per visible TextView (id: text, or the hint of an empty field). */
	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			String shown = tv.getText().length() > 0 ? tv.getText().toString()
					: tv.getHint() != null ? "(提示) " + tv.getHint() : "";
			if (!shown.isEmpty()) {
				System.out.println(indent + view.getClass().getSimpleName() + " " + idName(view) + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent);
			}
		}
	}

	private static String idName(View view) {
		try {
			return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
			return "";
		}
	}
}
