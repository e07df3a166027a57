/*
 * Checks a JSON version feed for a newer build and, if one exists, asks the user to download and
 * install it. getServiceInfo sends an asynchronous GET and, in its callback, compares the first
 * entry's verCode with the installed version code. Confirming shows the shared proBar spinner,
 * clears any old APK and calls downloadMethod; cancelling finishes the activity. downloadMethod's
 * callbacks dismiss that same proBar and then launch the package installer. Failure toasts appear
 * only for manual checks (isAutoCheck false).
 */
package com.drametix.zhuanqian.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.evvovia.framework.utility.VersionUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class XHttpUtil {
	private HttpUtils httpUtils;
	/**
	 * Only ever assigned null in the failure callback, so getServiceInfo returns whatever it holds
	 * before the new request's callbacks run.
	 */
	private String myResult=null;
	private Activity context;
	/**
	 * Created in the upgrade dialog's confirm handler and cancelled by downloadMethod's callbacks,
	 * so downloadMethod expects it to be shown first.
	 */
	android.app.ProgressDialog proBar;
	
	public XHttpUtil(Activity context) {
		//初始化
		this.context=context;
		httpUtils=new HttpUtils();
	}
	
	/**
	 * 判断升级（异步请求，返回值始终为上次的结果）
	 * @param urlStr
	 */
	public String getServiceInfo(String urlStr, final boolean isAutoCheck){
				
				// The request runs asynchronously; all parsing, dialogs and toasts happen later in
				// these callbacks, on the context activity.
				httpUtils.send(HttpRequest.HttpMethod.GET,urlStr,new RequestCallBack<String>() {

					@Override
		            public void onStart() {
					}

					@Override
		            public void onLoading(long total, long current, boolean isUploading) {
		            }

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String verjson=responseInfo.result;
						 try {
							 
							        // 多条数据，取第一条
							 		
							        JSONArray info = new JSONArray(verjson);
							        // An empty array matches neither branch, so nothing is shown,
							        // not even for a manual check.
							        if(info.length()>0)
							        {
							        	JSONObject obj = info.getJSONObject(0);
								        // verCode is read as a string and parsed; a missing key or
								        // non-numeric value throws and is reported through
								        // checkFailed below.
								        int newVerCode = Integer.parseInt(obj.getString("verCode"));
								        String newVerName = obj.getString("verName");
								        
								        //判断是否要升级吧
								        
								        int localVerCode=VersionUtil.getVerCode(context);
								        // Example: installed code 6 and feed code 6 means no
								        // upgrade, with a toast only on a manual check; installed
								        // 5 against feed 6 opens the dialog.
								        if(localVerCode>=newVerCode)
								        {
								        	if(isAutoCheck==false)
								        	{
									        	Toast.makeText(context, "已经是最新版本，无需升级！",
												Toast.LENGTH_SHORT).show();
								        	}
								        }else
								        {
								        	// Not cancelable, so the user must choose confirm or
								        	// cancel; cancelling closes the activity.
								        	Dialog dialog = new AlertDialog.Builder(context)
									        .setTitle("版本升级")
									        .setMessage(
													"检测到新版本:"+newVerName+", 请及时更新！")
											.setCancelable(false)
									        .setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															
															
															// Stored in the field rather than a local so the
															// download callbacks can dismiss it.
															proBar = new android.app.ProgressDialog(context);
				
				                						    proBar.setTitle("下载更新中");
				                						    proBar.setMessage("请稍候...，正在从服务器获取更新数据！");
				                						    proBar.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
				                						    proBar.setCancelable(false);
				                						    proBar.show();
				                						    
				            							    // The directory is created if missing, and any
				            							    // earlier APK is deleted so the download writes a
				            							    // fresh file.
				            							    String path = Environment.getExternalStorageDirectory()+"/MyDownload/";
				            							    File pathFile = new File(path);
				            							    if (!pathFile.exists()) {
				            							    	pathFile.mkdirs();
				            								}
				            								File apkFile = new File(path+"/elyyinternetwd.apk");
				            								if (apkFile.exists()) {
				            								    	apkFile.delete();
				            								}
															// The server base comes from the HttpUrl preference,
															// with a built-in default, and the fixed APK path is
															// appended.
															downloadMethod(PreferenceUtil.getParam("HttpUrl", "http://203.0.113.10:8089/wall")+"/wwwroot/app/elyyinternetwd.apk", path, "elyyinternetwd.apk");	
														
														}
													})
											.setNegativeButton(
													"取消",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int whichButton) {

															context.finish();

														}

													}).create();
					
									dialog.show();
								}
							        }
							        
						 }catch(Exception e) {
								// Any parse or JSON error lands here, so a malformed feed is
								// treated like a network failure.
								e.printStackTrace();
								checkFailed(isAutoCheck);
						 }
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						myResult=null;
						checkFailed(isAutoCheck);
					}
				});
				// Returned right after send queues the request, so it never reflects this call's
				// response.
				return myResult;
	}
	
	// 手动检查失败时提示
	private void checkFailed(boolean isAutoCheck) {
		// Automatic checks fail silently; only a user-started check gets a toast.
		if (!isAutoCheck) {
			Toast.makeText(context, "检查更新失败，请稍后重试", Toast.LENGTH_SHORT).show();
		}
	}

	//下载逻辑
	public void  downloadMethod(String url,final String path,final String name){
		// The target file is path plus name joined directly, so path must end with a separator.
		httpUtils.download(url, path+name, true, false, new RequestCallBack<File>() {

			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				// Dismisses the spinner before the toast and installer start.
				proBar.cancel();
				Toast.makeText(context, "下载成功！", Toast.LENGTH_LONG).show();
				// 安装程序
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Points an install intent at the downloaded file using the standard APK MIME
				// type.
				intent.setDataAndType(Uri.fromFile(new File(path, name)), "application/vnd.android.package-archive");
				context.startActivity(intent);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				proBar.cancel();
				Toast.makeText(context, "文件下载失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
