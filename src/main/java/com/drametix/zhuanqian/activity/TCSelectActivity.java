/*
 * Lets the user enter a mobile number, pick its operator and a package, and save them before
 * opening Applicationversion2Activity. Typing the eleventh character starts GetMobileTask. It
 * loads any saved record through the getMobile web service and preselects the operator and package
 * from it, or else picks the operator that MobileUtil derives from the number. Choosing an
 * operator refills the package spinner from a string array for that operator. The mobileSchema
 * field is shared: both background tasks replace it, and the operator listener reads its package
 * to restore the selection after rebuilding the list. Saving sends the record with SaveMobileTask
 * unless the lookup found one, then opens the next screen at once.
 */
package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovia.framework.User;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.framework.utility.StringUtil;
import com.evvovia.framework.utility.VerifyRule;
import com.evvovia.schema.IntegralMobileSchema;
import com.evvovia.webservice.WSDLManager;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.util.MobileUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机选择界面
 */
public class TCSelectActivity extends Activity {
	private WSDLManager wsdlManager;
	/**
	 * Values of the Status field in a web-service reply; SaveMobileTask shows the reply message
	 * for SUCCESS and FAIL.
	 */
	private static final int SUCCESS = 1;
	private static final int FAIL = 0;
	private static final int ERROR = -1;
	
	private EditText edt_tc_mobile;
	private Spinner spn_tc_oper;
	private Spinner spn_tc_pack;
	private Button btn_tc_save;
	
	private ArrayAdapter<CharSequence> adapterOper = null;
	private ArrayAdapter<CharSequence> adapterPack = null;
	
	/**
	 * Record most recently loaded by GetMobileTask or built by SaveMobileTask; the operator
	 * listener restores its package after rebuilding the package list.
	 */
	private IntegralMobileSchema mobileSchema = new IntegralMobileSchema();
	
	/**
	 * Closed when a save finishes; closeDialog accepts a null dialog.
	 */
	private ProgressDialog waitDialog;
	
	/**
	 * Set by each lookup: true when it finds a saved record for the number, false when it does
	 * not. While it is true, saving skips the server write and only opens the next screen.
	 */
	private boolean isDBMobile = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tc_select_activity);
		wsdlManager = WSDLManager.shareManager();
		// Listeners are attached in initView before initData sets the operator adapter, so the
		// spinner's first selection already fills the package list.
		initView();
		initData();
	}

	private void initView() {
		initTopBar();
		edt_tc_mobile= (EditText) findViewById(R.id.tc_mobile);
		spn_tc_oper = (Spinner) findViewById(R.id.tc_oper);
		spn_tc_pack = (Spinner) findViewById(R.id.tc_pack);
		btn_tc_save = (Button) findViewById(R.id.tc_save);
		edt_tc_mobile.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			protected Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String mobile = s.toString();
				// 输入满11位时查询该号码已保存的套餐
				if(mobile.length() == 11) {
					// Runs each time the text reaches exactly 11 characters, so deleting and
					// retyping a digit starts another lookup; each lookup overwrites mobileSchema
					// and isDBMobile when it completes.
					new GetMobileTask(s.toString()).execute();
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		spn_tc_oper.setOnItemSelectedListener(new OperItemSelectedListener());

		btn_tc_save.setOnClickListener(new ClickListener());
	}
	
	private void initTopBar(){
		TextView txt_top = (TextView)findViewById(R.id.top_bar_txt_title);
		txt_top.setText(R.string.tc_select);
		ImageButton topBtnLeft = (ImageButton) findViewById(R.id.top_bar_imgview_left);
		topBtnLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Opens UserInfoActivity as a new screen rather than finishing this one.
				Intent intent = new Intent(TCSelectActivity.this,UserInfoActivity.class);
				startActivity(intent);
			}
		});
		ImageButton topBtnRight = (ImageButton) findViewById(R.id.top_bar_imgview_right);
		topBtnRight.setVisibility(View.GONE);
	}
	
	private void initData(){
		// These operator names must equal 联通, 电信 or 移动 exactly for OperItemSelectedListener to
		// find a package list.
		String[] items = getResources().getStringArray(R.array.tc_operator);
		
		adapterOper = new ArrayAdapter<CharSequence>(this,
				android.R.layout.select_dialog_item,items);
		spn_tc_oper.setAdapter(adapterOper);
		spn_tc_oper.setPrompt("选择运营商");
	}
	
	// 验证
	private boolean verifyRule() {
		// Only the trimmed number is checked here; the save handler reads the untrimmed text
		// again.
		String mobile = edt_tc_mobile.getText().toString().trim();
		boolean flag = false;

		if (!VerifyRule.isMobileValid(mobile)) {
			Toast.makeText(this,
					getString(R.string.cashing_huafei_account_empty),Toast.LENGTH_SHORT).show();
		}else{
			flag = true;
		}
			
		return flag;
	}
	
	/**
	 * Scans the adapter and selects the first item whose toString equals value, with animation;
	 * when StringUtil.isNotEmpty rejects value, or no item matches, the current selection is left
	 * unchanged. Example: with items A, B and C, value B selects position 1.
	 */
	public static void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
		if (StringUtil.isNotEmpty(value)) {
			SpinnerAdapter spnAdapter = spinner.getAdapter();
			int k = spnAdapter.getCount();
			for (int i = 0; i < k; i++) {
				if (value.equals(spnAdapter.getItem(i).toString())) {
					spinner.setSelection(i, true);// 默认选中项
					return;
				}
			}
		}
	}
	
	private class ClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tc_save:
				if (verifyRule()) {
					String tcMobile = edt_tc_mobile.getText().toString();
					String tcOper = spn_tc_oper.getSelectedItem().toString();
					String tcPack = spn_tc_pack.getSelectedItem().toString();
					// A number found by the lookup is not written again; only numbers without a
					// saved record go to saveMobile.
					if (!isDBMobile)
						new SaveMobileTask(tcMobile, tcOper, tcPack).execute();
					// The next screen opens right away, without waiting for the save, and receives
					// the number and the package as extras.
					Intent intent = new Intent(TCSelectActivity.this,
							Applicationversion2Activity.class);
					intent.putExtra("Mobile", edt_tc_mobile.getText()
							.toString());
					intent.putExtra("Pack", spn_tc_pack.getSelectedItem()
							.toString());
					startActivity(intent);
				}
				break;
			}
		}
	}
	
	private class OperItemSelectedListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> adapter, View view,
				int position, long id) {
			// Starts empty, so an operator other than the three names leaves the package spinner
			// with no items.
			String[] items = new String[0];
			String value = adapter.getItemAtPosition(position).toString();
			if ("联通".equals(value)) {
				items = getResources().getStringArray(R.array.tc_liantong);
			} else if ("电信".equals(value)) {
				items = getResources().getStringArray(R.array.tc_dianxin);
			} else if ("移动".equals(value)) {
				items = getResources().getStringArray(R.array.tc_yidong);
			}
			// A new adapter is built on every operator selection, which drops the previous package
			// choice; the call below restores mobileSchema's package if it is in the new list.
			adapterPack = new ArrayAdapter<CharSequence>(TCSelectActivity.this,
					android.R.layout.select_dialog_item,items);
			spn_tc_pack.setAdapter(adapterPack);
			spn_tc_pack.setPrompt("选择套餐");
			setSpinnerItemSelectedByValue(spn_tc_pack,mobileSchema.getContractPack());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}

	}
	
	private class GetMobileTask extends AsyncTask<String, Void, IntegralMobileSchema> {
		String mobile;
			
		public GetMobileTask(String mobile){
			this.mobile = mobile; 
		}

		@Override
		protected IntegralMobileSchema doInBackground(String... params) {
			// Replaces the shared schema on the worker thread, so the operator listener may read
			// this fresh record before the lookup fills it.
			mobileSchema = new IntegralMobileSchema();
			Mapx param = new Mapx();
			param.put("Mobile", mobile);
			String result = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), "getMobile", param);
			LogUtil.info("获取手机套餐webservice返回数据:"+result);
			try {
				// A parse failure is only logged, and the schema is still returned with whatever
				// values were set.
				mobileSchema.setValue(StringUtil.stringToMapx(result));
				
			} catch (Exception ex) {
				LogUtil.info("获取手机套餐异常 : "+ex);
			}
			return mobileSchema;
		}

		@Override
		protected void onPostExecute(IntegralMobileSchema result) {
			LogUtil.info("---result.getMobile():"+result.getMobile());
			// A blank or missing mobile in the result means no record exists for the number. The
			// operator then comes from MobileUtil.validateMobile for the typed number and must match
			// a spinner item exactly.
			if (StringUtil.isNotEmpty(StringUtil.noNull(result.getMobile()).trim())) {
				LogUtil.info("---result.getMobile()---true---");
				// If this changes the operator, the listener rebuilds the package list and selects
				// mobileSchema's package, which is this same result object.
				setSpinnerItemSelectedByValue(spn_tc_oper,result.getOperator());
				// 运营商未变时不触发选择事件, 这里直接选中保存的套餐
				setSpinnerItemSelectedByValue(spn_tc_pack,result.getContractPack());
				isDBMobile = true;
			} else {
				setSpinnerItemSelectedByValue(spn_tc_oper,MobileUtil.validateMobile(mobile));
				isDBMobile = false;
			}
			super.onPostExecute(result);
		}

	}
	
	private class SaveMobileTask extends
			AsyncTask<String, Void, JSONObject> {

		String mobile;
		String operator;
		String contractPack;

		public SaveMobileTask(String mobile, String operator,
				String contractPack) {
			this.mobile = mobile;
			this.operator = operator;
			this.contractPack = contractPack;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			Mapx param = new Mapx();
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonResult = null;
			try {
				// The built record also replaces the shared mobileSchema.
				mobileSchema = new IntegralMobileSchema();
				mobileSchema.setUserName(User.getUserName());
				mobileSchema.setMobile(mobile);
				mobileSchema.setOperator(operator);
				mobileSchema.setContractPack(contractPack);
				// The record's string form is sent under MainSet, and the whole object as the
				// Request parameter.
				jsonObject.put("MainSet", mobileSchema.toString());
				param.put("Request", jsonObject.toString());
				String result = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), "saveMobile", param);
				LogUtil.info("提交手机套餐webservice返回数据:"+result);
				// A reply that is not JSON, or any failure above, leaves jsonResult null.
				jsonResult = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonResult;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// Closed before the checks below, so the dialog goes away even when the result is
			// dropped.
			closeDialog(waitDialog);

			if (isCancelled() || TCSelectActivity.this.isFinishing() || result == null)
				return;
			try {
				// Statuses other than SUCCESS and FAIL show nothing; the next screen was started
				// before this toast appears.
				switch (result.getInt("Status")) {
				case SUCCESS:
					Toast.makeText(TCSelectActivity.this, result.getString("Message"), Toast.LENGTH_SHORT)
					.show();
					break;
				case FAIL:
					Toast.makeText(TCSelectActivity.this, result.getString("Message"), Toast.LENGTH_SHORT)
					.show();
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);

		}

	}
	
	/**
	 * Dismisses only a dialog that exists and is showing, so it can be called whatever state the
	 * dialog is in.
	 */
	private void closeDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
