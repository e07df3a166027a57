/*
 * Fragment for the cashing tab: it shows a balance fetched from the web service and three rows
 * that each open a cashing activity. The two-argument constructor stores Mobile and Pack in the
 * arguments, and onCreate reads them back, so they survive re-creation. Every onResume starts a
 * TaskCurrencyTask, which calls getTaskCurrency off the main thread and writes the parsed number
 * into the total label. The inflated view is cached and reused when the view is re-created.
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

public class CashingFragment extends Fragment {

    private Activity activity;
    private View rootView;
    private WSDLManager wsdlManager;
    private TextView tv_cashing_total;
    private LinearLayout lv_cashing_zhifubao;
    private LinearLayout lv_cashing_qbi;
    private LinearLayout lv_cashing_huafei;

    /**
     * Last balance parsed from the service. It starts at 0.0 and is overwritten only on a
     * successful parse, so a failed call shows the previous value.
     */
    private double taskCurrency;
    private String mobile;
    private  String pack;




    /**   系统重建时使用, mobile和pack从参数中恢复 */
    public CashingFragment() {
    }

    /**   构造 */
    public CashingFragment(String mobile, String pack) {
        // Both values go through StringUtil.noNull, with pack falling back to "0". Both are kept
        // in the arguments, which survive re-creation.
        this.mobile = StringUtil.noNull(mobile);
        this.pack  = StringUtil.noNull(pack,"0");
        Bundle args = new Bundle();
        args.putString("Mobile", this.mobile);
        args.putString("Pack", this.pack);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads from the arguments rather than the fields, because the system re-creates the
        // fragment through the no-argument constructor, which leaves the fields null.
        mobile = getArguments().getString("Mobile");
        pack = getArguments().getString("Pack");
        activity = this.getActivity();
        wsdlManager = WSDLManager.shareManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.cashing_fragment, null);
            initView(rootView);
        } else {
            // The cached view may still be attached to the container from the previous view
            // lifecycle. A view can have only one parent, so it is detached before being returned
            // for reuse.
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onResume() {
        // Refreshes the balance every time the fragment resumes, for example after returning from
        // a cashing activity.
        new TaskCurrencyTask().execute();
        super.onResume();
    }

    private void initView(View rootView) {
        initTopBar(rootView);

        tv_cashing_total = (TextView) rootView.findViewById(R.id.cashing_total);
        lv_cashing_zhifubao =  (LinearLayout) rootView.findViewById(R.id.cashing_zhifubao);
        lv_cashing_qbi = (LinearLayout) rootView.findViewById(R.id.cashing_qbi);
        lv_cashing_huafei = (LinearLayout) rootView.findViewById(R.id.cashing_huafei);

        lv_cashing_zhifubao.setOnClickListener(new ClickListener());
        lv_cashing_qbi.setOnClickListener(new ClickListener());
        lv_cashing_huafei.setOnClickListener(new ClickListener());

    }

    private void initTopBar(View rootView) {
        TextView txtTitle = (TextView) rootView.findViewById(R.id.top_bar_txt_title);
        txtTitle.setText(R.string.tabhost_cashing);
        ImageButton topBtnLeft = (ImageButton) rootView.findViewById(R.id.top_bar_imgview_left);
        ImageButton topBtnRight = (ImageButton) rootView.findViewById(R.id.top_bar_imgview_right);
        topBtnRight.setVisibility(View.GONE);
        topBtnLeft.setVisibility(View.GONE);
    }

    /**
     * 获取积分
     */
    private class TaskCurrencyTask extends AsyncTask<String, Void, Double> {

        @Override
        protected Double doInBackground(String... params) {

            // The request sends the logged-in user name and this fragment's mobile. The returned
            // string must parse as a double; for example, "12.5" becomes 12.5.
            Mapx param = new Mapx();
            param.put("UserName", User.getUserName());
            param.put("Mobile", mobile);
            try {
                String result = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), "getTaskCurrency", param);
                taskCurrency = Double.parseDouble(result);
            } catch (Exception e) {
                LogUtil.trace("获得积分错误 : " + e);
            }
            return taskCurrency;
        }

        @Override
        protected void onPostExecute(Double result) {
            // Runs on the main thread, so it may update the label. The result is never null,
            // because doInBackground boxes the primitive field.
            tv_cashing_total.setText("可兑换银币:" + result.toString());
            super.onPostExecute(result);
        }
    }




    /**
     * 监听类
     *
     */
    private class ClickListener implements View.OnClickListener{

        Intent intent;

        @Override
        public void onClick(View v) {
            // Each registered row ID starts its own activity. The shared intent field is simply
            // overwritten on every click.
            switch(v.getId()){
            case R.id.cashing_zhifubao:
                intent = new Intent(activity, CashingZhifubaoActivity.class);
                startActivity(intent);
                break;
            case R.id.cashing_qbi:
                intent = new Intent(activity, CashingQbiActivity.class);
                startActivity(intent);
                break;
            case R.id.cashing_huafei:
                intent = new Intent(activity, CashingHuafeiActivity.class);
                startActivity(intent);
                break;
            default:
                Toast.makeText(activity, "开发中未发布", Toast.LENGTH_SHORT).show();
                break;
            }
        }

    }

}
