/*
 * Shows the novice hub with two entries, one for profile completion and one for the novice tasks,
 * and hides each entry once the server reports it finished. Each onResume shows a progress dialog
 * and starts PersonInfoTask. Its onPostExecute always chains NovicesTask, so the two server checks
 * run one after the other and the second one closes the dialog. The person and novice flags carry
 * the results between them: when both are true the all-done image appears, and the novice flag is
 * also written to the shared application object.
 */
package com.drametix.zhuanqian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvovia.framework.User;
import com.evvovia.framework.data.DBConn;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.webservice.WSDLManager;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.util.ProgressDialog;

/**
 * 新手任务
 * 
 */
public class NoviceTaskActivity extends BaseActivity{

	private TextView rightTitle;
	private ImageView img_novicetask, img_personinfo, img_allover;
	private LinearLayout personinfo, novicetask;
	private LinearLayout layout_personinfo,layout_novicetask;
	/**
	 * Set to true when the server reports task 41 complete. Nothing here sets it back to false, so
	 * once true it stays true for this activity instance.
	 */
	private boolean person;
	/**
	 * Set to true when the server reports task 45 complete. Like person, it is never set back to
	 * false here.
	 */
	private boolean novice;
	private WSDLManager wsdlManager;
	/**
	 * Shared application object, cast to DBConn, which receives the novice completion flag.
	 */
	private DBConn app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_task_activity);
		wsdlManager = WSDLManager.shareManager();
		app = (DBConn) getApplication();
		initHead();
		initView();
	}

	private void initView() {
		personinfo = (LinearLayout) findViewById(R.id.personinfo);
		novicetask = (LinearLayout) findViewById(R.id.novicetask);
		layout_novicetask = (LinearLayout) findViewById(R.id.layout_novicetask);
		layout_personinfo = (LinearLayout) findViewById(R.id.layout_personinfo);
		img_novicetask = (ImageView) findViewById(R.id.img_novicetask);
		img_personinfo = (ImageView) findViewById(R.id.img_personinfo);
		img_allover = (ImageView) findViewById(R.id.img_allover);
		personinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoviceTaskActivity.this, PerfectPersonInfoActivity.class);
				// Tells the profile screen whether the profile task is already complete.
				intent.putExtra("isfinish", person);
				startActivity(intent);
			}
		});
		novicetask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NoviceTaskActivity.this, NoviceTaskDoActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		// Runs on every return to this screen, so a task finished on another screen shows up here.
		// The dialog opened now is closed by NovicesTask, not by this method.
		ProgressDialog.show(this);
		new PersonInfoTask().execute();
		super.onResume();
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

		txtTitle.setText("新手任务");

		imgBtnLeft.setVisibility(View.VISIBLE);
		imgBtnLeft.setImageResource(R.drawable.back_top);
		imgBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NoviceTaskActivity.this.finish();
			}
		});
		imgBtnRight.setVisibility(View.GONE);
	}
	
	

	/**
	 * 完善资料
	 * 
	 */
	private class PersonInfoTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			// The device ID is sent with the user name so the server can tell which user and
			// device the completion check is for.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String deviceID = tm.getDeviceId();

			Mapx param = new Mapx();

			String result = null;
			param.put("taskId ", "41");
			param.put("userName", User.getUserName());
			param.put("deviceID", deviceID);

			try {
				// Any exception is only logged and leaves result null, so onPostExecute keeps the
				// current layout visibility and the person flag.
				result = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), "hasCompleteTask", param);
			} catch (Exception e) {
				LogUtil.trace("获得积分错误 : " + e);
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				// Only the exact reply "true" counts as complete. Any other non-null reply shows
				// the profile entry.
				if (result.equals("true")) {
					layout_personinfo.setVisibility(View.GONE);
					person = true;
				} else {
					layout_personinfo.setVisibility(View.VISIBLE);
				}
			}
			// 查询失败时也查询新手任务, 由它关闭加载框
			new NovicesTask().execute();
			// The super call comes after the next task has been started. Starting NovicesTask here
			// keeps the two requests in sequence.
			super.onPostExecute(result);
		}
	}

	/**
	 * 查询是否完成新手任务
	 * 
	 */
	private class NovicesTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {

			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String deviceID = tm.getDeviceId();

			Mapx param = new Mapx();

			String result = null;
			param.put("taskId ", "45");
			param.put("userName", User.getUserName());
			param.put("deviceID", deviceID);

			try {
				result = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), "hasCompleteTask", param);
			} catch (Exception e) {
				LogUtil.trace("获得积分错误 : " + e);
			}

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				if (result.equals("true")) {
					layout_novicetask.setVisibility(View.GONE);
					novice = true;
				} else {
					layout_novicetask.setVisibility(View.VISIBLE);
				}

				// This is reached only when a reply arrived. If the query failed, the application
				// flag keeps its earlier value.
				app.setIsfinish(novice);

				// Example: the profile reply is "true" and the novice reply is "false". Then
				// person is true and novice is false, so the all-done image is hidden.
				if (person && novice) {
					img_allover.setVisibility(View.VISIBLE);
				} else {
					img_allover.setVisibility(View.GONE);
				}
			}
			// The dialog is dismissed whether or not the query succeeded, which closes the one
			// opened in onResume.
			ProgressDialog.dismiss();
			super.onPostExecute(result);
		}
	}

}
