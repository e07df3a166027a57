/*
 * Shows the about screen. The top bar gets a fixed title and a back button that closes the
 * activity. The version label is built from the installed package's versionName. If the package
 * lookup fails, a short toast shows the exception instead.
 */
package com.drametix.zhuanqian.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drametix.zhuanqian.R;

public class AboutActivity extends BaseActivity {

	private TextView tvVersion;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		initTopBar();
		tvVersion = (TextView)findViewById(R.id.about_version);
		
		// 显示版本信息
		PackageManager mPackageManager = this.getApplicationContext().getPackageManager();
        try {
        	// Flags 0 asks for basic package info only, which already includes versionName. The
        	// lookup uses this app's own package name.
        	PackageInfo packageInfo = mPackageManager.getPackageInfo(this.getApplicationContext().getPackageName(), 0);
			String versionName = packageInfo.versionName;
			tvVersion.setText("E劳永逸V_" + versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Toast.makeText(this, "获取失败 : " + e ,Toast.LENGTH_SHORT).show();
		}
	}
	
	private void initTopBar(){
		TextView txtTitle=(TextView)findViewById(R.id.top_bar_txt_title);
		txtTitle.setText("版本更新说明");
		
		ImageButton topBtnLeft=(ImageButton)findViewById(R.id.top_bar_imgview_left);
		topBtnLeft.setImageResource(R.drawable.back_top);
		topBtnLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AboutActivity.this.finish();
			}
		});
		
		ImageButton topBtnRight=(ImageButton)findViewById(R.id.top_bar_imgview_right);
		// GONE takes the right button out of the layout, so it uses no space on this screen.
		topBtnRight.setVisibility(View.GONE);
	}
}
