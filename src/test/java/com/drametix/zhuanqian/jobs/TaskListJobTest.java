/*
 * Covers the paged task lists, their detail screens and the download service. pagesAndDetail and
 * failedThenRetried run the same checks on the novice-task list and the essentials list. Both use
 * the list_novice view, ten rows per request and a footer row that reads loading, failed or no
 * more data. The detail tests start from firstDetail. Without DetectionService enabled in secure
 * settings, submit sends the user to accessibility settings. With it, an installed package is
 * launched and a missing one is fetched by TaskDownLoadService, which starts the installer or
 * reports failure by toast and notification.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.EssentialActivity;
import com.drametix.zhuanqian.activity.EssentialDetailActivity;
import com.drametix.zhuanqian.activity.NoviceTaskDetailActivity;
import com.drametix.zhuanqian.activity.NoviceTaskDoActivity;
import com.drametix.zhuanqian.bean.NoviceTask;
import com.drametix.zhuanqian.util.DetectionService;
import com.drametix.zhuanqian.util.TaskDownLoadService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 新手任务与装机必备的分页列表, 任务详情, 安装检查, 辅助功能检查与下载 */
public class TaskListJobTest extends AppJobBase {

	/**
	 * Toast shown by both detail screens while the accessibility service is off; compared as exact
	 * text.
	 */
	private static final String NO_SERVICE = "请开启E劳永逸的服务，否则将无法进行该任务！";

	/**
	 * Both list screens use this same view id, so every helper here works for either one.
	 */
	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.list_novice);
	}

	/** 滑到底部加载下一页, 等到共有 count 行且加载已结束 */
	private static void scrollToEnd(Activity screen, int count) {
		scrollDown(list(screen));
		// The footer check matters on the last call: the row count already equals count before the
		// scroll, so only the footer leaving the loading text shows the request finished.
		waitUntil("共 " + count + " 行", () -> rows(list(screen)) == count && !footer(list(screen)).equals("加载中..."));
	}

	@Test
	public void bothListsPageAndOpenTheTaskDetails() {
		pagesAndDetail(NoviceTaskDoActivity.class, NoviceTaskDetailActivity.class, 12, "下载试用");
		pagesAndDetail(EssentialActivity.class, EssentialDetailActivity.class, 6, "装机必备");
	}

	/** 列表每页 10 条, 滑到底部加载下一页直到没有更多; 点一行打开详情: 文字, 图片, 步骤 */
	private void pagesAndDetail(Class<? extends Activity> listScreen, Class<? extends Activity> detailScreen, int all,
			String type) {
		Activity screen = open(listScreen, new Intent());
		// The first page holds min(10, all) rows: 12 tasks give 10, and 6 give all 6.
		waitUntil("第一页", () -> rows(list(screen)) == Math.min(10, all));
		// Only a list longer than one page fetches a second page, and that request carries
		// pageIndex "1".
		if (all > 10) {
			scrollToEnd(screen, all);
			assertEquals("1", backend.lastParams("getIntegralTasks").get("pageIndex"));
		}
		// This scroll asks for one more page, which the backend lacks, so the footer turns to the
		// end text. With 12 rows the sequence is 10, then 12, then end; with 6 this scroll alone
		// reaches the end.
		scrollToEnd(screen, all);
		assertEquals("没有更多数据啦", footer(list(screen)));
		// The type parameter is what distinguishes the two lists on the same backend call.
		assertEquals(type, backend.lastParams("getIntegralTasks").get("type"));

		list(screen).getChildAt(1).performClick();
		Intent next = waitForStarted(screen, detailScreen);
		// The clicked row's task is read back from the intent, so the checks below assume no
		// particular row order.
		NoviceTask task = (NoviceTask) next.getSerializableExtra("noviceTask");
		Activity detail = open(detailScreen, next);
		assertEquals(task.getTitle1(), text(detail, R.id.title1));
		assertEquals(task.getCurrency() + "", text(detail, R.id.currency));
		assertEquals("下载", text(detail, R.id.submit));
		// The step HTML is loaded with a base URL, so the data of the last loadDataWithBaseURL is
		// compared with the task's step text.
		assertEquals(task.getTStep(), shadowOf((WebView) detail.findViewById(R.id.step)).getLastLoadDataWithBaseURL().data);
		// 显示的图片取自服务端 down.jsp 的这张任务图
		String url = backend.baseUrl() + "/Integral/down.jsp?path=" + task.getTitleImgUrl();
		ImageView image = (ImageView) detail.findViewById(R.id.imgtitle);
		// A drawable alone could be a placeholder. Requiring its bitmap to be among those cached
		// for the down.jsp URL proves it was loaded from that image.
		waitUntil("任务图片", () -> image.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(url,
				ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) image.getDrawable()).getBitmap()));
	}

	@Test
	public void aFailedRequestClosesTheDialogAndTheListRetriesTheSamePage() {
		failedThenRetried(NoviceTaskDoActivity.class, 12);
		failedThenRetried(EssentialActivity.class, 6);
	}

	/** 第一次请求失败时加载框关闭; 加载更多失败时提示重试, 点击后重新请求同一页 */
	private void failedThenRetried(Class<? extends Activity> listScreen, int all) {
		// While the flag is on, the backend fails this call. It is switched on only around the
		// requests meant to fail.
		backend.failing("getIntegralTasks", true);
		open(listScreen, new Intent());
		// For a failed first page, the only visible effect is the loading dialog closing. That
		// screen is then left behind and a fresh one opened.
		waitUntil("加载框关闭", () -> !ShadowDialog.getLatestDialog().isShowing());
		backend.failing("getIntegralTasks", false);

		Activity screen = open(listScreen, new Intent());
		waitUntil("第一页", () -> rows(list(screen)) == Math.min(10, all));
		backend.failing("getIntegralTasks", true);
		scrollDown(list(screen));
		waitUntil("加载失败", () -> footer(list(screen)).equals("加载失败，点击重试..."));
		backend.failing("getIntegralTasks", false);
		// The position just past the last data row is the footer, and clicking it retries the
		// failed page.
		row(list(screen), rows(list(screen))).performClick();
		waitUntil("重试", () -> !footer(list(screen)).equals("加载中..."));
		// pageIndex is still "1" because the retry asks for the page that failed. The list then
		// holds min(20, all) rows: 12 for the novice list, and still 6 for the essentials list,
		// whose second page is empty.
		assertEquals("1", backend.lastParams("getIntegralTasks").get("pageIndex"));
		assertEquals(Math.min(20, all), rows(list(screen)));
	}

	/** 打开列表, 点第一行, 打开它的详情界面 */
	private static ActivityController<? extends Activity> firstDetail(Class<? extends Activity> listScreen,
			Class<? extends Activity> detailScreen) {
		Activity screen = open(listScreen, new Intent());
		waitUntil("第一页", () -> rows(list(screen)) > 0);
		list(screen).getChildAt(0).performClick();
		// Returns the controller instead of the activity so callers can pause and resume the
		// detail screen later. setup() brings the screen to resumed.
		return Robolectric.buildActivity(detailScreen, waitForStarted(screen, detailScreen)).setup();
	}

	/** 在系统设置中开启本应用的辅助功能服务 (DetectionService) */
	private static void enableDetectionService() {
		Application app = RuntimeEnvironment.getApplication();
		// Both the global switch and the enabled-services list are written; the list holds
		// DetectionService's flattened component name.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				new ComponentName(app, DetectionService.class).flattenToString());
	}

	@Test
	public void theApkIsDownloadedOnlyWithTheAccessibilityServiceOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity detail = firstDetail(NoviceTaskDoActivity.class, NoviceTaskDetailActivity.class).get();
		click(detail, R.id.submit);
		// With the service off, submit opens accessibility settings, shows the toast and starts no
		// download service.
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(detail).getNextStartedActivity().getAction());
		assertEquals(NO_SERVICE, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());

		enableDetectionService();
		click(detail, R.id.submit);
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(backend.baseUrl() + "/Integral/down.jsp?path=apk/101.apk", download.getStringExtra("url"));
		// Robolectric only records the started service, so it is created and started here by hand
		// with start id 1.
		Robolectric.buildService(TaskDownLoadService.class, download).create().startCommand(0, 1);
		assertEquals("正在准备下载", ShadowToast.getTextOfLatestToast());
		// The next activity started from the detail screen is the installer for the file named
		// after the task title in the app's files directory.
		Intent install = waitForStarted(detail);
		File apk = new File(app.getFilesDir(), "天气小助手.apk");
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertServed("apk/101.apk", apk);
		// 安装程序能读, 其他应用不能改
		assertTrue(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_READ));
		assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));

		// 下载中又换了一个任务: 前一个停下, 下载并安装后一个
		Intent first = new Intent(download).putExtra("url", backend.baseUrl() + "/Integral/down.jsp?path=apk/102.apk")
				.putExtra("title", "记账本");
		Intent second = new Intent(download).putExtra("url", backend.baseUrl() + "/Integral/down.jsp?path=apk/103.apk")
				.putExtra("title", "阅读器");
		// One service instance gets the first intent as start 3 and the second as start 4 before
		// the first finishes. Only the second file's installer is expected, and no other activity
		// follows it.
		Robolectric.buildService(TaskDownLoadService.class, first).create().startCommand(0, 3).get()
				.onStartCommand(second, 0, 4);
		File reader = new File(app.getFilesDir(), "阅读器.apk");
		assertEquals(Uri.fromFile(reader), waitForStarted(detail).getData());
		assertServed("apk/103.apk", reader);
		assertNull(shadowOf(detail).getNextStartedActivity());

		// 服务端不可用时: 提示并留下 "下载失败" 通知
		backend.stop();
		click(detail, R.id.submit);
		Robolectric.buildService(TaskDownLoadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 2);
		waitForToast("下载失败");
		List<Notification> notes = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, notes.size());
		assertEquals("天气小助手", notes.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("下载失败", notes.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	/** 装上一个可启动的应用 */
	private static ComponentName installed(String packageName) {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(app.getPackageManager()).installPackage(info);
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
		return main;
	}

	/** 下载的文件与服务端的那个文件相同 */
	private void assertServed(String path, File file) throws Exception {
		// Expected bytes come from the test resources under backend/files, the same path the
		// download URL names.
		try (InputStream served = getClass().getClassLoader().getResourceAsStream("backend/files/" + path)) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(file.toPath()));
		}
	}

	@Test
	public void anInstalledAppIsOpenedInsteadOfDownloaded() {
		Application app = RuntimeEnvironment.getApplication();
		ComponentName main = installed("com.example.browser");
		installed("com.example.weather");
		ActivityController<? extends Activity> essential = firstDetail(EssentialActivity.class, EssentialDetailActivity.class);
		// Both detail screens are opened while their packages are installed, so both later show
		// the resume behaviour.
		ActivityController<? extends Activity> novice = firstDetail(NoviceTaskDoActivity.class, NoviceTaskDetailActivity.class);
		Activity detail = essential.get();
		// The first essential task's package is installed, so the button offers to open it instead
		// of downloading.
		assertEquals("打开", text(detail, R.id.submit));
		click(detail, R.id.submit);
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(detail).getNextStartedActivity().getAction());
		assertEquals(NO_SERVICE, ShadowToast.getTextOfLatestToast());
		enableDetectionService();
		click(detail, R.id.submit);
		// With the service enabled, submit launches the installed browser's main activity and
		// starts no download.
		assertEquals(main, shadowOf(detail).getNextStartedActivity().getComponent());
		assertNull(shadowOf(app).getNextStartedService());

		// 离开期间应用被卸载: 回来后按钮恢复为下载, 点击开始下载
		shadowOf(app.getPackageManager()).removePackage("com.example.browser");
		shadowOf(app.getPackageManager()).removePackage("com.example.weather");
		for (ActivityController<? extends Activity> screen : Arrays.asList(essential, novice)) {
			assertEquals("打开", text(screen.get(), R.id.submit));
			// Before the pause the button still reads open. Only after resume does it show
			// download, so the install check runs on resume and not continuously.
			screen.pause().resume();
			assertEquals("下载", text(screen.get(), R.id.submit));
			click(screen.get(), R.id.submit);
			assertEquals(TaskDownLoadService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		}
	}
}
