/*
 * Shows a phone-credit exchange screen in which the Title extra picks the card name and its price.
 * The charge button checks that price against the taskCurrency balance and validates the phone
 * number. It then sends a cashing order through CashingTask to the saveCashingOrder web service.
 * The phone number starts as the user name and can be replaced through an edit panel whose text is
 * copied into tv_phone. Ten buttons open an offer wall named by their view tag, and two more only
 * show a notice. The charge button stays disabled while an order is in flight, and CashingTask
 * re-enables it and finishes the screen on status 1.
 */
package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovia.framework.User;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.framework.utility.StringUtil;
import com.evvovia.framework.utility.VerifyRule;
import com.evvovia.schema.IntegralCashingOrderSchema;
import com.evvovia.schema.IntegralContractSchema;
import com.evvovia.webservice.WSDLManager;
import com.evvovia.webservice.receivers.NetworkSercice;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.util.WallUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话费选择界面 title=30元话费补贴.50元话费补贴.100元话费补贴
 */
public class TaskActivity extends Activity{
	private Button btn_task_rmb_1;
	private Button btn_task_rmb_2;
	private Button btn_task_rmb_3;
	private Button btn_task_rmb_4;
	private Button btn_task_rmb_5;
	private Button btn_task_rmb_6;
	private Button btn_task_rmb_7;
	private Button btn_task_rmb_8;
	private Button btn_task_rmb_9;
	private Button btn_task_rmb_10;
	private Button btn_task_rmb_11;
	private Button btn_task_rmb_12;
	
	private String title;
	private String explain;
	/**
	 * Cost in balance units as a decimal string; the charge button parses it for the balance check
	 * and sends it as the order currency.
	 */
	private String price;
	private Button bt_phone;
	private Button bt_phone_submit;
	private Button bt_charge;
	private EditText et_phone;
	TextView tv_phone;
	private LinearLayout layout_phone;
	private LinearLayout layout_updatephone;

	TextView rightTitle;
	private WallUtil wallUtil;
	
	private String contractType;
	private String taskType;
	
	private IntegralContractSchema contractSchema;
	private WSDLManager wsdlManager;
	
	private ProgressDialog waitDialog;
	
	/**
	 * Balance from the taskCurrency extra; 0 when the extra is absent, so every price is then too
	 * high.
	 */
	private Double taskCurrency;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.task_activity);
		wallUtil = new WallUtil(this);
		wsdlManager = WSDLManager.shareManager();
		contractSchema = new IntegralContractSchema();
		title = this.getIntent().getStringExtra("Title");
		contractType = this.getIntent().getStringExtra("ContractType"); 
		taskType = this.getIntent().getStringExtra("TaskType"); 
		taskCurrency = this.getIntent().getDoubleExtra("taskCurrency",0);
		// initTopBar must run before initView because it sets explain and price from the title,
		// and the charge button uses them.
		initTopBar();
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	/**
	 * 初化始title
	 */
	private void initTopBar() {
		ImageButton imgBtnRight = (ImageButton) findViewById(R.id.top_bar_imgview_right);
		ImageButton imgBtnLeft = (ImageButton) findViewById(R.id.top_bar_imgview_left);
		TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);
		rightTitle = (TextView)findViewById(R.id.top_bar_right_txt_title);
		rightTitle.setVisibility(View.GONE);
		txtTitle.setText(title);
		imgBtnLeft.setVisibility(View.VISIBLE);
		imgBtnLeft.setImageResource(R.drawable.back_top);
		imgBtnLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		imgBtnRight.setVisibility(View.GONE);
		
		// Only the exact 30 and 50 titles are matched; any other title falls to the 100-yuan card
		// priced 100000.
		if(title.equals("30元话费补贴")){
			explain = "充值卡30元";
			price = "30000";
		}else if(title.equals("50元话费补贴")){
			explain = "充值卡50元";
			price = "50000";
		}else{
			explain = "充值卡100元";
			price = "100000";
		}
	}

	/**
	 * 初始化界面布局
	 */
	private void initView() {
		btn_task_rmb_1 = (Button) findViewById(R.id.task_rmb_1);
		btn_task_rmb_2 = (Button) findViewById(R.id.task_rmb_2);
		btn_task_rmb_3 = (Button) findViewById(R.id.task_rmb_3);
		btn_task_rmb_4 = (Button) findViewById(R.id.task_rmb_4);
		btn_task_rmb_5 = (Button) findViewById(R.id.task_rmb_5);
		btn_task_rmb_6 = (Button) findViewById(R.id.task_rmb_6);
		btn_task_rmb_7 = (Button) findViewById(R.id.task_rmb_7);
		btn_task_rmb_8 = (Button) findViewById(R.id.task_rmb_8);
		btn_task_rmb_9 = (Button) findViewById(R.id.task_rmb_9);
		btn_task_rmb_10= (Button) findViewById(R.id.task_rmb_10);
		btn_task_rmb_11= (Button) findViewById(R.id.task_rmb_11);
		btn_task_rmb_12= (Button) findViewById(R.id.task_rmb_12);
		
		bt_phone = (Button) findViewById(R.id.bt_phone);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		bt_phone_submit = (Button) findViewById(R.id.bt_phone_submit);
		bt_charge = (Button) findViewById(R.id.bt_charge);
		et_phone = (EditText) findViewById(R.id.et_phone);
		layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
		layout_updatephone = (LinearLayout) findViewById(R.id.layout_updatephone);

		// Buttons 1 to 10 share one listener that reads the view tag, so each needs a tag in the
		// layout.
		btn_task_rmb_1.setOnClickListener(new ClickListener());
		btn_task_rmb_2.setOnClickListener(new ClickListener());
		btn_task_rmb_3.setOnClickListener(new ClickListener());
		btn_task_rmb_4.setOnClickListener(new ClickListener());
		btn_task_rmb_5.setOnClickListener(new ClickListener());
		btn_task_rmb_6.setOnClickListener(new ClickListener());
		btn_task_rmb_7.setOnClickListener(new ClickListener());
		btn_task_rmb_8.setOnClickListener(new ClickListener());
		btn_task_rmb_9.setOnClickListener(new ClickListener());
		btn_task_rmb_10.setOnClickListener(new ClickListener());
		
		btn_task_rmb_11.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(TaskActivity.this, "开发中，暂未发布。。。",
						Toast.LENGTH_SHORT).show();
			}
		});
		btn_task_rmb_12.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(TaskActivity.this, "开发中，暂未发布。。。",
						Toast.LENGTH_SHORT).show();
			}
		});

		// The user name is the default recharge number; like a typed number, it is validated only
		// when charging.
		String mobile = User.getUserName();
		tv_phone.setText(mobile);
		
		bt_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layout_phone.setVisibility(View.GONE);
				layout_updatephone.setVisibility(View.VISIBLE);
			}
		});
		bt_phone_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				layout_phone.setVisibility(View.VISIBLE);
				layout_updatephone.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//自动隐藏键盘
				// The typed number is copied without checks; verifyRule checks it when charging.
				tv_phone.setText(et_phone.getText().toString());
			}
		});
		
		bt_charge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: title 50元话费补贴 gives price 50000; with a balance of 40000.0, 50000 >
				// 40000 and the low-balance toast shows, while a balance of 50000.0 goes on to
				// validation.
				if(Integer.valueOf(price) > taskCurrency){
					Toast.makeText(TaskActivity.this, "您的余额不足...", Toast.LENGTH_SHORT).show();
				}else{
					if (verifyRule()) {
						waitDialog = ProgressDialog.show(TaskActivity.this, "", "正在提交兑换信息...");
						// Cancelling the dialog does not stop CashingTask or re-enable the button;
						// only onPostExecute re-enables it.
						waitDialog.setCancelable(true);
						boolean isNet = NetworkSercice.isNetworkAvailable(getApplicationContext());
						if(isNet){
							String mobile = tv_phone.getText().toString().trim();
							// 提交结束前不能再次提交
							bt_charge.setEnabled(false);
							new CashingTask(explain, price, mobile).execute();
						}else{
							// Offline, the dialog closes with no message and the button stays
							// enabled.
							closeDialog(waitDialog);
						}
						
					}
				}
			}
		});
	}
	
	// 充值话费验证
	private boolean verifyRule() {
		boolean flag = false;
		String mobile = tv_phone.getText().toString().trim();//手机号码
		// An empty number and a malformed number show the same message.
		if (StringUtil.isEmpty(mobile)) {
			Toast.makeText(this,getString(R.string.cashing_huafei_account_empty), Toast.LENGTH_SHORT).show();
		} else if (!VerifyRule.isMobileValid(mobile)) {
			Toast.makeText(this,getString(R.string.cashing_huafei_account_empty), Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}
	
	/**
	 * 任务界面所有的按钮监听事件
	 */
	private class ClickListener implements View.OnClickListener {

		public void onClick(View v) {
			// Passes the tag text and the fixed RMB argument to WallUtil.
			wallUtil.showOfferWall(v.getTag().toString(),"RMB");
		}

	}

	private class CashingTask extends
			AsyncTask<String, Void, JSONObject> {

		String mobile;
		String price;
		String explain;

		public CashingTask(String explain,String price,String mobile) {
			this.explain = explain;
			this.price = price;
			this.mobile = mobile;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			Mapx param = new Mapx();
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonResult = null;
			try {
				// The order has type huafei, the card name derived from the title, and the price
				// string as its currency.
				IntegralCashingOrderSchema cashingOrderSchema = new IntegralCashingOrderSchema();
				cashingOrderSchema.setName(explain);
				cashingOrderSchema.setUserName(User.getUserName());
				cashingOrderSchema.setType("huafei");
				cashingOrderSchema.setMobile(mobile);
				cashingOrderSchema.setCurrency(price);
				jsonObject.put("MainSet", cashingOrderSchema.toString());
				// The order's string form is sent under MainSet, and the whole object as the
				// Request parameter.
				param.put("Request", jsonObject.toString());
				String result = wsdlManager.getDataXML(
					wsdlManager.getIntegralWsdlURL(), "saveCashingOrder", param);
				LogUtil.info("提交兑换单webservice返回数据:"+result);
				// A reply that is not JSON, or any failure above, leaves jsonResult null, which
				// onPostExecute reports as a failed order.
				jsonResult = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonResult;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			closeDialog(waitDialog);
			// Re-enabled before the early returns, so a dropped or failed result still allows
			// another submit.
			bt_charge.setEnabled(true);

			// Status 1 shows the message and closes this screen. Status 0 shows the message and
			// stays. Any other status shows nothing, and a null result shows that the order failed.
			if (isCancelled() || isFinishing())
				return;
			if (result == null) {
				Toast.makeText(TaskActivity.this, "提交兑换信息失败", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				switch (result.getInt("Status")) {
				case 0:
					Toast.makeText(TaskActivity.this, result.getString("Message"),Toast.LENGTH_SHORT).show();	
					break;
				case 1:
					Toast.makeText(TaskActivity.this, result.getString("Message"),Toast.LENGTH_SHORT).show();			       
					finish();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);

		}

	}

	/**
	 * Dismisses only a dialog that exists and is showing, so the offline path and onPostExecute
	 * can both call it.
	 */
	private void closeDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
}
