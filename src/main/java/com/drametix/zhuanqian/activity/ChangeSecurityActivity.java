/*
 * Lets the user set a new security question and answer, which verifyRule requires to be non-empty
 * after trimming. A ChangeSecurityTask then sends them through UserHelper.changeSecurity on a
 * background thread while a cancelable wait dialog is shown. The task returns SUCCESS, FAIL or
 * ERROR, and onPostExecute closes the dialog and shows the helper's message or a fixed error text.
 * On success the screen closes, and without a network the dialog is dismissed and nothing is sent.
 */
package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.StringUtil;
import com.evvovia.webservice.UserHelper;
import com.evvovia.webservice.receivers.NetworkSercice;
import com.drametix.zhuanqian.R;

public class ChangeSecurityActivity extends Activity {

	private EditText pwd_question, pwd_answer;
	private Button btn_save;
	private ProgressDialog waitDialog;
	private UserHelper userHelper;
	/**
	 * Result codes from doInBackground: SUCCESS when changeSecurity returns true, FAIL when false,
	 * ERROR when it throws.
	 */
	private static final int SUCCESS = 1;
	private static final int FAIL = 0;
	private static final int ERROR = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_security_activity);
		userHelper = UserHelper.shareUserHelper(getApplicationContext());
		initView();
	}

	private void initView() {
		initTopBar();
		pwd_question = (EditText) findViewById(R.id.pwd_question); // 密码问题
		pwd_answer = (EditText) findViewById(R.id.pwd_answer);// 密码答案
		btn_save = (Button) findViewById(R.id.pwd_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (verifyRule()) {
					waitDialog = ProgressDialog.show(ChangeSecurityActivity.this, "", "正在修改密保...");
					waitDialog.setCancelable(true);
					// The dialog is already showing here, so the offline branch below has to
					// dismiss it.
					boolean isNet = NetworkSercice.isNetworkAvailable(getApplicationContext());
					if (isNet) {
						// Trimmed as in verifyRule, so a question or answer of only spaces never
						// reaches the task.
						String question = pwd_question.getText().toString().trim();
						String answer = pwd_answer.getText().toString().trim();
						new ChangeSecurityTask(question, answer).execute();
					} else {
						closeDialog(waitDialog);
					}
				}
			}
		});

	}

	private void initTopBar() {
		TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);
		txtTitle.setText("修改密保");
		ImageButton topBtnLeft = (ImageButton) findViewById(R.id.top_bar_imgview_left);
		topBtnLeft.setImageResource(R.drawable.back_top);
		topBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageButton topBtnRight = (ImageButton) findViewById(R.id.top_bar_imgview_right);
		topBtnRight.setVisibility(View.GONE);
	}

	/**
	 * 规则检查
	 */
	private boolean verifyRule() {
		// Question first, then answer; the first empty one stops the check with its own toast.
		String question = pwd_question.getText().toString().trim();
		if (StringUtil.isEmpty(question)) {
			Toast.makeText(this, "密保问题不能为空...", Toast.LENGTH_SHORT).show();
			return false;
		}
		String answer  = pwd_answer.getText().toString().trim();
		if (StringUtil.isEmpty(answer)) {
			Toast.makeText(this, "密保答案不能为空...", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private class ChangeSecurityTask extends AsyncTask<String, Void, Integer> {

		String question,answer;

		public ChangeSecurityTask(String question,String answer) {
			super();
			this.question = question;
			this.answer = answer;
		}

		@Override
		protected Integer doInBackground(String... param) {
			// ERROR is the default, so a thrown exception reaches onPostExecute and shows the
			// fixed "修改密保异常" toast.
			int status = ERROR;
			try {
				boolean result = userHelper.changeSecurity(question,answer);
				LogUtil.info("用户修改密码ChangePasswordTask-result:" + result);
				if (result) {
					status = SUCCESS;
				} else {
					status = FAIL;
				}
			} catch (Exception e) {

			}
			return status;
		}

		@SuppressWarnings("unused")
		@Override
		protected void onPostExecute(Integer result) {
			// Closed before the cancel/finishing check so the dialog goes away even when the
			// result is then ignored.
			closeDialog(waitDialog);
			if (isCancelled() || ChangeSecurityActivity.this.isFinishing()) {
				return;
			}
			// SUCCESS closes the screen after the toast; FAIL leaves the fields as typed; any
			// other code shows nothing.
			switch (result) {
			case SUCCESS:
				Toast.makeText(ChangeSecurityActivity.this, userHelper.getUserMsg(), Toast.LENGTH_SHORT).show();
				finish();
				break;
			case FAIL:
				Toast.makeText(ChangeSecurityActivity.this,userHelper.getUserMsg(), Toast.LENGTH_SHORT).show();
				break;
			case ERROR:
				Toast.makeText(ChangeSecurityActivity.this, "修改密保异常", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Null or already-dismissed dialogs are skipped, so this is harmless after the user has
	 * cancelled the dialog.
	 */
	private void closeDialog(ProgressDialog waitDialog) {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}
}
