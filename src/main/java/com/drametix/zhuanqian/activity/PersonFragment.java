/*
 * Builds the personal-center screen, whose seven buttons share one click handler that switches on
 * the view id. Four buttons open other activities, one runs a version check, and logoff and exit
 * each ask for confirmation in an AlertDialog. A confirmed logoff shows a progress dialog, stops
 * the network-state polling service and posts message -2, which restarts LoginActivity and
 * finishes the host. A confirmed exit broadcasts com.sleep.close, stops polling and posts -1,
 * which ends the process. The root view is inflated once and reused whenever the view is
 * recreated.
 */
package com.drametix.zhuanqian.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.VersionUtil;
import com.evvovia.webservice.receivers.NetWorkStateService;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.util.PollingUtil;

/**
 * 个人中心界面
 */
@SuppressLint("ValidFragment")
public class PersonFragment extends Fragment {

	/**
	 * Cached in onCreate and null before that. Only the user-info and default branches use it; the
	 * others call getActivity() each time.
	 */
	private Activity activity;
	private View rootView;
	private Button btn_updata;// 检查版本更新
	private Button btn_about;// 关于
	private Button btn_logoff;// 注销服务
	private Button btn_exit;// 关闭服务
	private Button btn_changePwd;// 修改密码
    private Button btn_findpwd;//修改密保
	private Button btn_userinfo;// 个人资料

	/**
	 * Set only by a confirmed logoff and cleared by the handler, which dismisses it whatever
	 * message arrives.
	 */
	private ProgressDialog waitDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 避免重复实例化view
		if (rootView == null) {
			// Inflated with a null parent; the fragment machinery attaches the returned view to
			// the container.
			rootView = LayoutInflater.from(getActivity()).inflate(
					R.layout.person_fragment, null);
			initView(rootView);
		} else {
			// A reused view may still hang on the container from the last onCreateView. A view can
			// have only one parent, so it is detached first; otherwise adding it again would fail.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	private void initView(View rootView) {

		initTopBar(rootView);

		btn_userinfo = (Button) rootView.findViewById(R.id.person_btn_userinfo);
		btn_changePwd = (Button) rootView
				.findViewById(R.id.person_btn_changepwd);
		btn_updata = (Button) rootView.findViewById(R.id.person_btn_updata);
		btn_about = (Button) rootView.findViewById(R.id.person_btn_about);
		btn_logoff = (Button) rootView.findViewById(R.id.person_btn_logoff);
		btn_exit = (Button) rootView.findViewById(R.id.person_btn_exit);
		btn_findpwd = (Button) rootView.findViewById(R.id.person_btn_findpwd);

		// Each button gets its own ClickListener instance, but all of them dispatch through the
		// same switch on the view id.
		btn_userinfo.setOnClickListener(new ClickListener());
		btn_changePwd.setOnClickListener(new ClickListener());
		btn_updata.setOnClickListener(new ClickListener());
		btn_about.setOnClickListener(new ClickListener());
		btn_logoff.setOnClickListener(new ClickListener());
		btn_exit.setOnClickListener(new ClickListener());
		btn_findpwd.setOnClickListener(new ClickListener());
	}

	private void initTopBar(View rootView) {
		TextView txtTitle = (TextView) rootView
				.findViewById(R.id.top_bar_txt_title);
		txtTitle.setText(R.string.tabhost_person);
		ImageButton topBtnLeft = (ImageButton) rootView
				.findViewById(R.id.top_bar_imgview_left);
		ImageButton topBtnRight = (ImageButton) rootView
				.findViewById(R.id.top_bar_imgview_right);
		topBtnRight.setVisibility(View.GONE);
		topBtnLeft.setVisibility(View.GONE);
	}

	/**
	 * Bound to the looper of the thread that creates the fragment. Messages sent from the dialog
	 * listeners are handled after the click returns, so the progress dialog already exists when it
	 * is dismissed here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 取消ProgressDialog
			if (waitDialog != null) {
				waitDialog.dismiss();
				waitDialog = null;
			}

			// -2 is logoff and -1 is exit; any other value only dismisses the dialog.
			switch (msg.what) {
			// 注销服务
				case -2 : {
					// 重新启动登录界面
					Intent intent = new Intent(getActivity(),
							LoginActivity.class);
					getActivity().startActivity(intent);
					getActivity().finish();
					// 释放资源
					System.gc();
					System.runFinalization();
				}
					break;
				// System.exit ends the whole process, taking down every activity and any service
				// running in it.
				case -1 : {
					System.exit(0);
				}
					break;
			}

		}
	};

	DialogInterface.OnClickListener logoutClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				// BUTTON1 equals the positive button set by setButton (确定). The negative button
				// from setButton2 falls to default and does nothing beyond the dialog closing
				// itself.
				case AlertDialog.BUTTON1 :
					waitDialog = ProgressDialog.show(getActivity(), "",
							"正在注销...");
					// Cancelable, so back can close the progress dialog early; the handler still
					// runs and clears the field.
					waitDialog.setCancelable(true);
					LogUtil.info("注销服务logoffListener");
					// 停止网络状态轮询服务
					PollingUtil.stopPollingService(getActivity(),
							NetWorkStateService.class,
							"com.evvovia.webservice.receivers.NetWorkStateService");
					// Polling is stopped before the message is posted, so the service is down
					// before the login screen starts.
					Message msg = new Message();
					msg.what = -2;
					handler.sendMessage(msg);
					break;
				default :
					break;
			}
		}

	};

	DialogInterface.OnClickListener closeClickListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case AlertDialog.BUTTON1 :
					// 发送关闭广播
					Intent intent = new Intent("com.sleep.close");
					// The broadcast and the polling stop must come before message -1, because
					// nothing in this code runs after System.exit.
					getActivity().sendBroadcast(intent);
					 LogUtil.info("关闭服务closeClickListener");
					// 停止网络状态轮询服务
					PollingUtil.stopPollingService(getActivity(),
							NetWorkStateService.class,
							"com.evvovia.webservice.receivers.NetWorkStateService");
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
					break;
				default :
					break;
			}
		}

	};

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.person_btn_userinfo :
					Intent intent = new Intent(activity, UserInfoActivity.class);
					startActivity(intent);
					break;
				case R.id.person_btn_changepwd :
					Intent intent_editPassword = new Intent(getActivity(),
							ChangePasswordActivity.class);
					getActivity().startActivity(intent_editPassword);
					break;
				// 修改密保
				case R.id.person_btn_findpwd :
					Intent intent_changesecurity = new Intent(getActivity(),
							ChangeSecurityActivity.class);
					getActivity().startActivity(intent_changesecurity);
					break;
				case R.id.person_btn_about :
					Intent intent_about = new Intent(getActivity(),
                            AboutActivity.class);
					getActivity().startActivity(intent_about);
					break;
				case R.id.person_btn_updata :
					VersionUtil update = new VersionUtil(getActivity());
					update.getServerVer(false);
					break;
				case R.id.person_btn_logoff : {

					// One listener serves both buttons, and only the positive one acts.
					AlertDialog logout = new AlertDialog.Builder(getActivity())
							.create();
					logout.setTitle(R.string.person_btn_system_text);
					logout.setMessage("确定要注销吗?");
					logout.setButton("确定", logoutClickListener);
					logout.setButton2("取消", logoutClickListener);
					logout.show();

				}
					break;
				case R.id.person_btn_exit : {

					AlertDialog close = new AlertDialog.Builder(getActivity())
							.create();
					close.setTitle(R.string.person_btn_system_text);
					close.setMessage("确定要退出吗?");
					close.setButton("确定", closeClickListener);
					close.setButton2("取消", closeClickListener);
					close.show();
				}
					break;

				// Reached only by a view id not listed above; every button set up in initView has
				// its own case.
				default :
					Toast.makeText(activity, R.string.no_pub,
							Toast.LENGTH_SHORT).show();
					break;
			}

		}
	}
}
