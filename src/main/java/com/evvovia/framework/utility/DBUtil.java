/*
 * Holds a Context passed at construction; no other behavior is defined here.
 */
package com.evvovia.framework.utility;

import android.content.Context;

/**
 * 数据库工具，持有应用的Context（DBConn启动时创建）
 */
public class DBUtil {

	private Context context;

	public DBUtil(Context context) {
		this.context = context;
	}
}
