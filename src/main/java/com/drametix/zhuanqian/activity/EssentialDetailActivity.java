package com.drametix.zhuanqian.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvovia.framework.data.DBConn;
import com.evvovia.webservice.WSDLManager;
import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.bean.AppInfo;
import com.drametix.zhuanqian.bean.NoviceTask;
import com.drametix.zhuanqian.util.AppUtils;
import com.drametix.zhuanqian.util.TaskDownLoadService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class EssentialDetailActivity extends BaseActivity {
	private TextView title1, title2, title3, currency, rightTitle;
	private ImageView imgtitle;
	private WebView  step;
	private WSDLManager wsdlManager;
	private NoviceTask noviceTask;
	private DisplayImageOptions options; // 配置图片加载及显示选项
	private Button submit;
	private boolean hadinstall;
	private DBConn app;
	static final String TAG = "AccessibilityUtil";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.essential_detail_activity);
		noviceTask = (NoviceTask) getIntent().getSerializableExtra("noviceTask");
		wsdlManager = WSDLManager.shareManager();
		initImageLoaderOption();
		initHead();
		initView();
		app = (DBConn) getApplication();
		app.setPackName(noviceTask.getApkPackName());
		app.setTaskid(noviceTask.getId());
	}
	@Override
	protected void onResume() {
		// 每次回到本界面重新检查, 应用可能已被卸载
		hadinstall=false;
		submit.setText("下载");
		List<AppInfo> list=AppUtils.getAllAppInfo(this);
		for(int i=0;i<list.size();i++){
			if(list.get(i).packageName.equals(noviceTask.getApkPackName())){
				hadinstall=true;
				
				submit.setText("打开");
				break;
			}
		}
		super.onResume();
	}
	private void initView() {
		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		title3 = (TextView) findViewById(R.id.title3);
		currency = (TextView) findViewById(R.id.currency);
		imgtitle = (ImageView) findViewById(R.id.imgtitle);
		submit = (Button) findViewById(R.id.submit);
		step = (WebView) findViewById(R.id.step);
		title1.setText(noviceTask.getTitle1());
		title2.setText(noviceTask.getTitle2());
		title3.setText(noviceTask.getTitle3());
		currency.setText(noviceTask.getCurrency() + "");
		try {
			ImageLoader.getInstance()
					.displayImage(
							wsdlManager.getWsdlURL()
									+ "/Integral/down.jsp?path="
									+ URLDecoder.decode(
											noviceTask.getTitleImgUrl(),
											"UTF-8"), imgtitle, options);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		step.loadDataWithBaseURL(null, noviceTask.getTStep(),
				"text/html", "UTF-8", null);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 if(hadinstall){
					if(!isAccessibilitySettingsOn(EssentialDetailActivity.this)){
						startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));  
						Toast.makeText(EssentialDetailActivity.this, "请开启E劳永逸的服务，否则将无法进行该任务！", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent =  getPackageManager().getLaunchIntentForPackage(noviceTask.getApkPackName());
						startActivity(intent ); 
					}
				   }else{
						String AppUrl=null;
				        try {
							AppUrl = wsdlManager.getWsdlURL()
									+ "/Integral/down.jsp?path="
									+ URLDecoder.decode(noviceTask.getApkUrl(), "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						startDownload();
				      }
				
			}
		});
	}

	// 初始化ImageLoader选项
	private void initImageLoaderOption() {
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build(); // 构建完成
	}

	// 初始化头部
	private void initHead() {
		ImageButton imgBtnRight = (ImageButton) findViewById(R.id.top_bar_imgview_right);
		ImageButton imgBtnLeft = (ImageButton) findViewById(R.id.top_bar_imgview_left);
		TextView txtTitle = (TextView) findViewById(R.id.top_bar_txt_title);
		rightTitle = (TextView) findViewById(R.id.top_bar_right_txt_title);
		rightTitle.setVisibility(View.GONE);
		txtTitle.setText("软件详情");
		imgBtnLeft.setVisibility(View.VISIBLE);
		imgBtnLeft.setImageResource(R.drawable.back_top);
		imgBtnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EssentialDetailActivity.this.finish();
			}
		});
		imgBtnRight.setVisibility(View.GONE);
	}
	public static boolean isAccessibilitySettingsOn(Context mContext) {  
	       int accessibilityEnabled = 0;  
	       final String service = mContext.getPackageName();  
	       try {  
	             accessibilityEnabled = Settings.Secure.getInt(  
	                    mContext.getContentResolver(),  
	                    Settings.Secure.ACCESSIBILITY_ENABLED);  
	       } catch (Settings.SettingNotFoundException e) {  
	           Log.i(TAG, e.getMessage());  
	       }  
	   
	       if (accessibilityEnabled == 1) {  
	           String settingValue = Settings.Secure.getString(  
	                    mContext.getContentResolver(),  
	                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);  
	           if (settingValue != null) {  
	               settingValue = settingValue.toLowerCase();
	               return settingValue != null&&settingValue.contains(service.toLowerCase());
	           }  
	       }  
	   
	        return false;  
	}
	private void startDownload() {
		if(!isAccessibilitySettingsOn(this)){
			startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));  
			Toast.makeText(this, "请开启E劳永逸的服务，否则将无法进行该任务！", Toast.LENGTH_SHORT).show();
			return;
		}else{
			String AppUrl=null;
	        try {
				AppUrl = wsdlManager.getWsdlURL()
						+ "/Integral/down.jsp?path="
						+ URLDecoder.decode(noviceTask.getApkUrl(), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			 TaskDownLoadService.startService(this, AppUrl, noviceTask.getTitle1());
		}
	}
}
