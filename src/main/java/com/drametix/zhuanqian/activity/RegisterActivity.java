/*
 * Registers a new user from a form holding a mobile number, password, verification code, security
 * question and answer, plus an optional invite code. A tap on the register button runs verifyRule.
 * With no invite code it registers at once with a fixed default code. Otherwise InviteCodeTask
 * checks the code, and through the handler either shows the service message or asks for
 * confirmation, whose positive button re-reads the form and registers with the typed code.
 * RegisterTask calls UserHelper.register off the UI thread, then closes the shared wait dialog,
 * toasts the outcome and finishes the activity on success.
 */
package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.StringUtil;
import com.evvovia.framework.utility.VerifyRule;
import com.evvovia.webservice.UserHelper;
import com.evvovia.webservice.receivers.NetworkSercice;
import com.drametix.zhuanqian.R;

/*
 * 用户注册View
 */
public class RegisterActivity extends Activity {

	/**
	 * Status codes passed from RegisterTask.doInBackground to onPostExecute; the switch there
	 * handles exactly these three.
	 */
	private static final int SUCCESS = 1; // 注册成功
	private static final int FAIL = 0; // 注册失败
	private static final int ERROR = -1; // 注册错误

	private UserHelper userHelper;
	/**
	 * Shared by both registration paths; RegisterTask.onPostExecute closes whatever dialog this
	 * field holds when the task finishes.
	 */
	private ProgressDialog waitDialog; // 加载动画对话框
	private EditText edtUserName; // 用户名
	private EditText edtRealName; // 真实姓名
	private EditText edtCardID; // 身份证
	private EditText edtMobile; // 手机
	private EditText edtInviteCode;
	private Button btnSave; // 保存按钮
	private EditText etpwd;
	private EditText etverificationcode;
	private EditText register_pwd_question;
	private EditText register_pwd_answer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.register_activity);
		userHelper = UserHelper.shareUserHelper(getApplicationContext());
		initView();
	}

	private void initView() {
		initTopBar();
		edtMobile = (EditText) findViewById(R.id.register_edit_user);
		etpwd = (EditText) findViewById(R.id.register_edit_pwd);
		edtInviteCode = (EditText) findViewById(R.id.register_invite_code);
		etverificationcode = (EditText) findViewById(R.id.register_verification_code);
		btnSave = (Button) findViewById(R.id.register_btn_register);
		register_pwd_question = (EditText) findViewById(R.id.register_pwd_question);
		register_pwd_answer = (EditText) findViewById(R.id.register_pwd_answer);
		btnSave.setOnClickListener(new ClickListener());

	}

	private void initTopBar() {
		TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);
		txtTitle.setText(R.string.reg_user);

		ImageButton topBtnLeft = (ImageButton) findViewById(R.id.top_bar_imgview_left);
		topBtnLeft.setImageResource(R.drawable.back_top);
		topBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		ImageButton imgView = (ImageButton) findViewById(R.id.top_bar_imgview_right);
		imgView.setVisibility(View.GONE);
	}

	/*
	 * 校验规则
	 */
	private boolean verifyRule() {
		// The checks run in order and stop at the first failure, so only one toast shows: mobile
		// format first, then a non-empty password, question and answer.
		boolean rightRule = true;
		String mobile = edtMobile.getText().toString().trim();

		if (!VerifyRule.isMobileValid(mobile)) {
			Toast.makeText(this, getString(R.string.login_mobile_empty),
					Toast.LENGTH_SHORT).show();
			rightRule = false;
		} else if (StringUtil.isEmpty(etpwd.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.login_pwd_empty),
					Toast.LENGTH_SHORT).show();
			rightRule = false;
		} else if (StringUtil.isEmpty(register_pwd_question.getText()
				.toString().trim())) {
			Toast.makeText(this, "密保问题不能为空...", Toast.LENGTH_SHORT).show();
			rightRule = false;
		} else if (StringUtil.isEmpty(register_pwd_answer.getText().toString()
				.trim())) {
			Toast.makeText(this, "密保答案不能为空...", Toast.LENGTH_SHORT).show();
			rightRule = false;
		}
		return rightRule;
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Nothing is sent unless every rule in verifyRule passes.
			if (verifyRule()) {
				String inviteCode = edtInviteCode.getText().toString().trim();
				// A typed invite code is checked first, and registration waits for the user to
				// confirm it; an empty field skips the check.
				if (!StringUtil.isEmpty(inviteCode)) {
					new InviteCodeTask(inviteCode).execute();
				} else {
					waitDialog = ProgressDialog.show(RegisterActivity.this,
							"", "正在注册...");
					waitDialog.setCancelable(true);
					// Without a network the dialog is closed again straight away, and no request
					// or message follows.
					boolean isConnected = NetworkSercice.isNetworkAvailable(RegisterActivity.this.getApplicationContext());
					if (isConnected) {
						String mobile = edtMobile.getText().toString().trim();
						String pwd = etpwd.getText().toString().trim();
						String vcode = etverificationcode.getText().toString()
								.trim();

						String question = register_pwd_question.getText()
								.toString().trim();
						String answer = register_pwd_answer.getText()
								.toString().trim();

						// 未填写邀请码时使用默认邀请码
						String defaultInviteCode = "WnsQ16I4";
						new RegisterTask(mobile, pwd, defaultInviteCode, vcode, question,
								answer).execute();

					} else {
						closeDialog(waitDialog);
					}
				}

			}
		}

	}

	/**
	 * Holds the form values captured when it was created, so edits made while it runs do not
	 * change the request.
	 */
	private class RegisterTask extends AsyncTask<String, Void, Integer> {

		String mobile;
		String inviteCode;
		String password;
		String vcode;
		String question;
		String answer;

		public RegisterTask(String mobile, String password, String inviteCode,
				String vcode, String question, String answer) {
			super();
			this.mobile = mobile;
			this.inviteCode = inviteCode;
			this.password = password;
			this.vcode = vcode;
			this.question = question;
			this.answer = answer;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Starts as ERROR, so any exception from register, swallowed by the empty catch, leads
			// to the generic failure toast.
			int status = ERROR;
			try {
				boolean result = userHelper.register(mobile, password,
						inviteCode, vcode, "2", question,
						answer);
				LogUtil.info("用户注册RegisterTask-result:" + result);
				if (result) {
					status = SUCCESS;
				} else {
					status = FAIL;
				}
			} catch (Exception e) {
			}

			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The dialog is closed before the cancel check, so it never stays up after the task
			// ends.
			closeDialog(waitDialog);
			// 如果任务已经退出或者已经因为其他原因结束，忽略结果
			if (isCancelled() || isFinishing()) {
				return;
			}
			// SUCCESS and FAIL both show the message UserHelper holds after the call; only SUCCESS
			// closes the screen.
			switch (result) {
			case SUCCESS:
				Toast.makeText(RegisterActivity.this, userHelper.getUserMsg(),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case FAIL:
				// 注册失败
				Toast.makeText(RegisterActivity.this, userHelper.getUserMsg(),
						Toast.LENGTH_SHORT).show();
				break;
			case ERROR:
				// 注册错误
				Toast.makeText(RegisterActivity.this, R.string.reg_fail,
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Looks up the typed invite code off the UI thread and hands the outcome to handler as what 1
	 * (found) or 0 (not found).
	 */
	private class InviteCodeTask extends AsyncTask<String, Void, Boolean> {

		String inviteCode;

		public InviteCodeTask(String inviteCode) {
			super();
			this.inviteCode = inviteCode;
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return userHelper.getInviteUser(inviteCode);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			Message msg = new Message();
			if (result) {
				msg.what = 1;
			} else {
				msg.what = 0;
			}

			// handler was created on the main thread, like onPostExecute, so the message is
			// handled on a later turn of the same loop.
			handler.sendMessage(msg);
			super.onPostExecute(result);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 邀请码不存在,提示
				Toast.makeText(RegisterActivity.this, userHelper.getUserMsg(),
						Toast.LENGTH_SHORT).show();
				break;
			case 1:
				// Both buttons share registerListener. setButton is the positive button and
				// setButton2 the negative one, which registerListener ignores, so cancelling just
				// closes the dialog.
				AlertDialog dialog = new AlertDialog.Builder(
						RegisterActivity.this).create();
				dialog.setTitle(R.string.person_btn_system_text);
				dialog.setMessage(userHelper.getUserMsg());
				dialog.setButton("确定", registerListener);
				dialog.setButton2("取消", registerListener);
				dialog.show();
				break;
			}
		}
	};

	/**
	 * Re-reads every field at confirmation time, including the invite code, rather than reusing
	 * the values InviteCodeTask checked.
	 */
	DialogInterface.OnClickListener registerListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:
				waitDialog = ProgressDialog.show(RegisterActivity.this, "",
						"正在注册...");
				waitDialog.setCancelable(true);
				boolean isConnected = NetworkSercice.isNetworkAvailable(RegisterActivity.this.getApplicationContext());
				if (isConnected) {
					String mobile = edtMobile.getText().toString().trim();
					String inviteCode = edtInviteCode.getText().toString().trim();
					String pwd = etpwd.getText().toString().trim();
					String vcode = etverificationcode.getText().toString()
							.trim();
					String question = register_pwd_question.getText()
							.toString().trim();
					String answer = register_pwd_answer.getText().toString()
							.trim();
					new RegisterTask(mobile, pwd, inviteCode, vcode, question,
							answer).execute();

				} else {
					closeDialog(waitDialog);
				}
				break;
			}

		}
	};

	/**
	 * The parameter shadows the field. The null and isShowing checks make a call on a missing or
	 * already closed dialog do nothing.
	 */
	private void closeDialog(ProgressDialog waitDialog) {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}
}
