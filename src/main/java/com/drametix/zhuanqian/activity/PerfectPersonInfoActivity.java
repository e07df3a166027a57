/*
 * Collects a nickname, sex and birthday and saves them through a web-service call, then either
 * closes or goes on to report a finished task. The submit button checks the three fields and
 * starts ChangeUserInfoTask, which sends them with the user name and the phone's device ID. When
 * that reply has a Status of 1, the isfinish extra decides the next step. If it is false,
 * NovicesTask reports task 41, and a Status of 1 there dims the window to half alpha and shows a
 * popup anchored at the birthday field, whose button closes the activity. Both replies are parsed
 * as JSON objects carrying Status and Message.
 */
package com.drametix.zhuanqian.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovia.framework.User;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.framework.utility.StringUtil;
import com.evvovia.webservice.WSDLManager;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善个人资料
 */
public class  PerfectPersonInfoActivity extends BaseActivity {

	private TextView rightTitle;
	private EditText nick;
	private EditText sex;
	private EditText birthday;
	private Button submit;
	private WSDLManager wsdlManager;
    /**
     * Read from the isfinish extra, false when absent; true makes a successful save end the
     * activity instead of starting NovicesTask.
     */
    private boolean isfinish;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_personinfo_activity);
		wsdlManager = WSDLManager.shareManager();
		isfinish = getIntent().getBooleanExtra("isfinish", false);
		// initHead and initView both look up views in the layout, so they must run after
		// setContentView.
		initHead();
		initView();
	}
	/**
	 * 初始化布局
	 */
	private void initView() {
		nick = (EditText) findViewById(R.id.nick);
		sex = (EditText) findViewById(R.id.sex);
		birthday = (EditText) findViewById(R.id.birthday);
		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are checked in the order nick, sex, birthday, and only the first empty
				// one is reported. Values are trimmed first, so spaces alone are checked as an
				// empty string. The request starts only when all three pass.
				if (StringUtil.isEmpty(nick.getText().toString().trim())) {
					ToastUtil.showToast(PerfectPersonInfoActivity.this, "昵称不能为空，请重新输入...");
				} else if (StringUtil.isEmpty(sex.getText().toString().trim())) {
					ToastUtil.showToast(PerfectPersonInfoActivity.this, "性别不能为空，请重新输入...");
				} else if (StringUtil.isEmpty(birthday.getText().toString()
						.trim())) {
					ToastUtil.showToast(PerfectPersonInfoActivity.this, "生日不能为空，请重新输入...");
				} else {
					new ChangeUserInfoTask().execute();
				}
			}
		});
	}
	/**
	 * 初始化标题
	 */
	private void initHead() {
		ImageButton imgBtnRight = (ImageButton) findViewById(R.id.top_bar_imgview_right);
		ImageButton imgBtnLeft = (ImageButton) findViewById(R.id.top_bar_imgview_left);
		TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);
		rightTitle = (TextView) findViewById(R.id.top_bar_right_txt_title);
		// Only the title and the left back button stay visible; the right text and the right image
		// button are hidden.
		rightTitle.setVisibility(View.GONE);
		txtTitle.setText("个人资料");
		imgBtnLeft.setVisibility(View.VISIBLE);
		imgBtnLeft.setImageResource(R.drawable.back_top);
		imgBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PerfectPersonInfoActivity.this.finish();
			}
		});
		imgBtnRight.setVisibility(View.GONE);
	}
	/**
	 * 弹出新手任务完成的窗口
	 */
	private void showPopupWindow(View view) {

		// 一个自定义的布局，作为显示的内容
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.perfect_popwindow, null);
		Button button = (Button) contentView.findViewById(R.id.bt_perfect);

        // Focusable with outside touch off, so only the bt_perfect button or the back key closes
        // it. Either way the dismiss listener restores the window alpha dimmed before showing; the
        // button also finishes the activity.
        final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(false);// 不允许在外点击消失
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1);// 恢复窗体不透明
			}
		});
		// 动画效果 从小到大，从透明到不透明
		popupWindow.showAsDropDown(view);
		// The set animates the anchor view passed in, not the popup. Both parts run 500 ms, and
		// the scale grows from half size about the anchor's left edge and vertical middle.
		// AnimationSet(false) lets each part keep its own interpolator.
		AlphaAnimation aa = new AlphaAnimation(0, 1);
		aa.setDuration(500);
		ScaleAnimation sa = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(500);
		AnimationSet as = new AnimationSet(false);
		as.addAnimation(aa);
		as.addAnimation(sa);
		view.startAnimation(as);
		button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						// dismiss already runs the dismiss listener, which sets alpha to 1, so
						// this call only repeats it before the activity finishes.
						backgroundAlpha(1);// 恢复窗体不透明
						PerfectPersonInfoActivity.this.finish();
					}
				});
	}
	/**
	 * 新手任务请求
	 */
	private class NovicesTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			TelephonyManager tm = (TelephonyManager) PerfectPersonInfoActivity.this
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceID = tm.getDeviceId();
			Mapx param = new Mapx();
			// A failed call gives null (getDataXML catches its errors), and onPostExecute then
			// changes nothing on screen.
			String result = "";
			// Task id 41 goes with the user name and device ID to the completeTask operation at
			// the integral service URL.
			param.put("taskId ", "41");
			param.put("userName", User.getUserName());
			param.put("deviceID", deviceID);
			try {
				result = wsdlManager.getDataXML(wsdlManager
						.getIntegralWsdlURL(), "completeTask", param);
			} catch (Exception e) {
				LogUtil.trace("获得状态错误 : " + e);
			}
			// If getDataXML throws, the exception is only traced and the empty string is returned,
			// which onPostExecute then fails to parse as JSON.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {

				try {
					JSONObject json = new JSONObject(result);
					int status = json.getInt("Status");
					String message = json.getString("Message");
					// Status 1 leads to the dimmed popup, whose button ends the activity; any
					// other status shows the server's Message and ends the activity at once.
					if (status == 1) {
						backgroundAlpha(0.5f);// 设置窗体半透明
						showPopupWindow(birthday);
					} else {
						ToastUtil.showToast(PerfectPersonInfoActivity.this,
								message);
						PerfectPersonInfoActivity.this.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			super.onPostExecute(result);
		}

	}
	/**
	 * 完善用户信息请求
	 */
	private class ChangeUserInfoTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			TelephonyManager tm = (TelephonyManager) PerfectPersonInfoActivity.this
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceID = tm.getDeviceId();
			Mapx param = new Mapx();
			String result = "";
			// Field values are read again here and trimmed as in the click check.
			param.put("userName ", User.getUserName());
			param.put("sex", sex.getText().toString().trim());
			param.put("nickName", nick.getText().toString().trim());
			param.put("birthDay", birthday.getText().toString().trim());
			try {
				result = wsdlManager.getDataXML(wsdlManager
						.getWSDLOperator(), "changeUserInfo",
						param);
			} catch (Exception e) {
				LogUtil.trace("获得状态错误 : " + e);
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			// A null reply shows the save-failed toast; an empty or non-JSON reply goes to the
			// JSONException branch instead.
			if (result != null) {

				try {
					JSONObject json = new JSONObject(result);
					int status = json.getInt("Status");
					String message = json.getString("Message");
					// On success, isfinish picks the path: true shows Message and closes, while
					// false starts NovicesTask and leaves the screen open until that task answers.
					if (status == 1) {
						if(isfinish){
						ToastUtil.showToast(
								PerfectPersonInfoActivity.this, message);
						PerfectPersonInfoActivity.this.finish();
						}else{
							new NovicesTask().execute();
						}

					} else {
						// A failed save keeps the activity open and shows the server's Message.
						Toast.makeText(PerfectPersonInfoActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					// A bad reply is only printed, and the form stays as it is.
					e.printStackTrace();
				}

			} else {
				ToastUtil.showToast(PerfectPersonInfoActivity.this, "保存个人资料失败，请重试...");
			}
			super.onPostExecute(result);
		}

	}
	/** 设置屏幕透明度0.0-1.0 1表示完全不透明,0表示完全透明 */
	public void backgroundAlpha(float bgAlpha) {
		// The fetched attributes are changed and then set back on the window, because editing the
		// LayoutParams alone does not apply them. For example, 0.5f halves the opacity of the
		// whole activity window behind the popup.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}
}
