package com.drametix.zhuanqian.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.drametix.zhuanqian.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

	/**
	 * 获取手机上已安装的应用
	 */
	public static List<AppInfo> getAllAppInfo(Context context) {
		List<AppInfo> list = new ArrayList<AppInfo>();
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for (PackageInfo packageInfo : packages) {
			AppInfo appInfo = new AppInfo();
			appInfo.packageName = packageInfo.packageName;
			list.add(appInfo);
		}
		return list;
	}
}
