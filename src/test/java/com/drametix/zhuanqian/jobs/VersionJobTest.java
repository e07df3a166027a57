/*
 * Drives the update button in the personal center. Before setVersion, the backend reports nothing
 * newer and a toast says the app is current. After setVersion, each press shows a dialog that
 * cannot be cancelled. Its positive button downloads the apk into MyDownload on external storage
 * and starts the installer; its negative button finishes the screen.
 */
package com.drametix.zhuanqian.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.activity.PersoninfoActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** 检查版本 (个人中心的 "检查更新": 已是最新, 或提示新版本并下载安装包) */
public class VersionJobTest extends AppJobBase {

	/** 等到 "检测到新版本" 的提示框显示出来 */
	private static AlertDialog newVersionDialog() {
		// Checks showing state and message together, because the latest dialog can be an earlier
		// one already dismissed with the same text.
		waitUntil("升级提示", () -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing()
					&& "检测到新版本:1.1, 请及时更新！".equals(shadowOf(dialog).getMessage().toString());
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void theUpdateButtonSaysUpToDateOrDownloadsTheNewApk() throws Exception {
		loggedIn("v2");
		PersoninfoActivity person = open(PersoninfoActivity.class, new Intent());
		click(person, R.id.person_btn_updata);
		waitForToast("已经是最新版本，无需升级！");

		backend.setVersion("2", "1.1");
		click(person, R.id.person_btn_updata);
		AlertDialog dialog = newVersionDialog();
		// The dialog cannot be cancelled, so the user must choose update or not.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		waitForToast("下载成功！");
		File apk = new File(Environment.getExternalStorageDirectory() + "/MyDownload/", "elyyinternetwd.apk");
		Intent install = waitForStarted(person);
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The saved apk must match the served resource byte for byte.
		try (InputStream served = getClass().getClassLoader().getResourceAsStream("backend/files/app/elyyinternetwd.apk")) {
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		// Accepting the update leaves the screen open; only declining closes it.
		assertFalse(person.isFinishing());

		// 不更新: 关闭当前界面
		click(person, R.id.person_btn_updata);
		newVersionDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil("关闭界面", person::isFinishing);
	}
}
