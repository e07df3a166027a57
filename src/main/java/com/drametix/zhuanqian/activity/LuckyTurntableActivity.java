package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovia.framework.User;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.webservice.WSDLManager;
import com.evvovia.webservice.receivers.NetworkSercice;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.util.IntentUtil;
import com.drametix.zhuanqian.util.ProgressDialog;

import org.json.JSONObject;

/**
 * 幸运转盘：先查今日剩余抽奖次数，有次数再抽奖，奖品由服务器选出并入账
 */
public class LuckyTurntableActivity extends Activity {
	private static final int SUCCESS = 1;

	private ImageView startBtn; // 开始按钮
	private TextView tvMsg; // 抽奖结果
	private WSDLManager wsdlManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucky_pan);
		wsdlManager = WSDLManager.shareManager();
		initView();
	}

	private void initView() {
		initTopBar();
		startBtn = (ImageView) findViewById(R.id.id_start_btn);
		tvMsg = (TextView) findViewById(R.id.tv_msg);
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isNet = NetworkSercice.isNetworkAvailable(getApplicationContext());
				// 无网络时不发送请求
				if (isNet) {
					ProgressDialog.show(LuckyTurntableActivity.this);
					new FreeLotteryTask().execute();
				}
			}
		});
	}

	private void initTopBar() {
		TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);
		txtTitle.setText("幸运转盘");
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

	// 获取今日剩余抽奖次数
	private class FreeLotteryTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			Mapx param = new Mapx();
			param.put("userName", User.getUserName());
			String count = null;
			try {
				count = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), IntentUtil.Free_Lottery, param);
			} catch (Exception e) {
				LogUtil.trace("获取抽奖次数错误 : " + e);
			}
			return count;
		}

		@Override
		protected void onPostExecute(String result) {
			if (isCancelled() || isFinishing()) {
				ProgressDialog.dismiss();
				return;
			}
			double count;
			try {
				count = Double.parseDouble(result.trim());
			} catch (Exception e) {
				ProgressDialog.dismiss();
				Toast.makeText(LuckyTurntableActivity.this, "获取抽奖次数失败", Toast.LENGTH_SHORT).show();
				return;
			}
			if (count <= 0) {
				ProgressDialog.dismiss();
				Toast.makeText(LuckyTurntableActivity.this, "今日抽奖次数已用完", Toast.LENGTH_SHORT).show();
			} else {
				new LotteryTask().execute();
			}
			super.onPostExecute(result);
		}
	}

	// 抽奖
	private class LotteryTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... params) {
			Mapx param = new Mapx();
			param.put("userName", User.getUserName());
			String result = null;
			try {
				result = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), IntentUtil.Save_Lottery, param);
			} catch (Exception e) {
				LogUtil.trace("抽奖错误 : " + e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			ProgressDialog.dismiss();
			if (isCancelled() || isFinishing()) {
				return;
			}
			try {
				JSONObject json = new JSONObject(result);
				int status = json.getInt("Status");
				String message = json.getString("Message");
				tvMsg.setText(message);
				if (status != SUCCESS) {
					Toast.makeText(LuckyTurntableActivity.this, message, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				LogUtil.info("抽奖异常 : " + e);
				Toast.makeText(LuckyTurntableActivity.this, "抽奖失败", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
}
