/*
 * Runs as a started service that downloads one APK over HTTP and then opens the system installer
 * for it. Callers use startService with a url and a title. onStartCommand then starts a
 * DownloadAsyncTask, shows a toast for a repeat request, or replaces the running download when the
 * url differs. The task writes title.apk into the app's files directory and posts percent
 * progress, at most once a second, to the RemoteViews notification built in init. It then launches
 * the install intent or posts a failure notification, and stops the service.
 */
package com.drametix.zhuanqian.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.drametix.zhuanqian.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TaskDownLoadService extends Service {

	private static final String TAG = "UpgradeService";

	/**
	 * Shared by the progress notification and notificationError, so a failure replaces the
	 * progress bar in place; onPostExecute and onCancelled both cancel this id.
	 */
	private static final int NOTIFI_DOWNLOADING_ID = 18;

	private static final int NOTIFI_DOWNLOADED_ID = 19;

	/**
	 * Set by startDownlod and compared in onStartCommand to choose between starting, reporting a
	 * download in progress, or replacing the download.
	 */
	private String currentUrl = null;
	/** 当前下载的任务名称 */
	private String title;

	private DownloadAsyncTask mDownloadAsyncTask = null;

	private Notification mDownloadNotification = null;

	private NotificationManager downloadNotificationManager = null;

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	private void init() {
		downloadNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Built once per service instance, and every progress update reuses it: a 0–100 bar
		// starting at 0 and a "0%" label.
		mDownloadNotification = new Notification(
				android.R.drawable.stat_sys_download, getString(R.string.app_name),
				System.currentTimeMillis());
		mDownloadNotification.contentView = new RemoteViews(getPackageName(),
				R.layout.view_download_notify);
		mDownloadNotification.contentView.setProgressBar(
				R.id.pbDownloadNotify, 100, 0, false);
		mDownloadNotification.contentView.setTextViewText(
				R.id.tvDownloadNotifyPercent, 0 + "%");
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(
	            this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mDownloadNotification.contentIntent = contentIntent;    
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = null;
		// A null intent leaves url null, so nothing starts; title is overwritten on every command
		// with an intent, even a repeat, and the task reads it later for the file name and
		// notification text.
		if (intent != null) {
			url = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
		}
		if (url != null) {
			if (currentUrl == null) { // 开始下载
				startDownlod(url);
				ToastUtil.showToast(this, "正在准备下载");
			} else if (currentUrl.equals(url)) { // 正在下载
				ToastUtil.showToast(this, "正在下载,请稍后...");
			} else { // 更换下载地址
				// Cancelling first is required: startDownlod only creates a task when none exists
				// or the old one is FINISHED, so without this it would record the new url but keep
				// the old task running.
				stopDownload();
				startDownlod(url);
				ToastUtil.showToast(this, "正在准备下载");
			}
		}
		// START_NOT_STICKY: if the process is killed mid-download, the system does not recreate
		// the service, so the download is not resumed.
		return Service.START_NOT_STICKY;
	}

	private synchronized void startDownlod(String url) {
		currentUrl = url;
		if (mDownloadAsyncTask == null
				|| mDownloadAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
			mDownloadAsyncTask = new DownloadAsyncTask();
			mDownloadAsyncTask.execute(url);
		}
	}

	/**
	 * 停止download线程
	 */
	private synchronized void stopDownload() {
		if (mDownloadAsyncTask != null
				&& mDownloadAsyncTask.getStatus() != AsyncTask.Status.FINISHED) {
			// cancel(true) interrupts the worker and makes isCancelled true, which ends the read
			// loop; onCancelled then runs instead of onPostExecute, so neither the installer nor
			// the failure notification appears.
			mDownloadAsyncTask.cancel(true);
			mDownloadAsyncTask = null;
		}
	}

	class DownloadAsyncTask extends AsyncTask<String, Integer, Boolean> {
		private static final int BUFFER_SIZE = 1024;

		/**
		 * These counters start at zero for each new task instance, because every download gets a
		 * fresh DownloadAsyncTask.
		 */
		private long downloadSize; // 已下载大小
		private long totalSize; // 总大小
		private long notifyTime; // 前一次通知时间
		private String fileName = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			downloadNotificationManager.cancel(NOTIFI_DOWNLOADED_ID);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			notificationProgress(values[0], fileName);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			String url = params[0];
			// Set on the worker thread and later read by onProgressUpdate and onPostExecute on the
			// UI thread; for example, title "Game" gives Game.apk under getFilesDir().
			fileName = title + ".apk"; // 保存的临时文件
			File newFile = new File(getFilesDir(), fileName);
			// The stream below is opened with MODE_APPEND, so an old file of the same name must be
			// deleted first or the new bytes would be appended after it.
			if (newFile.exists()) {
				newFile.delete();
			}
			OutputStream output = null;
			byte[] buffer = new byte[BUFFER_SIZE];
			HttpClient client = new DefaultHttpClient();
			HttpGet request = null;
			try {
				output = getApplicationContext().openFileOutput(fileName,
						Context.MODE_APPEND | Context.MODE_WORLD_READABLE);
				request = new HttpGet(url);
				request.addHeader(
						"User-Agent",
						"Mozilla/5.0 (Windows NT 6.1; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.114 Safari/537.36");
				HttpResponse response = client.execute(request);

				int returnCode = response.getStatusLine().getStatusCode();
				HttpEntity entity = response.getEntity();
				if ((returnCode == HttpStatus.SC_OK) && (entity != null)) {
					// 服务器返回的内容总长度
					totalSize = entity.getContentLength();
					BufferedInputStream bis = new BufferedInputStream(response
							.getEntity().getContent());
					int len;
					while (((len = bis.read(buffer, 0, BUFFER_SIZE)) != -1)
							&& (!isCancelled())) {
						output.write(buffer, 0, len);
						downloadSize += len;
						long now = System.currentTimeMillis();
						//每隔一秒更新一次进度信息, 总长度未知时不显示进度
						if (totalSize > 0 && (notifyTime == 0 || now - notifyTime >= 1000)) {
							notifyTime = now;
							// getContentLength is -1 when the length is unknown, so no progress is
							// posted. The long product comes before the division, so it cannot
							// overflow an int. Example: 512000 of 2048000 bytes gives 51200000 /
							// 2048000 = 25 percent, and the integer division truncates.
							publishProgress((int) (downloadSize * 100 / totalSize));
						}
					}
					// Reached when the loop ends either at end of stream or through cancellation;
					// a cancelled task still gets onCancelled rather than onPostExecute.
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every path: abort releases the connection and output is closed, ignoring
				// any failure to close.
				if (request != null)
					request.abort();
				if (output != null)
					try {
						output.close();
					} catch (IOException e) {
					}
			}
			// Reached on a non-200 status, a null entity, or any exception caught above.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			downloadNotificationManager.cancel(NOTIFI_DOWNLOADING_ID);
			if (result != null && result) {
				// 下载完成提示安装
				File newFile = new File(getFilesDir(), fileName);
				notifyDownloadFinished(newFile);
			} else {
				notificationError();
				Toast.makeText(TaskDownLoadService.this,
						"下载失败", Toast.LENGTH_SHORT)
						.show();
			}
			// The service stops after every finished task, whether or not it succeeded.
			stopSelf();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			downloadNotificationManager.cancel(NOTIFI_DOWNLOADING_ID);
		}
	}

	private void notificationError() {
		Notification n = new Notification(R.drawable.ic_launcher, title,
				System.currentTimeMillis());
		n.setLatestEventInfo(this, title, "下载失败", null);
		// With FLAG_AUTO_CANCEL, tapping the failure notice dismisses it; tapping it fires an
		// empty Intent.
		n.flags |= Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(
	            this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		n.contentIntent = contentIntent;    
		
		
		downloadNotificationManager.notify(NOTIFI_DOWNLOADING_ID, n);
	}

	private void notificationProgress(int progress, String fileName) {
		mDownloadNotification.contentView.setProgressBar(
				R.id.pbDownloadNotify, 100, progress, false);		
		mDownloadNotification.contentView.setTextViewText(
				R.id.tvDownloadNotifyTitle, title+"正在下载");
		mDownloadNotification.contentView.setTextViewText(
				R.id.tvDownloadNotifyPercent, progress + "%");
		
		
		// Re-posting the same object under the same id updates the one notification in place
		// instead of stacking new ones.
		downloadNotificationManager.notify(NOTIFI_DOWNLOADING_ID,
				mDownloadNotification);
	}

	public void notifyDownloadFinished(File file) {
		Intent i = new Intent();
		FileUtils.chmod("644", file.getAbsolutePath()); // 修改权限: 安装程序可读, 其他应用不可写
		// NEW_TASK is needed because the activity is started from a Service context, not from an
		// Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	/**
	 * The extra keys "url" and "title" must match the ones read in onStartCommand.
	 */
	public static void startService(Context context, String url, String title) {
		Intent intent = new Intent(context, TaskDownLoadService.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startService(intent);
	}
}
