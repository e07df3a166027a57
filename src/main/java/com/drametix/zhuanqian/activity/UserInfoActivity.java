package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evvovia.framework.User;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.StringUtil;
import com.evvovia.schema.SysUserSchema;
import com.evvovia.webservice.UserHelper;
import com.evvovia.webservice.receivers.NetworkSercice;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.util.ProgressDialog;

import java.text.SimpleDateFormat;

/**
 * 个人信息页面
 */
public class UserInfoActivity extends Activity {

	private TextView tvUserName, tvSex, tvMobile, tvInviteCode, tvAddTime;
	private Button btnInviteCode;
	private UserHelper userHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_activity);
		userHelper = UserHelper.shareUserHelper(getApplicationContext());
		initView();
		initData();
	}

	private void initView() {
		initTopBar();
		tvUserName = (TextView) findViewById(R.id.user_username);
		tvSex = (TextView) findViewById(R.id.user_sex);
		tvMobile = (TextView) findViewById(R.id.user_mobile);
		tvInviteCode = (TextView) findViewById(R.id.user_invitecode);
		tvAddTime = (TextView) findViewById(R.id.user_addtime);
		btnInviteCode = (Button) findViewById(R.id.user_btn_invitecode);
		btnInviteCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserInfoActivity.this, InvitationActivity.class));
			}
		});
	}

	private void initTopBar() {
		TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);
		txtTitle.setText("个人信息");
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

	private void initData() {
		boolean isNet = NetworkSercice.isNetworkAvailable(getApplicationContext());
		// 无网络时不发送请求
		if (isNet) {
			ProgressDialog.show(this);
			new UserInfoTask().execute();
		}
	}

	// 获取当前用户信息
	private class UserInfoTask extends AsyncTask<String, Void, SysUserSchema> {

		@Override
		protected SysUserSchema doInBackground(String... params) {
			SysUserSchema userSchema = null;
			try {
				userSchema = userHelper.getUserInfo(User.getUserName());
			} catch (Exception e) {
				LogUtil.trace("获取用户信息异常:" + e);
			}
			return userSchema;
		}

		@Override
		protected void onPostExecute(SysUserSchema result) {
			ProgressDialog.dismiss();
			if (isCancelled() || isFinishing() || result == null) {
				return;
			}
			tvUserName.setText(StringUtil.noNull(result.getUserName()));
			tvSex.setText(StringUtil.noNull(result.getSex()));
			tvMobile.setText(StringUtil.noNull(result.getMobile()));
			tvInviteCode.setText(StringUtil.noNull(result.getInviteCode()));
			if (result.getAddTime() != null) {
				tvAddTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(result.getAddTime()));
			} else {
				tvAddTime.setText("");
			}
			super.onPostExecute(result);
		}
	}
}
