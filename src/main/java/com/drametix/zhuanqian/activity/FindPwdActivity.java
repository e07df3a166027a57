/*
 * Runs the security-question step of password recovery. The launching intent supplies the username
 * and the question text, and the user types an answer. Submitting checks that the answer is not
 * blank and that a network is available, then SubmitTask sends the username and answer to
 * validateAnsw. On success it opens UpdatePasswordActivity; otherwise it shows the server's
 * message. A static helper also returns the device's first non-loopback IPv4 address.
 */
package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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
import com.evvovia.framework.utility.Mapx;
import com.evvovia.framework.utility.StringUtil;
import com.evvovia.webservice.WSDLManager;
import com.evvovia.webservice.receivers.NetworkSercice;
import com.drametix.zhuanqian.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码页面（密保验证）
 */
public class FindPwdActivity extends Activity {
	public static final String TAG = "LoginActivity";
	private static final int ERROR = -1;
	private static final int SUCCESS = 1;
    private static final int FAIL = 0;

    private EditText login_edit_answer;
    private ImageButton login_btn_answer_cancle;
    private Button login_btn_submit;
    private TextView login_tv_question;
    private TextView getpwd;
    private ProgressDialog waitDialog;

    private WSDLManager wsdlManager;
    String phone;
    String question;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_pwd_activity);
        wsdlManager = WSDLManager.shareManager();
        // "username" holds the account being recovered and "message" the question text. initView
        // runs after these are read because it displays the question.
        phone = getIntent().getStringExtra("username");
        question = getIntent().getStringExtra("message");
        initView();
        initData();
    }	

    /** 初始化视图**/
	private void initView() {
	    login_edit_answer = (EditText) findViewById(R.id.login_edit_answer);
		login_btn_answer_cancle = (ImageButton) findViewById(R.id.login_btn_answer_cancle);
		login_btn_submit = (Button) findViewById(R.id.login_btn_submit);
		login_tv_question = (TextView) findViewById(R.id.login_tv_question);
		login_tv_question.setText(question);
		getpwd=(TextView) findViewById(R.id.getpwd);
		login_btn_answer_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears only the answer field. Nothing is sent.
				login_edit_answer.setText("");
			}
		});
		login_btn_submit.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			submit();
		}
	    });
	}

    /** 初始化数据**/
    private void initData() {
	}
    
    private void closeDialog(ProgressDialog dialog) {
        if(dialog!=null && dialog.isShowing())
         dialog.dismiss();
    }

    /** 验证规则**/
 	private boolean verifyRule() {
 		// The only rule is that the trimmed answer is not empty.
 		if (StringUtil.isEmpty(login_edit_answer.getText().toString().trim()) ) {
 			Toast.makeText(FindPwdActivity.this,"您输入的密保答案为空，请重新输入！", Toast.LENGTH_SHORT).show();
 			return false;
 		}

 		return true;
 	}

 	/** 提交**/
	private void submit() {
		if (verifyRule()) {
			boolean isNet = NetworkSercice.isNetworkAvailable(getApplicationContext());
			// Without a network nothing happens, and the user gets no message.
			if (isNet) {
			    // The answer is trimmed here the same way verifyRule checked it.
			    new SubmitTask(phone, login_edit_answer.getText().toString().trim()).execute();
			}
		}
	}

	private class SubmitTask extends AsyncTask<String, Void, String> {
		String userName,psAnsw;
		public SubmitTask(String userName, String psAnsw) {
			this.userName=userName;
			this.psAnsw=psAnsw;
		}
		protected String doInBackground(String... params) {
			// A failed call gives null, read as "" in onPostExecute. new JSONObject("") then throws
			// JSONException, which is caught and shown as a failed check.
			String result = "";
			Mapx param = new Mapx();
			param.put("userName", userName);
			param.put("psAnsw", psAnsw);
			try {
				result = wsdlManager.getDataXML(wsdlManager.getWSDLOperator(), "validateAnsw", param);
			} catch (Exception e) {LogUtil.info("用户验证密保异常 : "+e);}
			return result;
		}
		protected void onPostExecute(String result) {
			JSONObject json;
			try {
				json = new JSONObject(StringUtil.noNull(result));
				// Both "Status" and "Message" must be present. If either is missing, the catch
				// block shows the check-failed toast.
				int status = json.getInt("Status");
				String Message = json.getString("Message");
				// Only Status 1 moves on. Any other value, including 0 and -1, shows the server's
				// Message.
				if (status==SUCCESS ) {
					Intent intent = new Intent(FindPwdActivity.this,UpdatePasswordActivity.class);
    				intent.putExtra("username", phone);
    				// The answer is passed on under "message", the same key that carried the
    				// question into this activity.
    				intent.putExtra("message", psAnsw);
                    startActivity(intent);
				}else{
					Toast.makeText(FindPwdActivity.this,Message, Toast.LENGTH_SHORT).show();
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(FindPwdActivity.this, "验证密保异常", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}

	/** 获取设备当前IP**/
	static String getIpAddress() {
		try {
			// Walks the interfaces in enumeration order and returns the first IPv4 address that is
			// not loopback. IPv6 addresses are skipped. It returns null when none is found or when
			// listing the interfaces throws.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			LogUtil.trace("获取IP地址异常:"+e);
		}

		return null;
	}

}
