/*
 * Lets the user cash out a balance as Q-coins or to an Alipay account. Each resume starts a
 * background task that reads the balance from the integral web service into taskCurrency and shows
 * it. The submit handler uses the type and tier index fields, set by the toggle buttons and radio
 * groups, to pick a price. It checks the network, the account entered and the balance, and for the
 * top tier only it opens waitDialog, disables submit and starts a cashing task. That task posts
 * the order, re-enables submit, and on success clears the account field and fetches the balance
 * again.
 */
package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class ExchargeFragment extends Fragment {
	/**
	 * Kept across onCreateView calls so that the layout and its listeners are built only once.
	 */
	private View rootView; 
	private Activity activity;
	private String mobile;
	private String pack;
	private TextView tv_qq;
	private TextView tv_alipay;
	private Button iv_qq;
	private Button iv_alipay;
	/** 余额*/
	private TextView balance;
	/** 提交**/
	private Button submit;
	/** 输入QQ号*/
	private EditText et_qq;
	/** 输入支付宝账号 */
	private EditText et_alipay;
	/** Q币面额选择*/
	private RadioGroup radioGroup_qq;
	/** 支付宝面额选择*/
	private RadioGroup radioGroup_alipay;

	private WSDLManager wsdlManager;
	/**
	 * Tier indexes: 0, 1 and 2 for the 30, 50 and 100 buttons. They start at 0 to match the
	 * buttons that initView checks by default.
	 */
	private int index_qq=0,index_alipay=0;
	/**
	 * Last balance parsed from getTaskCurrency. It is written on the background thread and read by
	 * the submit handler. It keeps its previous value (0 at first) when a fetch fails.
	 */
	private double taskCurrency; 
	private ProgressDialog waitDialog;
	/**
	 * Selects the submit branch: "QQ" or "alipay". Only the two toggle buttons change it.
	 */
	private String type="QQ";
	/**
	 * Set by the submit handler just before the checks. price is a whole-number string in the same
	 * units as taskCurrency.
	 */
	private String price,explain;

	/**
	 * Used when the system re-creates the fragment. mobile and pack then come from the arguments.
	 */
	public ExchargeFragment() {
	}

	/**
	 * A null mobile becomes "" and a null pack becomes "0". Both are kept in the arguments, which
	 * survive re-creation.
	 */
	public ExchargeFragment (String mobile,String pack) {
		this.mobile = StringUtil.noNull(mobile);
		this.pack = StringUtil.noNull(pack, "0");
		Bundle args = new Bundle();
		args.putString("Mobile", this.mobile);
		args.putString("Pack", this.pack);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from the arguments rather than the constructor fields, so an instance re-created
		// through the no-argument constructor gets the same values back.
		mobile = getArguments().getString("Mobile");
		pack = getArguments().getString("Pack");
		activity=getActivity();
		wsdlManager = WSDLManager.shareManager();
		TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
		tm.getCallState();
		tm.getCellLocation();
		tm.getDeviceId();
		tm.getDeviceSoftwareVersion();
		tm.getLine1Number();
		tm.getNeighboringCellInfo();
		tm.getNetworkCountryIso();
		tm.getNetworkOperator();
		tm.getNetworkOperatorName();
		tm.getNetworkType();
		tm.getPhoneType();
		tm.getSimCountryIso();
		tm.getSimOperator();
		tm.getSimOperatorName();
		tm.getSimSerialNumber();
		tm.getSimState();
		tm.getSubscriberId();
		tm.getVoiceMailAlphaTag();
		tm.getVoiceMailNumber();
		tm.hasIccCard();
		tm.isNetworkRoaming();
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// On later calls the cached view is detached from its old parent first. A view with a
		// parent cannot be added to another container.
		if (rootView== null) {
			rootView=LayoutInflater.from(getActivity()).inflate(R.layout.exchange, null);
			initView(rootView);
		} else{
			ViewGroup parent=(ViewGroup)rootView.getParent();
			if (parent!=null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	@Override
	public void onResume() {
		// Fetched on every resume, so the shown balance is current after the user returns to this
		// screen.
		new TaskCurrencyTask().execute();
		super.onResume();
	}
	private void initView(View rootView) {
		initTopBar(rootView);
		tv_qq = (TextView) rootView.findViewById(R.id.tv_qq);
		tv_alipay = (TextView) rootView.findViewById(R.id.tv_alipay);
		iv_qq = (Button) rootView.findViewById(R.id.iv_qq);
		iv_alipay = (Button) rootView.findViewById(R.id.iv_alipay);
		et_qq = (EditText) rootView.findViewById(R.id.et_qq);
		et_alipay = (EditText) rootView.findViewById(R.id.et_alipay);
		submit = (Button) rootView.findViewById(R.id.submit);
		balance = (TextView) rootView.findViewById(R.id.balance);
		radioGroup_qq = (RadioGroup) rootView.findViewById(R.id.radioGroup_qq);
		radioGroup_alipay = (RadioGroup) rootView.findViewById(R.id.radioGroup_alipay);

		iv_qq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches to the QQ panel: pressed style on the left button, QQ input, tiers and
				// label shown, and the Alipay ones hidden. Clearing the Alipay field keeps a stale
				// account from remaining.
				iv_qq.setBackgroundResource(R.drawable.button_leftstyle_press);
				iv_alipay.setBackgroundResource(R.drawable.button_rightstyle);

				et_qq.setVisibility(View.VISIBLE);
				et_alipay.setVisibility(View.GONE);
				
				radioGroup_alipay.setVisibility(View.GONE);
				radioGroup_qq.setVisibility(View.VISIBLE);
				
				tv_qq.setVisibility(View.VISIBLE);
				tv_alipay.setVisibility(View.GONE);
				
				type="QQ";
				et_alipay.setText("");
			}
		});
		iv_alipay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				iv_qq.setBackgroundResource(R.drawable.button_leftstyle);
				iv_alipay.setBackgroundResource(R.drawable.button_rightstyle_press);

				et_qq.setVisibility(View.GONE);
				et_alipay.setVisibility(View.VISIBLE);
				
				radioGroup_alipay.setVisibility(View.VISIBLE);
				radioGroup_qq.setVisibility(View.GONE);
				
				tv_qq.setVisibility(View.GONE);
				tv_alipay.setVisibility(View.VISIBLE);
				type="alipay";  
				et_qq.setText("");
			}
		});

		// These are checked before the listeners are attached, so no listener fires here. The
		// indexes keep their initial 0.
		RadioButton  radioButton_qq = (RadioButton) rootView.findViewById(R.id.thrity_qq);
		radioButton_qq.setChecked(true);
		RadioButton radioButton_alipay = (RadioButton) rootView.findViewById(R.id.thrity_alipay);
		radioButton_alipay.setChecked(true);
		
		radioGroup_alipay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked button to its tier index. An id not listed leaves the index
				// unchanged.
				switch (checkedId) {
				case R.id.thrity_alipay:
					index_alipay=0;
					break;
				case R.id.fifty_alipay:
					index_alipay=1;
					break;
				case R.id.hundred_alipay:
					index_alipay=2;
					break;		
				default:
					break;
				}
			}
		});
		radioGroup_qq.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.thrity_qq:
					index_qq=0;
					break;
				case R.id.fifty_qq:
					index_qq=1;
					break;
				case R.id.hundred_qq:
					index_qq=2;
					break;	
				default:
					break;
				}
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a network neither branch runs. The final else only closes any open
				// dialog, and no message is shown.
				boolean isNet = NetworkSercice.isNetworkAvailable(activity.getApplicationContext());			
				if (isNet&&type.equals("alipay")) {
					String zhifubao = et_alipay.getText().toString().trim();
					// Index 0 gives price "30000", index 1 gives "50000", and any other value
					// gives "100000".
					if (index_alipay==0) {
					explain="支付宝提现30元";
					price="30000";
					}else if(index_alipay==1){
						explain="支付宝提现50元";
						price="50000";
					}else{
						explain="支付宝提现100元";
						price="100000";
					}
					if (StringUtil.isEmpty(zhifubao)) {
						Toast.makeText(activity, getString(R.string.cashing_zhifubao_account_empty), Toast.LENGTH_SHORT).show();
					} else {
						// Compared against the last fetched balance. Example: price 100000 with a
						// balance of 80000.0 shows the insufficient-balance toast, and nothing is
						// sent.
						if ((Integer.parseInt(price))>taskCurrency) {
							Toast.makeText(activity, "您的余额不足。。。", Toast.LENGTH_SHORT).show();
						}else{
						// Once the balance is enough, the 30000 and 50000 tiers only show a toast
						// pointing to the next tier. Only 100000 reaches the dialog and the order
						// task.
						if (Integer.parseInt(price)==30000) {
							Toast.makeText(activity, "因系统升级，请到50元档申请兑换", Toast.LENGTH_SHORT).show();
						}else if(Integer.parseInt(price)==50000){
							Toast.makeText(activity, "因系统升级，请到100元档申请兑换", Toast.LENGTH_SHORT).show();
						}else{
					    // The cashing tasks dismiss this dialog when they end. The user may also
					    // cancel it, but submit stays disabled until the order is answered.
					    waitDialog = ProgressDialog.show(activity, "", "正在提交兑换信息...");
						waitDialog.setCancelable(true);
						submit.setEnabled(false);
					    new AlipayCashingTask(explain,price,zhifubao).execute();
						}
						}
					}
				} else if (isNet&&type.equals("QQ")) {
					if (index_qq==0) {
						explain="Q币30个";
						price="30000";
						}else if(index_qq==1){
							explain="Q币50个";
							price="50000";
						}else{
							explain="Q币100个";
							price="100000";
						}
					String qq = et_qq.getText().toString().trim();
					// Besides being non-empty, a QQ number must pass VerifyRule.isQQValid. Both
					// failures show the same message.
					if (StringUtil.isEmpty(qq) || !(VerifyRule.isQQValid(qq))) {
						Toast.makeText(activity, getString(R.string.cashing_qbi_account_empty), Toast.LENGTH_SHORT).show();
					} else {
						if ((Integer.parseInt(price))>taskCurrency) {
							Toast.makeText(activity, "您的余额不足。。。", Toast.LENGTH_SHORT).show();
						}else{
						if (Integer.parseInt(price)==30000) {
							Toast.makeText(activity, "因系统升级，请到50元档申请兑换", Toast.LENGTH_SHORT).show();
						}else if(Integer.parseInt(price)==50000){
							Toast.makeText(activity, "因系统升级，请到100元档申请兑换", Toast.LENGTH_SHORT).show();
						}else{
					waitDialog = ProgressDialog.show(activity, "", "正在提交兑换信息...");
					waitDialog.setCancelable(true);
					submit.setEnabled(false);
					new QQCashingTask(explain,price,qq).execute();
						}
						}
					}
				} else {
					closeDialog(waitDialog);
				}
			}
		});		
	}
	/**
	 * Sets the title and hides both side buttons of the top bar.
	 */
	private void initTopBar(View rootView) {
		TextView txtv_title = (TextView) rootView.findViewById(R.id.top_bar_txt_title);
		txtv_title.setText(R.string.tabhost_cashing);
		ImageButton topBtnLeft = (ImageButton) rootView.findViewById(R.id.top_bar_imgview_left);
		ImageButton topBtnRight =(ImageButton) rootView.findViewById(R.id.top_bar_imgview_right);
		topBtnRight.setVisibility(View.GONE);
		topBtnLeft.setVisibility(View.GONE);
	}
	/**
	 * waitDialog is null until the first order is submitted, so the null check is needed.
	 * isShowing skips a dialog that is already closed.
	 */
	private void closeDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	/**
	 * Sends the user name and mobile to getTaskCurrency and parses the reply as a double. On any
	 * failure it logs and returns the previous taskCurrency, so the screen keeps the old balance.
	 */
	private class TaskCurrencyTask extends AsyncTask<String, Void, Double> {

		@Override
		protected Double doInBackground(String... params) {
			Mapx param = new Mapx();
			param.put("UserName", User.getUserName());
			param.put("Mobile", mobile);
			try {
			String result = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), "getTaskCurrency", param);
			taskCurrency =Double.parseDouble(result);
			} catch (Exception e) {LogUtil.trace("获得积分错误 : "+e);}
			return taskCurrency;
		}
		@Override
		protected void onPostExecute(Double result) {
			closeDialog(waitDialog);
			// Double.toString formats the value, so a balance of 100000 shows as "余额:100000.0银币".
			balance.setText("余额:"+result.toString()+"银币");
			super.onPostExecute(result);
		}
	}   
	
	/**
	 * Builds an order of type "qbi" with the QQ number, explain as the name and price as the
	 * currency. Its string form goes under "MainSet" in a JSON object, sent as "Request" to
	 * saveCashingOrder.
	 */
	private class QQCashingTask extends AsyncTask<String, Void, JSONObject> {
		String qq;
		String explain;
		String price;
		public QQCashingTask(String explain,String price,String qq) {
			this.explain=explain;
			this.price=price;
			this.qq = qq;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			Mapx param = new Mapx();
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonResult = null;
			try {
				IntegralCashingOrderSchema cashingOrderSchema = new IntegralCashingOrderSchema();
				cashingOrderSchema.setName(explain);
                cashingOrderSchema.setUserName(User.getUserName());
                cashingOrderSchema.setType("qbi");
                cashingOrderSchema.setQQ(qq);
                cashingOrderSchema.setCurrency(price);
				jsonObject.put("MainSet", cashingOrderSchema.toString());
				param.put("Request", jsonObject.toString());
				String result = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), "saveCashingOrder", param);
				jsonResult = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null on any network or parse failure. onPostExecute then reports the failure.
			return jsonResult;
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			// The dialog is closed and submit re-enabled before the cancel and finishing checks,
			// so both happen on every outcome.
			closeDialog(waitDialog);
			submit.setEnabled(true);
			if(isCancelled() || activity.isFinishing())
				return;
			if (result == null) {
				Toast.makeText(activity, "提交兑换信息失败", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// Status 0 shows the server message. Status 1 clears the QQ field, fetches the
				// balance again and shows the message. Other statuses do nothing. A missing key
				// throws JSONException, which is only logged.
				switch (result.getInt("Status")) {
				case 0:
					Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					et_qq.setText("");
					new TaskCurrencyTask().execute();
					Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Same flow as QQCashingTask, but the order has type "zhifubao" and carries the Alipay
	 * account, and the schema is also written to the log.
	 */
	private class AlipayCashingTask extends AsyncTask<String, Void, JSONObject> {
		String alipay;
		String explain;
		String price;
		public AlipayCashingTask(String explain,String price,String zhifubao) {
			this.explain=explain;
			this.price=price;
			this.alipay= zhifubao;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			Mapx param = new Mapx();
			JSONObject jsonObject = new JSONObject();
			JSONObject jsonResult = null;
			try {
				IntegralCashingOrderSchema cashingOrderSchema = new IntegralCashingOrderSchema();
				cashingOrderSchema.setName(explain);
				cashingOrderSchema.setUserName(User.getUserName());
				cashingOrderSchema.setType("zhifubao");
                cashingOrderSchema.setAlipay(alipay);
                cashingOrderSchema.setCurrency(price);
				jsonObject.put("MainSet", cashingOrderSchema.toString());
				Log.e("mainset",cashingOrderSchema.toString());
				param.put("Request", jsonObject.toString());
				String result = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), "saveCashingOrder", param);
				jsonResult = new JSONObject(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jsonResult;
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			closeDialog(waitDialog);
			submit.setEnabled(true);
			if(isCancelled() || activity.isFinishing())
				return;
			if (result == null) {
				Toast.makeText(activity, "提交兑换信息失败", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// Same Status handling as the QQ task, except that success clears the Alipay
				// field.
				switch (result.getInt("Status")) {
				case 0:
					Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_SHORT).show();
					break;
				case 1:
					et_alipay.setText("");  
					new TaskCurrencyTask().execute();
					Toast.makeText(activity, result.getString("Message"), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}  
}
