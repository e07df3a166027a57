package com.drametix.zhuanqian.bean;

/**
 * 已安装应用信息
 */
public class AppInfo {
	// 应用包名
	public String packageName;
}
