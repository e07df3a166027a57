/*
 * Home screen that shows the user's points balance, today's earnings and total earnings, and opens
 * the feature and detail screens. On every resume three background tasks query the service through
 * the shared WSDLManager. Each task stores its parsed number in a field (taskCurrency, today,
 * total) and then writes it to its TextView on the UI thread. The inflated rootView is cached, so
 * views and listeners are set up only once per fragment instance. The phone-subsidy images pass
 * the most recently fetched taskCurrency on to TaskActivity.
 */
package com.drametix.zhuanqian.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.evvovia.framework.User;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.framework.utility.StringUtil;
import com.evvovia.webservice.WSDLManager;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.plugins.MarqueeText;

public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Sent as the "Mobile" parameter of the points query; restored from the arguments in onCreate.
     */
    private String mobile;
    private String pack;
    private View rootView;
    private LinearLayout layout_indiana, layout_lucky, layout_invitation, layout_newtask;
    private LinearLayout layout_total, layout_today;
    /**
     * balance shows taskCurrency, and tapping it opens the balance detail screen.
     */
    private TextView tv_total, tv_today, balance;
    private ImageView thirty_phone, fifty_phone, hundred_phone;
    private ViewFlipper viewFlipper;
    private Activity activity;
    private WSDLManager wsdlManager;
    /**
     * These hold the last values that parsed successfully. A failed query returns the old value
     * unchanged, which is 0.0 until a query first succeeds.
     */
    private double taskCurrency, total, today;

    /**
     * Used when the system re-creates the fragment. mobile and pack then come from the arguments.
     */
    public HomeFragment() {
    }

    /**
     * pack falls back to "0" through noNull. mobile is sent as-is to the points query. Both are
     * kept in the arguments, which survive re-creation.
     */
    public HomeFragment(String mobile, String pack) {
        this.mobile = StringUtil.noNull(mobile);
        this.pack = StringUtil.noNull(pack, "0");
        Bundle args = new Bundle();
        args.putString("Mobile", this.mobile);
        args.putString("Pack", this.pack);
        // The keys "Mobile" and "Pack" must match the ones onCreate reads back.
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments come from the two-argument constructor, or from the system when it
        // re-creates the fragment through the no-argument constructor.
        mobile = getArguments().getString("Mobile");
        pack = getArguments().getString("Pack");
        // Cached as the Context for intents, toasts and MarqueeText; initView runs after onCreate,
        // so it is already set there.
        activity = getActivity();
        wsdlManager = WSDLManager.shareManager();
    }

    @Override
    public void onResume() {
        // All three run on every resume, so the figures refresh after the user returns from a
        // detail screen. They run independently and may finish in any order.
        new TaskCurrencyTask().execute();
        new UserTodayTask().execute();
        new UserTotalTask().execute();
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second call reuses the cached view, which keeps initView from adding another marquee
        // child to the flipper.
        if (rootView == null) {
            // Inflated with a null parent; the fragment manager attaches the returned view to its
            // container.
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.home_fragment, null);
            initView(rootView);
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView(View rootView) {
        initTopBar(rootView);
        layout_indiana = (LinearLayout) rootView.findViewById(R.id.layout_indiana);
        layout_lucky = (LinearLayout) rootView.findViewById(R.id.layout_lucky);
        layout_invitation = (LinearLayout) rootView.findViewById(R.id.layout_invitation);
        layout_newtask = (LinearLayout) rootView.findViewById(R.id.layout_newtask);
        layout_total = (LinearLayout) rootView.findViewById(R.id.layout_total);
        layout_today = (LinearLayout) rootView.findViewById(R.id.layout_today);
        tv_total = (TextView) rootView.findViewById(R.id.tv_total);
        tv_today = (TextView) rootView.findViewById(R.id.tv_today);
        thirty_phone = (ImageView) rootView.findViewById(R.id.thirty_phone);
        fifty_phone = (ImageView) rootView.findViewById(R.id.fifty_phone);
        hundred_phone = (ImageView) rootView.findViewById(R.id.hundred_phone);
        thirty_phone.setOnClickListener(this);
        fifty_phone.setOnClickListener(this);
        hundred_phone.setOnClickListener(this);
        viewFlipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
        balance = (TextView) rootView.findViewById(R.id.balance);

        // Built in code and added as the flipper's child, filling it through MATCH_PARENT in both
        // directions.
        MarqueeText textView = new MarqueeText(activity);
        textView.setText("一元夺宝，好玩有惊喜，给你实现梦想的机会。");
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setSpeed(3);// 滚动速度
        textView.setSingleLine(true);
        textView.setDelayed(30);
        textView.startScroll();//设置开始滚动
        textView.setTextSize(16);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewFlipper.addView(textView, lp);


        // The three earnings views all open ProfitDetailsActivity and differ only in title and the
        // "type" extra: "total", "today" or "exchange".
        layout_total.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProfitDetailsActivity.class);
                intent.putExtra("title", "累计收益");
                intent.putExtra("type", "total");
                startActivity(intent);
            }
        });

        layout_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProfitDetailsActivity.class);
                intent.putExtra("title", "今日收益");
                intent.putExtra("type", "today");
                startActivity(intent);
            }
        });

        balance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProfitDetailsActivity.class);
                intent.putExtra("title", "余额明细");
                intent.putExtra("type", "exchange");
                startActivity(intent);
            }
        });

        // This tile only shows a "not yet open" toast.
        layout_indiana.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(activity, "暂未开放。。。", Toast.LENGTH_SHORT).show();
            }
        });
        layout_lucky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lucky, invitation and new-task tiles each start their screen with no extras.
                Intent intent = new Intent(activity, LuckyTurntableActivity.class);
                startActivity(intent);

            }
        });
        layout_invitation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, InvitationActivity.class);
                startActivity(intent);

            }
        });
        layout_newtask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, NoviceTaskActivity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * 初始化TopBar
     */
    private void initTopBar(View rootView) {
        TextView topBarTxtTitle = (TextView) rootView.findViewById(R.id.top_bar_txt_title);
        topBarTxtTitle.setText(R.string.app_name);// app的名字
        ImageButton topBtnLeft = (ImageButton) rootView.findViewById(R.id.top_bar_imgview_left);
        ImageButton topBtnRight = (ImageButton) rootView.findViewById(R.id.top_bar_imgview_right);

        // Both top bar buttons are hidden, so the home screen has no back or action button.
        topBtnRight.setVisibility(View.GONE);
        topBtnLeft.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View view) {
        // All three cases send ContractType "tc" and the current taskCurrency, and differ only in
        // Title and TaskType. A tap before the first points query finishes passes 0.0.
        switch (view.getId()) {
            case R.id.thirty_phone: // 30元话费补贴
                Intent intent30 = new Intent(activity, TaskActivity.class);
                intent30.putExtra("Title", "30元话费补贴");
                intent30.putExtra("taskCurrency", taskCurrency);
                intent30.putExtra("ContractType", "tc");
                intent30.putExtra("TaskType", "136元套餐");
                startActivity(intent30);
                break;
            case R.id.fifty_phone: // 50元话费补贴
                Intent intent50 = new Intent(activity, TaskActivity.class);
                intent50.putExtra("Title", "50元话费补贴");
                intent50.putExtra("taskCurrency", taskCurrency);
                intent50.putExtra("ContractType", "tc");
                intent50.putExtra("TaskType", "166元套餐");
                startActivity(intent50);
                break;
            case R.id.hundred_phone: // 100元话费补贴
                Intent intent100 = new Intent(activity, TaskActivity.class);
                intent100.putExtra("Title", "100元话费补贴");
                intent100.putExtra("taskCurrency", taskCurrency);
                intent100.putExtra("ContractType", "tc");
                intent100.putExtra("TaskType", "196元套餐");
                startActivity(intent100);
                break;
        }
    }

    // 获得用户积分
    private class TaskCurrencyTask extends AsyncTask<String, Void, Double> {

        @Override
        protected Double doInBackground(String... params) {

            Mapx param = new Mapx();

            // Keys here are "UserName" and "Mobile", capitalised, while the earnings tasks use
            // "userName"; each key must match what its service operation expects.
            param.put("UserName", User.getUserName());
            param.put("Mobile", mobile);

            try {
                String result = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), "getTaskCurrency", param);
                // parseDouble throws on a null, empty or non-numeric reply. The catch logs it and
                // leaves taskCurrency as it was.
                taskCurrency = Double.parseDouble(result);
            } catch (Exception e) {
                LogUtil.trace("获得积分错误 : " + e);
            }
            return taskCurrency;
        }

        @Override
        protected void onPostExecute(Double result) {
            // Runs on the UI thread. Double.toString always prints a decimal part, so a reply of
            // "3" shows as "3.0".
            balance.setText(result.toString());
            super.onPostExecute(result);
        }
    }


    // 获得用户今日收益
    private class UserTodayTask extends AsyncTask<String, Void, Double> {

        @Override
        protected Double doInBackground(String... params) {
            Mapx param = new Mapx();
            param.put("userName", User.getUserName());
            // "收入" limits the sum to income entries. The total task sends the same parameters and
            // calls a different operation.
            param.put("direction", "收入");
            try {
                String result = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), "getTodayStreamCurrency", param);
                today = Double.parseDouble(result);
            } catch (Exception e) {
                LogUtil.trace("获得今日收益 : " + e);
            }
            return today;
        }

        @Override
        protected void onPostExecute(Double result) {
            tv_today.setText(result.toString());
            super.onPostExecute(result);
        }
    }

    // 获取用户的累计收益
    private class UserTotalTask extends AsyncTask<String, Void, Double> {

        @Override
        protected Double doInBackground(String... params) {
            Mapx param = new Mapx();
            param.put("userName", User.getUserName());
            param.put("direction", "收入");
            try {
                String result = wsdlManager.getDataXML(wsdlManager.getIntegralWsdlURL(), "getStreamCurrency", param);
                total = Double.parseDouble(result);
            } catch (Exception e) {
                LogUtil.trace("获得累计收益 : " + e);
            }
            // Like the other tasks, this returns the field and not a local, so a failure shows the
            // previous total.
            return total;
        }

        @Override
        protected void onPostExecute(Double result) {
            tv_total.setText(result.toString());
            super.onPostExecute(result);
        }
    }
}
