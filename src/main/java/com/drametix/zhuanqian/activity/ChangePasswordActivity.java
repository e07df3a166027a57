/*
 * Lets the user change the password by entering the old password, a new one and a confirmation,
 * which are checked locally first. A ChangePasswordTask then calls UserHelper.changePassword off
 * the UI thread and turns the outcome into SUCCESS, FAIL or ERROR. onPostExecute closes the shared
 * waitDialog and shows either the helper's message or a fixed error text, and success also closes
 * the screen. The request starts only when the network check passes.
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

public class ChangePasswordActivity extends Activity {

	private EditText edt_pwd_old_password, edt_pwd_new_password,
			edt_pwd_confirm_password;
	private Button btn_save;
	private ProgressDialog waitDialog;
	private UserHelper userHelper;
	/**
	 * Result codes passed from doInBackground to onPostExecute: SUCCESS when the helper returns
	 * true, FAIL when it returns false, ERROR when it throws.
	 */
	private static final int SUCCESS = 1;
	private static final int FAIL = 0;
	private static final int ERROR = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_activity);
		// One helper from its static accessor; after the task finishes, its getUserMsg text is
		// what the success and failure toasts show.
		userHelper = UserHelper.shareUserHelper(getApplicationContext());
		initView();
	}

	private void initView() {
		initTopBar();
		edt_pwd_old_password = (EditText) findViewById(R.id.pwd_old_password); // 旧密码
		edt_pwd_new_password = (EditText) findViewById(R.id.pwd_new_password);// 新密码
		edt_pwd_confirm_password = (EditText) findViewById(R.id.pwd_confirm_password); // 确认密码
		btn_save = (Button) findViewById(R.id.pwd_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (verifyRule()) {
					waitDialog = ProgressDialog.show(
							ChangePasswordActivity.this, "", "正在修改密码...");
					waitDialog.setCancelable(true);
					boolean isNet = NetworkSercice
							.isNetworkAvailable(getApplicationContext());
					if (isNet) {
						// Both passwords are trimmed before sending, matching the trimmed values
						// verifyRule checked for emptiness.
						String oldPassword = edt_pwd_old_password.getText()
								.toString().trim();
						String newPassword = edt_pwd_new_password.getText()
								.toString().trim();
						new ChangePasswordTask(oldPassword, newPassword).execute();
					} else {
						// Offline, the dialog is dismissed and nothing is sent, with no toast.
						closeDialog(waitDialog);
					}
				}
			}
		});

	}

	private void initTopBar() {
		TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);
		txtTitle.setText(R.string.person_btn_changepwd_text);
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
		// Fields are checked one at a time (old, new, confirm), so each tap shows at most one
		// toast.
		String oldPassword = edt_pwd_old_password.getText().toString().trim();

		String newPassword, confirmPassword;
		if (StringUtil.isEmpty(oldPassword)) {
			Toast.makeText(this, getString(R.string.pwd_old_password_empty),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		newPassword = edt_pwd_new_password.getText().toString().trim();
		if (StringUtil.isEmpty(newPassword)) {
			Toast.makeText(this, getString(R.string.pwd_new_password_empty),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		confirmPassword = edt_pwd_confirm_password.getText().toString().trim();
		if (StringUtil.isEmpty(confirmPassword)) {
			// The empty-confirmation case shows the same message as an empty new password.
			Toast.makeText(this, getString(R.string.pwd_new_password_empty),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		// Equality compares the untrimmed text, so "abc " and "abc" do not match even though both
		// pass the trimmed emptiness checks.
		if (!edt_pwd_new_password.getText().toString()
				.equals(edt_pwd_confirm_password.getText().toString())) {
			Toast.makeText(this, getString(R.string.pwd_confirm),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private class ChangePasswordTask extends AsyncTask<String, Void, Integer> {

		String oldPassword, newPassword;

		public ChangePasswordTask(String oldPassword, String newPassword) {
			super();
			this.oldPassword = oldPassword;
			this.newPassword = newPassword;
		}

		@Override
		protected Integer doInBackground(String... param) {
			// Starts as ERROR, so an exception from the helper leaves that code; only a completed
			// call sets SUCCESS or FAIL.
			int status = ERROR;
			try {
				boolean result = userHelper.changePassword(oldPassword,newPassword);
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
			// The dialog is closed before the cancel/finishing check so it does not stay on screen
			// once the task ends.
			closeDialog(waitDialog);
			if (isCancelled() || ChangePasswordActivity.this.isFinishing()) {
				return;
			}
			// SUCCESS and FAIL both show the helper's current message, and only SUCCESS closes the
			// screen; ERROR uses a string resource instead.
			switch (result) {
			case SUCCESS:
				Toast.makeText(ChangePasswordActivity.this, userHelper.getUserMsg(), Toast.LENGTH_SHORT).show();
				finish();
				break;
			case FAIL:
				Toast.makeText(ChangePasswordActivity.this,userHelper.getUserMsg(), Toast.LENGTH_SHORT).show();
				break;
			case ERROR:
				Toast.makeText(ChangePasswordActivity.this, R.string.pwd_exption, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.onPostExecute(result);
		}

	}

	private void closeDialog(ProgressDialog waitDialog) {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}
}
