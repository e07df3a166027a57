/*
 * Shows an instructions page in a WebView, with a progress dialog that stays up until the page has
 * loaded. onCreate sets up the top bar, configures the WebView and then loads a fixed remote page.
 * The WebChromeClient closes the dialog when progress reaches 100.
 */
package com.drametix.zhuanqian.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.drametix.zhuanqian.R;
import com.drametix.zhuanqian.util.ProgressDialog;

public class OperationActivity extends BaseActivity{

	private WebView webView;
	private TextView tvVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operation_activity);
		initTopBar();
		init();
		// The dialog is shown before loadUrl so it covers the whole load.
		ProgressDialog.show(this);
		webView.loadUrl("http://203.0.113.10:8081/wall/wwwroot/app/E%E5%8A%B3%E6%B0%B8%E9%80%B8%E6%93%8D%E4%BD%9C%E8%AF%B4%E6%98%8E.htm");
	}

	private void initTopBar() {

		TextView top_bar_txt_title = (TextView) findViewById(R.id.top_bar_txt_title);
		top_bar_txt_title.setText("操作说明");

		ImageButton topBtnLeft = (ImageButton) findViewById(R.id.top_bar_imgview_left);
		topBtnLeft.setImageResource(R.drawable.back_top);

		topBtnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				OperationActivity.this.finish();
			}
		});

		ImageButton topBtnRight = (ImageButton) findViewById(R.id.top_bar_imgview_right);
		topBtnRight.setVisibility(View.GONE);
	}

	private void init() {
		webView = (WebView) findViewById(R.id.webview);
		WebSettings websettings = webView.getSettings();
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// The wide viewport together with overview mode fits the page width to the screen.
		websettings.setUseWideViewPort(true);
		websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// Built-in zoom is on while its on-screen buttons are hidden, which leaves pinch-to-zoom
		// only.
		websettings.setDisplayZoomControls(false);
		websettings.setJavaScriptEnabled(true);
		websettings.setAllowFileAccess(true);
		websettings.setBuiltInZoomControls(true);
		websettings.setSupportZoom(true);

		websettings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress callbacks arrive many times during a load, and only the value 100
				// closes the dialog.
				if (newProgress == 100) {
					ProgressDialog.dismiss();
				}
			}
		});
	}

}
