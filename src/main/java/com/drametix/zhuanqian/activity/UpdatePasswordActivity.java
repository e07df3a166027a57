package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.drametix.zhuanqian.util.ProgressDialog;

/**
 * 重置密码页面（密保验证通过后）
 */
public class UpdatePasswordActivity extends Activity {

	private EditText edt_pwd_new_password, edt_pwd_confirm_password;
	private Button btn_save;
	private UserHelper userHelper;
	private String username; // 手机号
	private String answer; // 已验证的密保答案
	private static final int SUCCESS = 1;
	private static final int FAIL = 0;
	private static final int ERROR = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_pwd_activity);
		userHelper = UserHelper.shareUserHelper(getApplicationContext());
		username = getIntent().getStringExtra("username");
		answer = getIntent().getStringExtra("message");
		initView();
	}

	private void initView() {
		initTopBar();
		edt_pwd_new_password = (EditText) findViewById(R.id.pwd_new_password);// 新密码
		edt_pwd_confirm_password = (EditText) findViewById(R.id.pwd_confirm_password); // 确认密码
		btn_save = (Button) findViewById(R.id.pwd_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (verifyRule()) {
					boolean isNet = NetworkSercice.isNetworkAvailable(getApplicationContext());
					// 无网络时不发送请求
					if (isNet) {
						ProgressDialog.show(UpdatePasswordActivity.this);
						String newPassword = edt_pwd_new_password.getText().toString().trim();
						new UpdatePasswordTask(newPassword).execute();
					}
				}
			}
		});
	}

	private void initTopBar() {
		TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);
		txtTitle.setText("重置密码");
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
		String newPassword = edt_pwd_new_password.getText().toString().trim();
		if (StringUtil.isEmpty(newPassword)) {
			Toast.makeText(this, getString(R.string.pwd_new_password_empty),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!newPassword.equals(edt_pwd_confirm_password.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.pwd_confirm),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private class UpdatePasswordTask extends AsyncTask<String, Void, Integer> {

		String newPassword;

		public UpdatePasswordTask(String newPassword) {
			super();
			this.newPassword = newPassword;
		}

		@Override
		protected Integer doInBackground(String... param) {
			int status = ERROR;
			try {
				boolean result = userHelper.updatePassword(username, newPassword, answer);
				LogUtil.info("用户重置密码UpdatePasswordTask-result:" + result);
				if (result) {
					status = SUCCESS;
				} else {
					status = FAIL;
				}
			} catch (Exception e) {
				LogUtil.trace("用户重置密码异常:" + e);
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			ProgressDialog.dismiss();
			if (isCancelled() || UpdatePasswordActivity.this.isFinishing()) {
				return;
			}
			switch (result) {
			case SUCCESS:
				Toast.makeText(UpdatePasswordActivity.this, userHelper.getUserMsg(), Toast.LENGTH_SHORT).show();
				// 回到登录页面
				Intent intent = new Intent(UpdatePasswordActivity.this, LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				break;
			case FAIL:
				Toast.makeText(UpdatePasswordActivity.this, userHelper.getUserMsg(), Toast.LENGTH_SHORT).show();
				break;
			case ERROR:
				Toast.makeText(UpdatePasswordActivity.this, R.string.pwd_exption, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			super.onPostExecute(result);
		}
	}
}
