package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 功能 14: 新手任务与装机必备的分页列表, 任务详情, 安装检查, 辅助功能检查与下载 */
public class TaskListJobTest extends AppJobBase {

	private static final String NO_SERVICE = "请开启E劳永逸的服务，否则将无法进行该任务！";

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.list_novice);
	}

	/** 滑到底部加载下一页, 等到共有 count 行且加载已结束 */
	private static void scrollToEnd(Activity screen, int count) {
		scrollDown(list(screen));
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
		waitUntil("第一页", () -> rows(list(screen)) == Math.min(10, all));
		if (all > 10) {
			scrollToEnd(screen, all);
			assertEquals("1", backend.lastParams("getIntegralTasks").get("pageIndex"));
		}
		scrollToEnd(screen, all);
		assertEquals("没有更多数据啦", footer(list(screen)));
		assertEquals(type, backend.lastParams("getIntegralTasks").get("type"));

		list(screen).getChildAt(1).performClick();
		Intent next = waitForStarted(screen, detailScreen);
		NoviceTask task = (NoviceTask) next.getSerializableExtra("noviceTask");
		Activity detail = open(detailScreen, next);
		assertEquals(task.getTitle1(), text(detail, R.id.title1));
		assertEquals(task.getCurrency() + "", text(detail, R.id.currency));
		assertEquals("下载", text(detail, R.id.submit));
		assertEquals(task.getTStep(), shadowOf((WebView) detail.findViewById(R.id.step)).getLastLoadDataWithBaseURL().data);
		// 显示的图片取自服务端 down.jsp 的这张任务图
		String url = backend.baseUrl() + "/Integral/down.jsp?path=" + task.getTitleImgUrl();
		ImageView image = (ImageView) detail.findViewById(R.id.imgtitle);
		waitUntil("任务图片", () -> image.getDrawable() instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(url,
				ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) image.getDrawable()).getBitmap()));
	}

	/** 打开列表, 点第一行, 打开它的详情界面 */
	private static Activity firstDetail(Class<? extends Activity> listScreen, Class<? extends Activity> detailScreen) {
		Activity screen = open(listScreen, new Intent());
		waitUntil("第一页", () -> rows(list(screen)) > 0);
		list(screen).getChildAt(0).performClick();
		return open(detailScreen, waitForStarted(screen, detailScreen));
	}

	/** 在系统设置中开启本应用的辅助功能服务 (DetectionService) */
	private static void enableDetectionService() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
				new ComponentName(app, DetectionService.class).flattenToString());
	}

	@Test
	public void theApkIsDownloadedOnlyWithTheAccessibilityServiceOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity detail = firstDetail(NoviceTaskDoActivity.class, NoviceTaskDetailActivity.class);
		click(detail, R.id.submit);
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(detail).getNextStartedActivity().getAction());
		assertEquals(NO_SERVICE, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());

		enableDetectionService();
		click(detail, R.id.submit);
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(backend.baseUrl() + "/Integral/down.jsp?path=apk/101.apk", download.getStringExtra("url"));
		Robolectric.buildService(TaskDownLoadService.class, download).create().startCommand(0, 1);
		assertEquals("正在准备下载", ShadowToast.getTextOfLatestToast());
		Intent install = waitForStarted(detail);
		File apk = new File(app.getFilesDir(), "天气小助手.apk");
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		try (InputStream served = getClass().getClassLoader().getResourceAsStream("backend/files/apk/101.apk")) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}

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

	@Test
	public void anInstalledAppIsOpenedInsteadOfDownloaded() {
		Application app = RuntimeEnvironment.getApplication();
		PackageInfo browser = new PackageInfo();
		browser.packageName = "com.example.browser";
		shadowOf(app.getPackageManager()).installPackage(browser);
		ComponentName main = new ComponentName(browser.packageName, browser.packageName + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

		Activity detail = firstDetail(EssentialActivity.class, EssentialDetailActivity.class);
		assertEquals("打开", text(detail, R.id.submit));
		click(detail, R.id.submit);
		assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(detail).getNextStartedActivity().getAction());
		assertEquals(NO_SERVICE, ShadowToast.getTextOfLatestToast());
		enableDetectionService();
		click(detail, R.id.submit);
		assertEquals(main, shadowOf(detail).getNextStartedActivity().getComponent());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
