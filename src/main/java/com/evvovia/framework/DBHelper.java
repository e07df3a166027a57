/*
 * Opens one shared SQLite database. When the database file is first created, it runs the CREATE
 * statements that CRUDGenerator builds from an assets file for the tables named in TABLE_CODES.
 * getInstance is synchronized, so every caller gets the same helper.
 */
package com.evvovia.framework;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evvovia.framework.orm.CRUDGenerator;
import com.evvovia.framework.utility.LogUtil;

import java.io.InputStream;
import java.util.List;

/**
 * 本地数据库：首次打开时按assets/tables.xml建表
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "local.db";
	/**
	 * onUpgrade does nothing, so raising this number leaves existing tables as they are.
	 */
	private static final int DB_VERSION = 1;
	/**
	 * 需要建的表，“,”分割
	 */
	private static final String TABLE_CODES = "Sys_User,Integral_Mobile,Integral_CashingOrder,Integral_Contract";

	private static DBHelper instance;

	private Context context;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * 取单例
	 * @param context 应用Context
	 * @return DBHelper
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (instance == null) {
			// Only the first caller's context is kept; contexts passed on later calls are ignored.
			instance = new DBHelper(context);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		InputStream is = null;
		try {
			is = context.getAssets().open(CRUDGenerator.FILE_NAME);
			List<String> sqls = new CRUDGenerator().generateDBTableSQL(is, TABLE_CODES);
			for (String sql : sqls) {
				db.execSQL(sql);
			}
		} catch (Exception e) {
			LogUtil.info("建表失败: " + e);
			// 抛出后建库事务回滚，下次打开时重新建表
			throw new RuntimeException(e);
		} finally {
			// Errors while closing the asset stream are swallowed, so they cannot hide the outcome
			// of the table build.
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 只有第1版，无需升级
	}
}
