/*
 * Drives the v1 home screen end to end. Credits and a spend are seeded through backend,
 * ApplicationActivity is opened with the phone as the "Mobile" extra, and the test waits for the
 * three figures. Each detail list is then opened through details(), which follows the click to
 * ProfitDetailsActivity and waits for a first page of 10 rows; scrollDown loads more, checked
 * through rows() and footer(). The other tests cover a failing streams request and a screen the
 * system recreates.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.ApplicationActivity;
import com.drametix.zhuanqian.activity.ProfitDetailsActivity;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.webservice.WSDLManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** 首页的余额, 今日收益, 累计收益, 以及三个明细列表 (分页加载) */
public class HomeJobTest extends AppJobBase {

	@Test
	public void homeShowsTheFiguresAndTheirPagedLists() throws Exception {
		loggedIn("v1");
		long yesterday = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
		// One 2000 credit dated yesterday plus eleven 100 credits today give a total of 3100 and a
		// today figure of 1100; after spend(1000) the balance is 3100 - 1000 = 2100.
		backend.credit(PHONE, "点乐任务奖励", "dianle", 2000, yesterday);
		for (int i = 0; i < 11; i++) {
			backend.credit(PHONE, "有米任务奖励", "youmi", 100);
		}
		// The spend goes straight to the order service, so it moves only the balance and the
		// balance list; the two income lists still hold twelve and eleven rows.
		spend(1000);

		ApplicationActivity main = open(ApplicationActivity.class, new Intent().putExtra("Mobile", PHONE));
		waitUntil("首页数字", () -> text(main, R.id.balance).equals("2100.0") && text(main, R.id.tv_today).equals("1100.0")
				&& text(main, R.id.tv_total).equals("3100.0"));

		// 累计收益: 只有收入, 每页 10 条, 上滑加载第二页, 再上滑到底
		ListView total = details(main, R.id.layout_total, "累计收益");
		// With twelve credits the first page holds 10, so one scroll loads the remaining 2, and
		// the next scroll finds nothing and must switch the footer to its end text.
		scrollDown(total);
		waitUntil("第二页", () -> rows(total) == 12);
		scrollDown(total);
		waitUntil("没有更多", () -> footer(total).equals("没有更多数据啦"));
		// Rows run newest first, so index 11, the last of the 12, is yesterday's 2000 credit; its
		// time cell must match that credit's own timestamp in the yyyy-MM-dd HH:mm:ss pattern.
		View oldest = row(total, 11);
		assertEquals("点乐任务奖励", rowText(oldest, R.id.list_item_type));
		assertEquals("收入银币：2000", rowText(oldest, R.id.list_item_count));
		assertEquals("赚钱一", rowText(oldest, R.id.list_item_from));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(yesterday)),
				rowText(oldest, R.id.list_item_time));
		assertEquals("赚钱二", rowText(row(total, 0), R.id.list_item_from));

		// 今日收益: 只有今天的收入, 同样分页
		ListView today = details(main, R.id.layout_today, "今日收益");
		scrollDown(today);
		waitUntil("第二页", () -> rows(today) == 11);
		scrollDown(today);
		waitUntil("没有更多", () -> footer(today).equals("没有更多数据啦"));
		assertEquals("收入银币：100", rowText(row(today, 10), R.id.list_item_count));

		// 余额明细: 收入与支出都列出, 最新的支出在前
		ListView all = details(main, R.id.balance, "余额明细");
		// The balance list is requested with an empty direction, and its newest row is the 1000
		// spend made after all the credits.
		assertEquals("", backend.lastParams("getStreams").get("direction"));
		assertEquals("支出银币：1000", rowText(row(all, 0), R.id.list_item_count));
		scrollDown(all);
		// Twelve credits plus the spend make 13 rows, so the second page holds 3.
		waitUntil("第二页", () -> rows(all) == 13);
	}

	@Test
	public void aFailedRequestClosesTheDialogAndTheListRetriesTheSamePage() {
		loggedIn("v1");
		for (int i = 0; i < 11; i++) {
			backend.credit(PHONE, "有米任务奖励", "youmi", 100);
		}
		Intent total = new Intent().putExtra("title", "累计收益").putExtra("type", "total");
		// The first open fails on its first page; the test still waits for the loading dialog to
		// close.
		backend.failing("getStreams", true);
		open(ProfitDetailsActivity.class, total);
		waitUntil("加载框关闭", () -> !ShadowDialog.getLatestDialog().isShowing());
		backend.failing("getStreams", false);

		ListView list = (ListView) open(ProfitDetailsActivity.class, total).findViewById(R.id.list_profit);
		waitUntil("第一页", () -> rows(list) == 10);
		backend.failing("getStreams", true);
		scrollDown(list);
		waitUntil("加载失败", () -> footer(list).equals("加载失败，点击重试..."));
		backend.failing("getStreams", false);
		// Index rows(list) is one past the last data row, which is where the footer sits; clicking
		// it retries the page that failed.
		row(list, rows(list)).performClick();
		waitUntil("重试第二页", () -> rows(list) == 11);
		// The second page has pageIndex 1, so the retry asked for the same page again rather than
		// moving on.
		assertEquals("1", backend.lastParams("getStreams").get("pageIndex"));
	}

	@Test
	public void theTabsKeepTheirNumberWhenTheSystemRecreatesTheScreen() {
		loggedIn("v1");
		backend.credit(PHONE, "有米任务奖励", "youmi", 1500);
		ActivityController<ApplicationActivity> main = Robolectric.buildActivity(ApplicationActivity.class,
				new Intent().putExtra("Mobile", PHONE)).setup();
		main.get().findViewById(R.id.tab_cashing).performClick();
		main.recreate();
		// FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and the
		// position; position 2 here is the exchange page.
		Fragment exchange = main.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.tab_viewpager + ":2");
		waitUntil("兑换页余额", () -> ((TextView) exchange.getView().findViewById(R.id.balance)).getText().toString()
				.equals("余额:1500.0银币"));
		// After recreation the phone must still reach getTaskCurrency, so the number has to
		// survive the rebuild.
		assertEquals(PHONE, backend.lastParams("getTaskCurrency").get("Mobile"));
	}

	/** 点击首页的一项, 打开它的明细界面, 等到第一页显示出来 */
	private ListView details(Activity main, int item, String title) {
		click(main, item);
		ProfitDetailsActivity screen = open(ProfitDetailsActivity.class, waitForStarted(main, ProfitDetailsActivity.class));
		assertEquals(title, text(screen, R.id.top_bar_txt_title));
		ListView list = (ListView) screen.findViewById(R.id.list_profit);
		waitUntil(title + " 第一页", () -> rows(list) == 10);
		return list;
	}

	private static String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 一笔兑换支出 (服务端的订单接口), 使余额与累计收益不同 */
	private static void spend(double coins) throws Exception {
		Mapx<String, String> param = new Mapx<String, String>();
		param.put("Request", new JSONObject().put("MainSet", new JSONObject().put("UserName", PHONE)
				.put("Name", "Q币兑换").put("Type", "qbi").put("QQ", "123456").put("Currency", coins).toString()).toString());
		WSDLManager manager = WSDLManager.shareManager();
		// The order is sent as a "Request" JSON whose "MainSet" value is itself a JSON string. The
		// call must answer Status 1, or the balance figures asserted later would not hold.
		assertEquals(1, new JSONObject(manager.getDataXML(manager.getIntegralWsdlURL(), "saveCashingOrder", param)).getInt("Status"));
	}
}
