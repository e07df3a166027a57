/*
 * Lets the user exchange points for an Alipay payout. The item explanation and price arrive as
 * intent extras, and the user types the Alipay account twice. When verifyRule passes, a wait
 * dialog opens and, if the network is up, a CashingTask runs on a background thread. It builds an
 * order from the current user name, type "zhifubao", the account and the price, and posts it as
 * JSON to the saveCashingOrder web service. The reply's Message is shown as a toast. The
 * waitDialog field is shared by the click handler and the task, and a Status of 1 also closes the
 * screen.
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

import com.evvovia.framework.User;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.framework.utility.StringUtil;
import com.evvovia.schema.IntegralCashingOrderSchema;
import com.evvovia.webservice.WSDLManager;
import com.evvovia.webservice.receivers.NetworkSercice;
import com.drametix.zhuanqian.R;

import org.json.JSONException;
import org.json.JSONObject;

public class CashingZhifubaoRecordActivity extends Activity {

	private TextView tv_cashing_zhifubao_explain;
	private TextView tv_cashing_zhifubao_price;
	private EditText edt_cashing_zhifubao_account;
	private EditText edt_cashing_confirm_input;
	private Button btn_save;
	private ProgressDialog waitDialog;
	/**
	 * Read once in onCreate from the "Explain" and "Price" extras; they fill the labels and are
	 * copied into each CashingTask, and a missing extra is null, so the price label then reads
	 * "兑换价格:null".
	 */
	private String explain, price;

	private WSDLManager wsdlManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cashing_zhifubao_record_activity);
		wsdlManager = WSDLManager.shareManager();
		explain = getIntent().getStringExtra("Explain");
		price = getIntent().getStringExtra("Price");
		initView();
	}

	private void initView() {
		initTopBar();
		tv_cashing_zhifubao_explain = (TextView) findViewById(R.id.cashing_zhifubao_explain); // 说明
		tv_cashing_zhifubao_price = (TextView) findViewById(R.id.cashing_zhifubao_price); // 兑换价格
		edt_cashing_zhifubao_account = (EditText) findViewById(R.id.cashing_zhifubao_account);// 支付宝账户
		edt_cashing_confirm_input = (EditText) findViewById(R.id.cashing_confirm_input); // 确认支付宝账户
		tv_cashing_zhifubao_explain.setText(explain);
		tv_cashing_zhifubao_price.setText("兑换价格:" + price);

		btn_save = (Button) findViewById(R.id.zhifubao_save);
		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (verifyRule()) {
					// The dialog is shown before the network check so both branches close it.
					// Because it is cancelable, the user can dismiss it while the task still runs,
					// and closeDialog handles that. The button stays disabled until the task ends,
					// so a cancelled dialog does not let the same order be sent twice.
					waitDialog = ProgressDialog.show(CashingZhifubaoRecordActivity.this, "", "正在提交兑换信息...");
					waitDialog.setCancelable(true);
					boolean isNet = NetworkSercice
							.isNetworkAvailable(getApplicationContext());
					if (isNet) {
						// The account is read and trimmed the same way verifyRule did, so the
						// value sent is the one that matched its confirmation.
						String alipay = edt_cashing_zhifubao_account.getText().toString().trim();
						btn_save.setEnabled(false);
						new CashingTask(explain, price, alipay).execute();
					} else {
						// Without a network the dialog is dismissed, no request is made, no toast
						// appears and the button is left enabled.
						closeDialog(waitDialog);
					}
				}
			}
		});

	}

	private void initTopBar() {
		TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);
		txtTitle.setText(getString(R.string.cashing_zhifubao));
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
		String alipay = edt_cashing_zhifubao_account.getText().toString().trim();
		String alipayConfirm = edt_cashing_confirm_input.getText().toString().trim();
		if (StringUtil.isEmpty(alipay)) {
			Toast.makeText(this, getString(R.string.cashing_zhifubao_account_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (StringUtil.isEmpty(alipayConfirm)) {
			Toast.makeText(this, getString(R.string.cashing_confirm_input_empty), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!alipay.equals(alipayConfirm)) {
			Toast.makeText(this, getString(R.string.cashing_confirm), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	private class CashingTask extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Copies taken at construction, so edits made to the fields while the request runs do not
		 * change it.
		 */
		String explain, price, alipay;

		public CashingTask(String explain,String price, String alipay) {
			super();
			this.explain = explain;
			this.price = price;
			this.alipay = alipay;
		}

		@Override
		protected JSONObject doInBackground(String... params) {

			Mapx<String, String> param = new Mapx<String, String>();
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonResult = null;
			try {
				IntegralCashingOrderSchema cashingOrderSchema = new IntegralCashingOrderSchema();
				cashingOrderSchema.setName(explain);
				cashingOrderSchema.setUserName(User.getUserName());
				cashingOrderSchema.setType("zhifubao");
				cashingOrderSchema.setAlipay(alipay);
				cashingOrderSchema.setCurrency(price);
				// The request is nested: the schema's toString becomes the string value of
				// "MainSet", and that whole object is serialized into the single "Request"
				// parameter.
				jsonObject.put("MainSet", cashingOrderSchema.toString());
				param.put("Request", jsonObject.toString());

				// Blocking call on the background thread; any exception from building the request
				// through parsing a non-JSON reply is caught, leaving jsonResult null for
				// onPostExecute.
				String result = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(),"saveCashingOrder", param);
				LogUtil.info("提交兑换单webservice返回数据:"+result);
				jsonResult = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonResult;
		}

		@SuppressWarnings("unused")
		@Override
		protected void onPostExecute(JSONObject result) {
			// Dialog and button are restored before the cancel/finishing check, so they are reset
			// even when the reply is then ignored.
			closeDialog(waitDialog);
			btn_save.setEnabled(true);
			if (isCancelled() || CashingZhifubaoRecordActivity.this.isFinishing()) {
				return;
			}
			// no usable response from the service
			if (result == null) {
				Toast.makeText(CashingZhifubaoRecordActivity.this, "提交兑换信息失败", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// A missing or non-numeric Status throws JSONException, which is caught below with
				// no toast; Status 1 shows the message and closes the screen, 0 shows it and stays
				// open, and any other value shows nothing.
				int status = result.getInt("Status");
				String msg = null;
				switch (status) {
				case 1:
					msg = result.getString("Message");
					Toast.makeText(CashingZhifubaoRecordActivity.this, msg, Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 0:
					msg = result.getString("Message");
					Toast.makeText(CashingZhifubaoRecordActivity.this, msg, Toast.LENGTH_SHORT).show();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Null or already-dismissed dialogs are skipped, so calling this after the user cancelled the
	 * dialog does nothing.
	 */
	private void closeDialog(ProgressDialog waitDialog) {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

}
