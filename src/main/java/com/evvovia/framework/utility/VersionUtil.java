/*
 * Requests version information from a server and reads the installed version code of a fixed
 * package.
 */
package com.evvovia.framework.utility;

import android.app.Activity;
import android.content.Context;

import com.drametix.zhuanqian.util.PreferenceUtil;
import com.drametix.zhuanqian.util.XHttpUtil;

public class VersionUtil {

	Activity context;

	public VersionUtil(Activity context) {
		this.context = context;
	}

	/**
	 * 获得服务器版本信息
	 */
	public void getServerVer(boolean isExit) {
		// The base address comes from the stored HttpUrl preference and falls back to a built-in
		// default.
		String strUpdateURL = PreferenceUtil.getParam("HttpUrl",
				"http://203.0.113.10:8089/wall")
				+ "/wwwroot/app/elyyinternetwd.json";
		new XHttpUtil(context).getServiceInfo(strUpdateURL, isExit);
	}

	/**
	 * 获取当前版本号
	 */
	public static int getVerCode(Context context) {
		// -1 stays as the result when the package lookup fails.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					"com.drametix.zhuanqian", 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return verCode;
	}
}
