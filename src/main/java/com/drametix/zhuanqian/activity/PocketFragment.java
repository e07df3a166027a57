/*
 * Shows the user's coin balance and a grid of task entries. On every resume it asks a web service
 * for the balance on a background thread. It then writes the balance into the top bar and, in the
 * "v2" layout, into a total label. Package ("tc") and phone ("tel") entries open TaskActivity with
 * their label and the last fetched balance. Coin-wall ("rmb") entries open an offer wall keyed by
 * the view's tag, except rmb_11, which opens EssentialActivity. mobile and pack travel through the
 * arguments bundle, so onCreate must run before any listener or task reads them.
 */
package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovia.framework.User;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.framework.utility.StringUtil;
import com.evvovia.webservice.WSDLManager;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.util.WallUtil;

public class PocketFragment extends Fragment {

	/**
	 * Captured in onCreate and used as the Context for every Intent, Toast and the WallUtil below.
	 */
	private Activity activity;
	private WallUtil wallUtil;
	
	private View rootView;
	
	private WSDLManager wsdlManager;
	private String mobile;
	private String pack;
	/**
	 * Last balance parsed from getTaskCurrency, 0.0 until a fetch succeeds. It is written on the
	 * background thread and read on the main thread by onPostExecute and ClickListener.
	 */
	private double taskCurrency;
	
	/**
	 * Assigned in initTopBar and always set to GONE there, yet onPostExecute still writes the
	 * balance into it.
	 */
	TextView rightTitle;
	LinearLayout layout_version2;
	
	/**
	 * Assigned only when the version is "v2"; onPostExecute touches it only under the same check,
	 * so it stays null otherwise.
	 */
	private TextView tv_main_rmb_total;

	private TextView tv_tc_136;
	private TextView tv_tc_166;
	private TextView tv_tc_196;
	private TextView tv_tc_296;
	private TextView tv_tc_396;
	private TextView tv_tc_596;

	private TextView tv_tel_huawei;
	private TextView tv_tel_lenovo;
	private TextView tv_tel_coolpad;
	private TextView tv_tel_zte;
	private TextView tv_tel_vivo;
	private TextView tv_tel_letv;

	/**
	 * Used when the system re-creates the fragment. mobile and pack then come from the arguments.
	 */
	public PocketFragment() {
	}

	public PocketFragment(String mobile,String pack){
		// mobile is sent both with the currency request and to the offer wall. Both values are
		// kept in the arguments, which survive re-creation.
		this.mobile = StringUtil.noNull(mobile);
		// onPostExecute parses pack as a number in the "v2" layout, so the stored value must be
		// numeric once the 元套餐 suffix is stripped.
		this.pack = StringUtil.noNull(pack, "0");
		Bundle args = new Bundle();
		args.putString("Mobile", this.mobile);
		args.putString("Pack", this.pack);
		setArguments(args);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments to be set: the two-argument constructor sets them and the system
		// restores them on re-creation. A bare no-arg construction leaves getArguments() null and
		// this line throws.
		mobile = getArguments().getString("Mobile");
		pack = getArguments().getString("Pack");

		activity = getActivity();
		// Built once per onCreate; every RMBClickListener click goes through this instance.
		wallUtil = new WallUtil(activity);
		wsdlManager = WSDLManager.shareManager();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached and reused across view re-creation, so initView and its
		// listener wiring run only once per fragment instance.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.pocket_fragment, container, false);
			initView(rootView);
		}else{
			// A View may have only one parent, and the container would throw when adding a view
			// that is still attached, so the cached view is detached from its old parent first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onResume() {
		// Refetching on each resume updates the balance after the user returns from TaskActivity,
		// the offer wall or another screen.
		new TaskCurrencyTask().execute();
		super.onResume();
	}
	
	/**
	 * 标题栏控件
	 * 
	 * @param rootView
	 */
	private void initTopBar(View rootView) {
		TextView txtTitle = (TextView) rootView
				.findViewById(R.id.top_bar_txt_title);
		ImageButton imgBtnLeft = (ImageButton) rootView.findViewById(R.id.top_bar_imgview_left);
		ImageButton imgBtnRight = (ImageButton) rootView.findViewById(R.id.top_bar_imgview_right);
		rightTitle = (TextView) rootView.findViewById(R.id.top_bar_right_txt_title);
		
		layout_version2 =  (LinearLayout) rootView.findViewById(R.id.layout_version2);
		
		// All optional top-bar parts start hidden; only the "v2" branch below turns any of them
		// back on.
		imgBtnRight.setVisibility(View.GONE);
		layout_version2.setVisibility(View.GONE);
		rightTitle.setVisibility(View.GONE);
		
		txtTitle.setText(R.string.tabhost_pocket);
		
		// The "v2" layout uses the app name as title and swaps the left button for a right person
		// icon that opens PersoninfoActivity.
		if("v2".equals(User.getVersion())){
			txtTitle.setText(R.string.app_name);
			layout_version2.setVisibility(View.VISIBLE);
			
			imgBtnLeft.setVisibility(View.GONE);
			
			imgBtnRight.setVisibility(View.VISIBLE);
			imgBtnRight.setImageResource(R.drawable.main_person);
			imgBtnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, PersoninfoActivity.class);
					startActivity(intent);
				}
			});
		}else{
			// The left button is hidden in both branches, so its UserInfoActivity listener only
			// matters if this visibility changes.
			imgBtnLeft.setVisibility(View.GONE);
			imgBtnLeft.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(activity, UserInfoActivity.class);
					startActivity(intent);
				}
			});
			
			rightTitle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
				}
			});
		}
		
	}
	
	private void initView(View rootView){
		initTopBar(rootView);
		
		// In "v2" the tc and tel groups are hidden and the total label is shown. The views inside
		// the hidden groups are still looked up and wired below, so their ids must exist in both
		// layouts.
		if("v2".equals(User.getVersion())){
			 tv_main_rmb_total = (TextView) rootView.findViewById(R.id.main_rmb_total);
			 
			 LinearLayout layout_main_tc = (LinearLayout) rootView.findViewById(R.id.main_tc);
			 LinearLayout layout_main_tel = (LinearLayout) rootView.findViewById(R.id.main_tel);
			 
			 tv_main_rmb_total.setVisibility(View.VISIBLE);
			 layout_main_tc.setVisibility(View.GONE);
			 layout_main_tel.setVisibility(View.GONE);
		}		
		
		tv_tc_136 = (TextView) rootView.findViewById(R.id.tc_136);
		tv_tc_166 = (TextView) rootView.findViewById(R.id.tc_166);
		tv_tc_196 = (TextView) rootView.findViewById(R.id.tc_196);
		tv_tc_296 = (TextView) rootView.findViewById(R.id.tc_296);
		tv_tc_396 = (TextView) rootView.findViewById(R.id.tc_396);
		tv_tc_596 = (TextView) rootView.findViewById(R.id.tc_596);
		
		tv_tel_huawei = (TextView) rootView.findViewById(R.id.tel_huawei);
		tv_tel_lenovo = (TextView) rootView.findViewById(R.id.tel_lenovo);
		tv_tel_coolpad = (TextView) rootView.findViewById(R.id.tel_coolpad);
		tv_tel_zte = (TextView) rootView.findViewById(R.id.tel_zte);
		tv_tel_vivo = (TextView) rootView.findViewById(R.id.tel_vivo);
		tv_tel_letv = (TextView) rootView.findViewById(R.id.tel_letv);
		
		// ClickListener dispatches on the view id, so any id added here needs a matching case
		// there or it falls to the default toast.
		tv_tc_136.setOnClickListener(new ClickListener());
		tv_tc_166.setOnClickListener(new ClickListener());
		tv_tc_196.setOnClickListener(new ClickListener());
		tv_tc_296.setOnClickListener(new ClickListener());
		tv_tc_396.setOnClickListener(new ClickListener());
		tv_tc_596.setOnClickListener(new ClickListener());
		
		tv_tel_huawei.setOnClickListener(new ClickListener());
		tv_tel_lenovo.setOnClickListener(new ClickListener());
		tv_tel_coolpad.setOnClickListener(new ClickListener());
		tv_tel_zte.setOnClickListener(new ClickListener());
		tv_tel_vivo.setOnClickListener(new ClickListener());
		tv_tel_letv.setOnClickListener(new ClickListener());
		
		// These fields are declared at the end of the class. Each of these views carries a tag
		// that RMBClickListener reads.
		tv_rmb_1 = (TextView) rootView.findViewById(R.id.rmb_1);
		tv_rmb_2 = (TextView) rootView.findViewById(R.id.rmb_2);
		tv_rmb_3 = (TextView) rootView.findViewById(R.id.rmb_3);
		tv_rmb_4 = (TextView) rootView.findViewById(R.id.rmb_4);
		tv_rmb_5 = (TextView) rootView.findViewById(R.id.rmb_5);
		tv_rmb_6 = (TextView) rootView.findViewById(R.id.rmb_6);
		tv_rmb_7 = (TextView) rootView.findViewById(R.id.rmb_7);
		tv_rmb_8 = (TextView) rootView.findViewById(R.id.rmb_8);
		tv_rmb_9 = (TextView) rootView.findViewById(R.id.rmb_9);
		tv_rmb_10 = (TextView) rootView.findViewById(R.id.rmb_10);
		tv_rmb_11 = (TextView) rootView.findViewById(R.id.rmb_11);
		tv_rmb_12 = (TextView) rootView.findViewById(R.id.rmb_12);
		
		tv_rmb_1.setOnClickListener(new RMBClickListener());
		tv_rmb_2.setOnClickListener(new RMBClickListener());
		tv_rmb_3.setOnClickListener(new RMBClickListener());
		tv_rmb_4.setOnClickListener(new RMBClickListener());
		tv_rmb_5.setOnClickListener(new RMBClickListener());
		tv_rmb_6.setOnClickListener(new RMBClickListener());
		tv_rmb_7.setOnClickListener(new RMBClickListener());
		tv_rmb_8.setOnClickListener(new RMBClickListener());
		tv_rmb_9.setOnClickListener(new RMBClickListener());
		tv_rmb_10.setOnClickListener(new RMBClickListener());
		tv_rmb_11.setOnClickListener(new RMBClickListener());
		tv_rmb_12.setOnClickListener(new RMBClickListener());
	}
	
	/**
	 * Runs the balance request off the main thread and hands the parsed value to onPostExecute on
	 * the main thread.
	 */
	private class TaskCurrencyTask extends AsyncTask<String,Void,Double> {
		protected Double doInBackground(String... params) {
			Mapx param = new Mapx();
			// The request is keyed by the static User name plus the mobile taken from the
			// arguments.
			param.put("UserName", User.getUserName());
			param.put("Mobile", mobile);
			String result = "";
			try {
				result = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), "getTaskCurrency",param);
				// The response must be a plain number; for example "2500" becomes 2500.0. A
				// network error or a non-numeric or empty response lands in the catch. The field
				// then keeps its previous value, and that value is returned.
				taskCurrency = Double.parseDouble(result);
			} catch (Exception e) {
				LogUtil.trace("获得积分错误 : "+e);
			}
			return taskCurrency;
		}

		protected void onPostExecute(Double result) {
			// Double concatenation always prints a decimal part, e.g. 2500.0 shows as "2500.0银币".
			rightTitle.setText(result+"银币");
			
			if("v2".equals(User.getVersion())){
				// Worked example: a balance of 2500 gives rmbTotal 2.5. With pack "136元套餐" the
				// suffix is stripped and d = 136 − 2.5 = 133.5. A pack that is not numeric after
				// stripping throws NumberFormatException here on the main thread.
				double rmbTotal = (result/1000);
				double d = Double.parseDouble(pack.replace("元套餐", "")) - rmbTotal;
				tv_main_rmb_total.setText(result+"银币");
			}
			
			super.onPostExecute(result);
		}

	}
	
	private class RMBClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// rmb_11 is the only coin-wall view that skips the offer wall.
			switch (v.getId()) {
				case R.id.rmb_11:
					Intent intent = new Intent(activity, EssentialActivity.class);
					startActivity(intent);
					break;
				default:
					// The tag must be set on each of these views, because toString on a null tag
					// throws. The tag selects the wall entry, "rmb" is passed as a fixed second
					// argument, and mobile comes from the arguments.
					wallUtil.showOfferWall(v.getTag().toString(), "rmb", mobile);
					break;
			}
		}
	}
	
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Only the six tc and six tel views are registered with this listener. Each one opens
			// TaskActivity with its visible label as both Title and TaskType, and ContractType set
			// to "tc" or "tel", plus the last fetched balance as taskCurrency.
			switch (v.getId()) {
			// Each case passes the label twice, so TaskActivity receives identical Title and
			// TaskType strings. taskCurrency is whatever the latest finished fetch left, 0.0 if
			// none succeeded.
			case R.id.tc_136:
				Intent intent136 = new Intent(activity, TaskActivity.class);
				intent136.putExtra("Title", tv_tc_136.getText().toString());
				intent136.putExtra("taskCurrency", taskCurrency);
				intent136.putExtra("ContractType", "tc");
				intent136.putExtra("TaskType", tv_tc_136.getText().toString());
				startActivity(intent136);
				break;
			case R.id.tc_166:
				Intent intent166 = new Intent(activity, TaskActivity.class);
				intent166.putExtra("Title", tv_tc_166.getText().toString());
				intent166.putExtra("taskCurrency", taskCurrency);
				intent166.putExtra("ContractType", "tc");
				intent166.putExtra("TaskType", tv_tc_166.getText().toString());
				startActivity(intent166);
				break;
			case R.id.tc_196:
				Intent intent196 = new Intent(activity, TaskActivity.class);
				intent196.putExtra("Title", tv_tc_196.getText().toString());
				intent196.putExtra("taskCurrency", taskCurrency);
				intent196.putExtra("ContractType", "tc");
				intent196.putExtra("TaskType", tv_tc_196.getText().toString());
				startActivity(intent196);
				break;
			case R.id.tc_296:
				Intent intent296 = new Intent(activity, TaskActivity.class);
				intent296.putExtra("Title", tv_tc_296.getText().toString());
				intent296.putExtra("taskCurrency", taskCurrency);
				intent296.putExtra("ContractType", "tc");
				intent296.putExtra("TaskType", tv_tc_296.getText().toString());
				startActivity(intent296);
				break;
			case R.id.tc_396:
				Intent intent396 = new Intent(activity, TaskActivity.class);
				intent396.putExtra("Title", tv_tc_396.getText().toString());
				intent396.putExtra("taskCurrency", taskCurrency);
				intent396.putExtra("ContractType", "tc");
				intent396.putExtra("TaskType", tv_tc_396.getText().toString());
				startActivity(intent396);
				break;
			case R.id.tc_596:
				Intent intent596 = new Intent(activity, TaskActivity.class);
				intent596.putExtra("Title", tv_tc_596.getText().toString());
				intent596.putExtra("taskCurrency", taskCurrency);
				intent596.putExtra("ContractType", "tc");
				intent596.putExtra("TaskType", tv_tc_596.getText().toString());
				startActivity(intent596);
				break;
			// The phone cases mirror the package cases above and differ only in ContractType
			// "tel".
			case R.id.tel_huawei:
				Intent intentHuawei = new Intent(activity, TaskActivity.class);
				intentHuawei.putExtra("Title", tv_tel_huawei.getText().toString());
				intentHuawei.putExtra("taskCurrency", taskCurrency);
				intentHuawei.putExtra("ContractType", "tel");
				intentHuawei.putExtra("TaskType", tv_tel_huawei.getText().toString());
				startActivity(intentHuawei);
				break;
			case R.id.tel_lenovo:
				Intent intentLenovo = new Intent(activity, TaskActivity.class);
				intentLenovo.putExtra("Title", tv_tel_lenovo.getText().toString());
				intentLenovo.putExtra("taskCurrency", taskCurrency);
				intentLenovo.putExtra("ContractType", "tel");
				intentLenovo.putExtra("TaskType", tv_tel_lenovo.getText().toString());
				startActivity(intentLenovo);
				break;
			case R.id.tel_coolpad:
				Intent intentCoolpad = new Intent(activity, TaskActivity.class);
				intentCoolpad.putExtra("Title", tv_tel_coolpad.getText().toString());
				intentCoolpad.putExtra("taskCurrency", taskCurrency);
				intentCoolpad.putExtra("ContractType", "tel");
				intentCoolpad.putExtra("TaskType", tv_tel_coolpad.getText().toString());
				startActivity(intentCoolpad);
				break;
			case R.id.tel_zte:
				Intent intentZte = new Intent(activity, TaskActivity.class);
				intentZte.putExtra("Title", tv_tel_zte.getText().toString());
				intentZte.putExtra("taskCurrency", taskCurrency);
				intentZte.putExtra("ContractType", "tel");
				intentZte.putExtra("TaskType", tv_tel_zte.getText().toString());
				startActivity(intentZte);
				break;
			case R.id.tel_vivo:
				Intent intentVivo = new Intent(activity, TaskActivity.class);
				intentVivo.putExtra("Title", tv_tel_vivo.getText().toString());
				intentVivo.putExtra("taskCurrency", taskCurrency);
				intentVivo.putExtra("ContractType", "tel");
				intentVivo.putExtra("TaskType", tv_tel_vivo.getText().toString());
				startActivity(intentVivo);
				break;
			case R.id.tel_letv:
				Intent intentLetv = new Intent(activity, TaskActivity.class);
				intentLetv.putExtra("Title", tv_tel_letv.getText().toString());
				intentLetv.putExtra("taskCurrency", taskCurrency);
				intentLetv.putExtra("ContractType", "tel");
				intentLetv.putExtra("TaskType", tv_tel_letv.getText().toString());
				startActivity(intentLetv);
				break;
			default:
				// Reached only for an id without a case above; it shows a short toast instead of
				// navigating.
				Toast.makeText(activity, "开发中未发布", Toast.LENGTH_SHORT).show();
				break;
			}

		}
	}
	//币墙
	private TextView tv_rmb_1;
	/**
	 * tv_rmb_1 to tv_rmb_12 are looked up and given RMBClickListener in initView, so they are
	 * non-null only after the first onCreateView.
	 */
	private TextView tv_rmb_2;
	private TextView tv_rmb_3;
	private TextView tv_rmb_4;
	private TextView tv_rmb_5;
	private TextView tv_rmb_6;
	private TextView tv_rmb_7;
	private TextView tv_rmb_8;
	private TextView tv_rmb_9;
	private TextView tv_rmb_10;
	private TextView tv_rmb_11;
	private TextView tv_rmb_12;
}
