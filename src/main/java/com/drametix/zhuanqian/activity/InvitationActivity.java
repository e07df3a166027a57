/*
 * Invite-friends screen that shows the user's invite code, the number of people who registered
 * with it, and the points earned from invites. On every resume two chains start. User info is
 * loaded first; if the invite code is empty one is generated, and only once a code is in the
 * TextView does PersonCountTask run, because it reads the code from that view. The invite-currency
 * query runs on its own alongside this chain. The share buttons send whatever code the TextView
 * currently holds, either through the social share library or through the SMS app.
 */
package com.drametix.zhuanqian.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovia.framework.User;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.framework.utility.StringUtil;
import com.evvovia.schema.SysUserSchema;
import com.evvovia.webservice.UserHelper;
import com.evvovia.webservice.WSDLManager;
import com.drametix.zhuanqian.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class InvitationActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton weixin, qzone, weibo, qq, msg;
    private TextView inviteCode, personcount, currey;
    private UserHelper userHelper;
    private WSDLManager wsdlManager;
    /**
     * One launcher-icon image is attached to every platform share.
     */
    private UMImage image;

    /**
     * Reports each share outcome as a toast naming the platform.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(InvitationActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(InvitationActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(InvitationActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_activity);
        // Passes the application context to the helper, not this activity.
        userHelper = UserHelper.shareUserHelper(this.getApplicationContext());

        image = new UMImage(this, R.drawable.ic_launcher);

        wsdlManager = WSDLManager.shareManager();
        initTopBar();
        initView();
    }

    @Override
    protected void onResume() {
        // Both start on each resume, so the count and the earnings refresh when the user returns
        // from sharing.
        new UserInfoTask().execute();
        new GetCurrencyTask().execute();
        super.onResume();
    }

    private void initView() {
        weixin = (ImageButton) findViewById(R.id.weixin);
        qzone = (ImageButton) findViewById(R.id.qzone);
        weibo = (ImageButton) findViewById(R.id.weibo);
        qq = (ImageButton) findViewById(R.id.qq);
        msg = (ImageButton) findViewById(R.id.msg);

        inviteCode = (TextView) findViewById(R.id.invitecode);
        personcount = (TextView) findViewById(R.id.personcount);
        currey = (TextView) findViewById(R.id.currey);

        weixin.setOnClickListener(this);
        qzone.setOnClickListener(this);
        weibo.setOnClickListener(this);
        qq.setOnClickListener(this);
        msg.setOnClickListener(this);
    }

    /**
     * 初始化TopBar
     */
    private void initTopBar() {
        TextView topBarTxtTitle = (TextView) findViewById(R.id.top_bar_txt_title);
        topBarTxtTitle.setText("邀请好友");
        ImageButton topBtnLeft = (ImageButton) findViewById(R.id.top_bar_imgview_left);
        topBtnLeft.setImageResource(R.drawable.back_top);
        topBtnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button only closes this screen.
                finish();
            }
        });
        ImageButton topBtnRight = (ImageButton) findViewById(R.id.top_bar_imgview_right);
        topBtnRight.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weixin:
                // The WeChat text puts the title before the code, while QQ and Qzone send the bare
                // code as text. All three share the same title, target URL and image.
                new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener)
                        .withTitle("E劳永逸注册邀请码")
                        .withText("E劳永逸注册邀请码" + inviteCode.getText().toString())
                        .withTargetUrl("https://download.example/app")
                        .withMedia(image)
                        .share();
                break;
            case R.id.weibo:
                // Weibo is not wired up and only shows a "coming soon" toast.
                Toast.makeText(this, "开发中，敬请期待。。。", Toast.LENGTH_SHORT).show();
                break;
            case R.id.qq:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QQ)
                        .setCallback(umShareListener)
                        .withTitle("E劳永逸注册邀请码")
                        .withText(inviteCode.getText().toString())
                        .withTargetUrl("https://download.example/app")
                        .withMedia(image)
                        .share();
                break;
            case R.id.qzone:
                new ShareAction(this).setPlatform(SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener)
                        .withTitle("E劳永逸注册邀请码")
                        .withText(inviteCode.getText().toString())
                        .withTargetUrl("https://download.example/app")
                        .withMedia(image)
                        .share();
                break;
            case R.id.msg:// 直接跳到系统短信
                // ACTION_VIEW with the mms-sms type opens the messaging app with sms_body already
                // filled in. If the code has not loaded yet, the text contains whatever the view
                // shows.
                String smsText = "E劳永逸注册邀请码:" + inviteCode.getText().toString();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("sms_body", smsText);
                intent.setType("vnd.android-dir/mms-sms");
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share library, which handles replies from the platform apps it
        // launched and reports through umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    // 获取用户的邀请码
    private class UserInfoTask extends AsyncTask<String, Void, SysUserSchema> {

        @Override
        protected SysUserSchema doInBackground(String... params) {
            return userHelper.getUserInfo(User.getUserName());
        }

        @Override
        protected void onPostExecute(SysUserSchema result) {
            // Both branches end by starting PersonCountTask, each only after the code has been
            // written to the view.
            if (StringUtil.isEmpty(result.getInviteCode())) {
                new InviteCodeTask().execute();
            } else {
                inviteCode.setText(result.getInviteCode());
                new PersonCountTask().execute();
            }
            super.onPostExecute(result);
        }
    }

    // 生成邀请码
    private class InviteCodeTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            return userHelper.genInviteCode(User.getUserName());
        }

        @Override
        protected void onPostExecute(String result) {
            inviteCode.setText(result);
            // Started after setText, so the count query uses the newly generated code.
            new PersonCountTask().execute();
            super.onPostExecute(result);
        }
    }

    // 获得邀请人数
    private class PersonCountTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Mapx param = new Mapx();
            // Trimmed so surrounding whitespace in the displayed code does not change the lookup.
            param.put("inviteCode", inviteCode.getText().toString().trim());
            // On failure this stays "", so the count view is cleared and not left with a stale
            // number.
            String count = "";
            try {
                count = wsdlManager.getDataXML(wsdlManager.getWSDLOperator(), "getInviteUserCount", param);
            } catch (Exception e) {
                LogUtil.trace("获得邀请人数错误 : " + e);
            }
            return count;
        }

        @Override
        protected void onPostExecute(String result) {
            personcount.setText(result);
            super.onPostExecute(result);
        }
    }

    // 获得邀请收益
    private class GetCurrencyTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            Mapx param = new Mapx();
            param.put("userName",User.getUserName());
            String currency = "";
            try {
                // Uses the operator WSDL URL, unlike the points queries on the home screen, which
                // use the integral URL.
                currency = wsdlManager.getDataXML(wsdlManager.getWSDLOperator(), "getInviteCurrency", param);
            } catch (Exception e) {
                LogUtil.trace("获得积分错误 : " + e);
            }
            return currency;
        }

        @Override
        protected void onPostExecute(String result) {
            currey.setText(result);
            super.onPostExecute(result);
        }
    }
}
