/*
 * Lets the user place a Q-coin exchange order for one item. The item's explanation and price come
 * from the launching intent and are shown on screen. The save button checks the two typed QQ
 * numbers with verifyRule and, if the network is available, starts CashingTask. The task sends an
 * IntegralCashingOrderSchema of type "qbi" to the saveCashingOrder web service off the main thread
 * and parses the reply as JSON. onPostExecute closes the shared waitDialog, re-enables the button
 * and reports the server's Message, closing the screen on Status 1.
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
import com.evvovia.framework.utility.VerifyRule;
import com.evvovia.schema.IntegralCashingOrderSchema;
import com.evvovia.webservice.WSDLManager;
import com.evvovia.webservice.receivers.NetworkSercice;
import com.drametix.zhuanqian.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换Q币记录
 * @className CashingQbiRecordActivity
 *
 */
public class CashingQbiRecordActivity extends Activity {
	private Button btn_save;
	private WSDLManager wsdlManager;
	/**
	 * Replaced on each valid click and closed through closeDialog, either right away when there is
	 * no network or when the task finishes.
	 */
	private ProgressDialog waitDialog;
	/**
	 * Taken from the intent's "Explain" and "Price" extras; each CashingTask uses them as the
	 * order's name and currency.
	 */
	private String explain;
	private String price;
	private EditText edt_cashing_qbi_account;
	private EditText edt_cashing_confirm_input;
	private TextView tv_cashing_qbi_explain;
	private TextView tv_cashing_qbi_price;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cashing_qbi_record_activity);
		wsdlManager = WSDLManager.shareManager();
		explain = getIntent().getStringExtra("Explain");
		price = getIntent().getStringExtra("Price");
		initView();
	}

	private void initView() {
		initTopBar();
		tv_cashing_qbi_explain = (TextView) findViewById(R.id.cashing_qbi_explain);
		tv_cashing_qbi_price = (TextView) findViewById(R.id.cashing_qbi_price);
		edt_cashing_qbi_account = (EditText) findViewById(R.id.cashing_qbi_account);
		edt_cashing_confirm_input = (EditText) findViewById(R.id.cashing_confirm_input);
		tv_cashing_qbi_explain.setText(explain);
		tv_cashing_qbi_price.setText("兑换价格:" + price);
		btn_save = (Button) findViewById(R.id.qbi_save);
		// Nothing is sent unless verifyRule passes. Each valid click shows a new dialog and starts
		// a new task; the button stays disabled until that task ends.
		btn_save.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (verifyRule()) {
					waitDialog = ProgressDialog.show(
							CashingQbiRecordActivity.this, "", "正在提交兑换信息...");
					// Back can dismiss the dialog, but the request keeps running and the button
					// stays disabled until onPostExecute.
					waitDialog.setCancelable(true);
					boolean isNet = NetworkSercice
							.isNetworkAvailable(getApplicationContext());
					if (isNet) {
						String qq = edt_cashing_qbi_account.getText()
								.toString().trim();
						btn_save.setEnabled(false);
						new CashingTask(explain, price, qq).execute();
					} else {
						// With no network the dialog is closed immediately and nothing is shown to
						// the user.
						closeDialog(waitDialog);
					}
				}
			}
		});
	}

	private void initTopBar() {
		TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);
		txtTitle.setText(getString(R.string.cashing_qbi));
		ImageButton topBtnLeft = (ImageButton) findViewById(R.id.top_bar_imgview_left);
		topBtnLeft.setImageResource(R.drawable.back_top);
		topBtnLeft.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		ImageButton topBtnRight = (ImageButton) findViewById(R.id.top_bar_imgview_right);
		topBtnRight.setVisibility(View.GONE);
	}

	/**
	 * 校验
	 */
	private boolean verifyRule() {
		// Validation stops at the first failing rule and toasts only that one: the QQ number is
		// empty or invalid, then the confirmation is empty, then the two do not match. Both values
		// are trimmed, so "12345" and "12345 " match and the method returns true.
		boolean result = false;
		String qq = edt_cashing_qbi_account.getText().toString().trim();
		String qqConfirm = edt_cashing_confirm_input.getText().toString()
				.trim();
		if (StringUtil.isEmpty(qq) || !VerifyRule.isQQValid(qq)) {
			Toast.makeText(this, getString(R.string.cashing_qbi_account_empty),
					Toast.LENGTH_SHORT).show();
		} else {
			if (StringUtil.isEmpty(qqConfirm)) {
				Toast.makeText(this,
						getString(R.string.cashing_confirm_input_empty),
						Toast.LENGTH_SHORT).show();
			} else {
				if (!qq.equals(qqConfirm)) {
					Toast.makeText(this, getString(R.string.cashing_confirm),
							Toast.LENGTH_SHORT).show();
				} else {
					result = true;
				}
			}
		}
		return result;
	}
	private void closeDialog(ProgressDialog waitDialog) {
		// Handles a dialog that is null or already dismissed.
		if (waitDialog != null) {
			if (waitDialog.isShowing())
				waitDialog.dismiss();
		}
	}

	/**
	 * All inputs arrive through the constructor; execute() is called with no arguments, so params
	 * goes unused.
	 */
	private class CashingTask extends AsyncTask<String, Void, JSONObject> {
		String explain;
		String price;
		String qq;

		public CashingTask(String explain, String price, String qq) {
			this.explain = explain;
			this.price = price;
			this.qq = qq;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			Mapx param = new Mapx();
			JSONObject jsonObject_request = new JSONObject();
			JSONObject jsonObject_return = null;
			// A failure anywhere in this block, including a reply that is not valid JSON, is
			// caught and leaves the result null, so onPostExecute shows the failure toast.
			try {
				IntegralCashingOrderSchema schema = new IntegralCashingOrderSchema();
				schema.setName(explain);
				schema.setUserName(User.getUserName());
				schema.setType("qbi");
				schema.setQQ(qq);
				schema.setCurrency(price);
				// The schema's string form is wrapped in a JSON object under "MainSet" and then
				// sent as the "Request" parameter.
				jsonObject_request.put("MainSet", schema.toString());
				param.put("Request", jsonObject_request.toString());
				String data = wsdlManager.getDataXML(
						wsdlManager.getIntegralWsdlURL(), "saveCashingOrder",
						param);
				LogUtil.info("提交兑换单webservice返回数据:" + data);
				jsonObject_return = new JSONObject(data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonObject_return;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			closeDialog(waitDialog);
			// Runs before the early returns, so the button is usable again after every outcome.
			btn_save.setEnabled(true);
			// A cancelled task or a closing activity ends silently, with no toast.
			if (isCancelled() || isFinishing()) {
				return;
			}
			if (result == null) {
				Toast.makeText(CashingQbiRecordActivity.this, "提交兑换信息失败", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// On Status 0 the Message is shown and the form stays open; on 1 it is shown and
				// the screen closes; other values show nothing. A missing key throws a
				// JSONException that is caught below without a toast.
				switch (result.getInt("Status")) {
				case 0:
					Toast.makeText(CashingQbiRecordActivity.this,
							result.getString("Message"), Toast.LENGTH_SHORT)
							.show();
					break;
				case 1:
					Toast.makeText(CashingQbiRecordActivity.this,
							result.getString("Message"), Toast.LENGTH_SHORT)
							.show();
					finish();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
}
