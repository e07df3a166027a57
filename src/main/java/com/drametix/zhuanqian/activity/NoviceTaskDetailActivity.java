/*
 * Shows one novice task passed in under the "noviceTask" extra and drives its single button.
 * onCreate fills the views and publishes the task's package name and id on the shared application
 * object. onResume checks again whether that package is installed and switches the button between
 * download and open. Both actions need this app's accessibility service to be enabled, and send
 * the user to the system accessibility settings otherwise. Downloads go to TaskDownLoadService
 * with a URL built from the web service base and the decoded APK path.
 */
package com.drametix.zhuanqian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovia.framework.data.DBConn;
import com.evvovia.webservice.WSDLManager;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.bean.AppInfo;
import com.drametix.zhuanqian.bean.NoviceTask;
import com.drametix.zhuanqian.util.AppUtils;
import com.drametix.zhuanqian.util.DetectionService;
import com.drametix.zhuanqian.util.TaskDownLoadService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class NoviceTaskDetailActivity extends BaseActivity {

	private TextView rightTitle;

	private TextView title1, title2, title3, currency;
	private ImageView imgtitle;
	private WebView step;
	private Button submit;
	/**
	 * Read from the intent in onCreate. The caller must supply it, because every view and action
	 * here reads from it.
	 */
	private NoviceTask noviceTask;
	private DisplayImageOptions options;
	private WSDLManager wsdlManager;
	/**
	 * hadinstall holds the result of the most recent installed-app scan in onResume and decides
	 * what the button does.
	 */
	private boolean hadinstall, isfinish;
	private long time, resumetime, launchertime;
	private DBConn app;
	static final String TAG = "AccessibilityUtil";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_task_detail_activity);
		// This must come before initView, which reads every field of the task.
		noviceTask = (NoviceTask) getIntent().getSerializableExtra("noviceTask");
		wsdlManager = WSDLManager.shareManager();
		initImageLoaderOption();
		initHead();
		initView();
		app = (DBConn) getApplication();
		// Publishes the current task's package name and id on the shared application object.
		app.setPackName(noviceTask.getApkPackName());
		app.setTaskid(noviceTask.getId());
	}

	@Override
	protected void onResume() {
		// 每次回到本界面重新检查, 应用可能已被卸载
		hadinstall = false;
		// The button defaults to the download label. The loop below switches it to open when it
		// finds a match.
		submit.setText("下载");
		List<AppInfo> list = AppUtils.getAllAppInfo(this);
		// Linear scan of the installed apps with an exact package-name comparison. It stops at the
		// first match.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).packageName.equals(noviceTask.getApkPackName())) {
				hadinstall = true;
				submit.setText("打开");
				break;
			}
		}
		super.onResume();
	}

	private void initView() {
		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		title3 = (TextView) findViewById(R.id.title3);
		currency = (TextView) findViewById(R.id.currency);
		imgtitle = (ImageView) findViewById(R.id.imgtitle);
		submit = (Button) findViewById(R.id.submit);
		step = (WebView) findViewById(R.id.step);

		title1.setText(noviceTask.getTitle1());
		title2.setText(noviceTask.getTitle2());
		title3.setText(noviceTask.getTitle3());
		// Appending an empty string turns the number into text, because setText(int) would treat
		// it as a resource id.
		currency.setText(noviceTask.getCurrency() + "");
		try {
			// The stored image path is URL-decoded and appended as the path parameter of the
			// server's down.jsp. If decoding throws, the stack trace is printed and no image is
			// requested.
			ImageLoader.getInstance().displayImage(
			        wsdlManager.getWsdlURL() + "/Integral/down.jsp?path="
			                + URLDecoder.decode(noviceTask.getTitleImgUrl(), "UTF-8"), imgtitle, options);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// TStep holds HTML, which is rendered with a null base URL.
		step.loadDataWithBaseURL(null, noviceTask.getTStep(), "text/html", "UTF-8", null);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the app is installed, it is launched once accessibility is on. If not,
				// startDownload runs, and it repeats the accessibility check itself.
				if (hadinstall) {
					if (!isAccessibilitySettingsOn(NoviceTaskDetailActivity.this)) {
						startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
						Toast.makeText(NoviceTaskDetailActivity.this, "请开启E劳永逸的服务，否则将无法进行该任务！", Toast.LENGTH_SHORT)
						        .show();
					} else {
						Intent intent = getPackageManager().getLaunchIntentForPackage(noviceTask.getApkPackName());
						startActivity(intent);
					}
				} else {

					String url = null;
					try {
						url = wsdlManager.getWsdlURL() + "/Integral/down.jsp?path="
						        + URLDecoder.decode(noviceTask.getApkUrl(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					startDownload();
				}
			}
		});
	}

	private void initImageLoaderOption() {
		// Sets stub, empty-URI and failure placeholders and turns on memory and disk caching for
		// the title image.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub)
		        .showImageForEmptyUri(R.drawable.icon_empty).showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
		        .cacheOnDisk(true).considerExifParams(true).build();
	}

	/*
	 * 初始化header
	 */
	private void initHead() {
		ImageButton imgBtnRight = (ImageButton) findViewById(R.id.top_bar_imgview_right);
		ImageButton imgBtnLeft = (ImageButton) findViewById(R.id.top_bar_imgview_left);

		TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);

		rightTitle = (TextView) findViewById(R.id.top_bar_right_txt_title);
		rightTitle.setVisibility(View.GONE);

		txtTitle.setText("任务详情");

		imgBtnLeft.setVisibility(View.VISIBLE);
		imgBtnLeft.setImageResource(R.drawable.back_top);
		imgBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NoviceTaskDetailActivity.this.finish();
			}
		});
		imgBtnRight.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 判断指定包名是否为DetectionService记录的前台应用
	 */
	public static boolean isForegroundPkgViaDetectionService(String packageName) {
		// Compares against the static package name that DetectionService recorded. packageName
		// must not be null.
		return packageName.equals(DetectionService.foregroundPackageName);
	}

	/**
	 * Returns true only when accessibility is enabled globally (setting equal to 1) and the
	 * enabled-services string mentions this app's package. A missing setting is logged and treated
	 * as 0.
	 */
	public static boolean isAccessibilitySettingsOn(Context context) {
		int accessibilityEnabled = 0;
		try {
			accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(),
			        Settings.Secure.ACCESSIBILITY_ENABLED);
		} catch (Settings.SettingNotFoundException e) {
			Log.i(TAG, e.getMessage());
		}

		if (accessibilityEnabled == 1) {
			String services = Settings.Secure.getString(context.getContentResolver(),
			        Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
			if (services != null) {
				// Case-insensitive substring match: any enabled service entry that contains this
				// package name counts.
				return services.toLowerCase().contains(context.getPackageName().toLowerCase());
			}
		}
		return false;
	}

	private void startDownload() {
		if (!isAccessibilitySettingsOn(NoviceTaskDetailActivity.this)) {
			startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
			Toast.makeText(NoviceTaskDetailActivity.this, "请开启E劳永逸的服务，否则将无法进行该任务！", Toast.LENGTH_SHORT).show();
		} else {
			String url = null;
			try {
				url = wsdlManager.getWsdlURL() + "/Integral/down.jsp?path="
				        + URLDecoder.decode(noviceTask.getApkUrl(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Passes the decoded download URL and the task's first title to the download service.
			TaskDownLoadService.startService(NoviceTaskDetailActivity.this, url, noviceTask.getTitle1());
		}
	}
}
