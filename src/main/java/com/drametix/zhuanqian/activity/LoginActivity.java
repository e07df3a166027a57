package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.StringUtil;
import com.evvovia.framework.utility.VerifyRule;
import com.evvovia.schema.SysUserSchema;
import com.evvovia.webservice.UserHelper;
import com.evvovia.webservice.receivers.NetworkSercice;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.util.IntentUtil;
import com.drametix.zhuanqian.util.ProgressDialog;

/**
 * 用户登录页面（启动页）
 */
public class LoginActivity extends Activity {
	public static final String TAG = "LoginActivity";
	private static final int SUCCESS = 1; // 登录成功
	private static final int FAIL = 0; // 登录失败
	private static final int ERROR = -1; // 登录错误

	private EditText edtUser; // 手机号
	private EditText edtPwd; // 密码
	private ImageButton btnUserCancle, btnPwdCancle;
	private RadioGroup versionGroup; // 版本选择
	private Button btnLogin, btnRegister;
	private TextView tvRegister, tvForgetPwd, tvOperation;
	private UserHelper userHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		userHelper = UserHelper.shareUserHelper(getApplicationContext());
		initView();
	}

	/** 初始化视图**/
	private void initView() {
		edtUser = (EditText) findViewById(R.id.login_edit_user);
		edtPwd = (EditText) findViewById(R.id.login_edit_pwd);
		btnUserCancle = (ImageButton) findViewById(R.id.login_btn_user_cancle);
		btnPwdCancle = (ImageButton) findViewById(R.id.login_btn_pwd_cancle);
		versionGroup = (RadioGroup) findViewById(R.id.version_group);
		btnLogin = (Button) findViewById(R.id.login_btn_login);
		btnRegister = (Button) findViewById(R.id.login_register);
		tvRegister = (TextView) findViewById(R.id.tv_login_register);
		tvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
		tvOperation = (TextView) findViewById(R.id.operation);

		ClickListener listener = new ClickListener();
		btnUserCancle.setOnClickListener(listener);
		btnPwdCancle.setOnClickListener(listener);
		btnLogin.setOnClickListener(listener);
		btnRegister.setOnClickListener(listener);
		tvRegister.setOnClickListener(listener);
		tvForgetPwd.setOnClickListener(listener);
		tvOperation.setOnClickListener(listener);
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_btn_user_cancle:
				edtUser.setText("");
				break;
			case R.id.login_btn_pwd_cancle:
				edtPwd.setText("");
				break;
			case R.id.login_btn_login:
				login();
				break;
			case R.id.login_register:
			case R.id.tv_login_register:
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
				break;
			case R.id.tv_forget_pwd:
				forgetPwd();
				break;
			case R.id.operation:
				startActivity(new Intent(LoginActivity.this, OperationActivity.class));
				break;
			default:
				break;
			}
		}
	}

	/** 验证规则**/
	private boolean verifyRule() {
		if (!VerifyRule.isMobileValid(edtUser.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.login_mobile_empty),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isEmpty(edtPwd.getText().toString().trim())) {
			Toast.makeText(this, getString(R.string.login_pwd_empty),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** 登录**/
	private void login() {
		if (verifyRule()) {
			boolean isNet = NetworkSercice.isNetworkAvailable(getApplicationContext());
			// 无网络时不发送请求
			if (isNet) {
				ProgressDialog.show(this);
				String phone = edtUser.getText().toString().trim();
				String pwd = edtPwd.getText().toString().trim();
				new LoginTask(phone, pwd, FindPwdActivity.getIpAddress(), getVersion()).execute();
			}
		}
	}

	/** 找回密码：先查出账号的密保问题**/
	private void forgetPwd() {
		String phone = edtUser.getText().toString().trim();
		if (!VerifyRule.isMobileValid(phone)) {
			Toast.makeText(this, getString(R.string.login_mobile_empty),
					Toast.LENGTH_SHORT).show();
			return;
		}
		boolean isNet = NetworkSercice.isNetworkAvailable(getApplicationContext());
		if (isNet) {
			ProgressDialog.show(this);
			new QuestionTask(phone).execute();
		}
	}

	/** 选中的版本**/
	private String getVersion() {
		if (versionGroup.getCheckedRadioButtonId() == R.id.version_2) {
			return IntentUtil.Version_2;
		}
		return IntentUtil.Version_1;
	}

	private class LoginTask extends AsyncTask<String, Void, Integer> {

		String phone, password, clientIP, version;

		public LoginTask(String phone, String password, String clientIP, String version) {
			super();
			this.phone = phone;
			this.password = password;
			this.clientIP = clientIP;
			this.version = version;
		}

		@Override
		protected Integer doInBackground(String... params) {
			int status = ERROR;
			try {
				boolean result = userHelper.login(phone, password, clientIP, version, "2");
				LogUtil.info("用户登录LoginTask-result:" + result);
				if (result) {
					status = SUCCESS;
				} else {
					status = FAIL;
				}
			} catch (Exception e) {
				LogUtil.trace("用户登录异常:" + e);
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			ProgressDialog.dismiss();
			if (isCancelled() || isFinishing()) {
				return;
			}
			switch (result) {
			case SUCCESS:
				Intent intent;
				if (IntentUtil.Version_2.equals(version)) {
					intent = new Intent(LoginActivity.this, TCSelectActivity.class);
				} else {
					intent = new Intent(LoginActivity.this, ApplicationActivity.class);
					intent.putExtra("Mobile", phone);
				}
				startActivity(intent);
				finish();
				break;
			case FAIL:
				Toast.makeText(LoginActivity.this, userHelper.getUserMsg(),
						Toast.LENGTH_SHORT).show();
				break;
			case ERROR:
				Toast.makeText(LoginActivity.this, R.string.login_login_exption,
						Toast.LENGTH_SHORT).show();
				break;
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Reads the account of the typed phone. The server keeps the security question in FreeStr1.
	 */
	private class QuestionTask extends AsyncTask<String, Void, SysUserSchema> {

		String phone;

		public QuestionTask(String phone) {
			super();
			this.phone = phone;
		}

		@Override
		protected SysUserSchema doInBackground(String... params) {
			SysUserSchema user = null;
			try {
				user = userHelper.getUserInfo(phone);
			} catch (Exception e) {
				LogUtil.trace("获取密保问题异常:" + e);
			}
			return user;
		}

		@Override
		protected void onPostExecute(SysUserSchema result) {
			ProgressDialog.dismiss();
			if (isCancelled() || isFinishing()) {
				return;
			}
			if (result == null || StringUtil.isEmpty(result.getUserName())) {
				Toast.makeText(LoginActivity.this, "该账号不存在", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(LoginActivity.this, FindPwdActivity.class);
				intent.putExtra("username", phone);
				intent.putExtra("message", result.getFreeStr1());
				startActivity(intent);
			}
			super.onPostExecute(result);
		}
	}
}
