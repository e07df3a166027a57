package com.evvovia.framework.data;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evvovia.framework.Config;
import com.evvovia.framework.DBHelper;
import com.evvovia.framework.utility.DBUtil;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Application subclass whose static fields hold the process-wide context and database that
 * Transaction also uses.
 */
public class DBConn extends Application
{
	public static Context context;
	public static SQLiteDatabase db;
	public static DBHelper dbHelper;
	public static final String PREFER_URL_NAME = "HttpUrl";
	DBUtil dbUtil;
	private boolean isfinish;
	
	private String taskid;
	private long launchTime;
	private String packName;
	
	public boolean isIsfinish() {
		return isfinish;
	}


	public void setIsfinish(boolean isfinish) {
		this.isfinish = isfinish;
	}


	public String getTaskid() {
		return taskid;
	}


	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}


	public long getLaunchTime() {
		return launchTime;
	}


	public void setLaunchTime(long launchTime) {
		this.launchTime = launchTime;
	}


	public String getPackName() {
		return packName;
	}


	public void setPackName(String packName) {
		this.packName = packName;
	}

	@Override
	public void onCreate()
	{
		try
		{
			// Set first, because DBUtil and DBHelper below are built from this context.
			DBConn.context = this;
			dbUtil = new DBUtil(context);
			dbHelper = DBHelper.getInstance(DBConn.context);
			db = dbHelper.getWritableDatabase();
		} catch (Throwable e)
		{
			// Failures are only logged. db then stays null, and later queries through it throw
			// NullPointerException.
			LogUtil.trace("打开服务器错误!" + e);	
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	@Override
	public void onLowMemory()
	{
	}

	@Override
	public void onTerminate()
	{
		// Android calls onTerminate only in emulated processes, so this close may never run on a
		// device.
		if (db != null)
		{
			db.close();
		}
	}


	/****
	 * 执行SQL语句
	 * 
	 * @param qb
	 *            执行的QueryBuilder
	 * @return int
	 * @throws SQLException
	 */
	public int executeNoQuery(QueryBuilder qb) throws SQLException
	{
		// Returns 1 whenever execSQL does not throw; no affected-row count is read.
		int result = 1;
		long ms = System.currentTimeMillis();
		try
		{
			String sql = qb.getSQL();
			if (qb.isBatchMode())
			{
				// 批量模式下每一批参数各执行一次
				ArrayList batches = qb.getBatches();
				for (int p = 0; p < batches.size(); p++)
				{
					db.execSQL(sql, ((ArrayList) batches.get(p)).toArray());
				}
				return result;
			}
			Mapx params = new Mapx();
			setParams(params, qb);
			db.execSQL(sql, params.valueArray());
		} finally
		{
			if (Config.isDebugLoglevel()) {
				ms = System.currentTimeMillis() - ms;
			}
		}
		return result;
	}

	/****
	 * 根据SQL语句得到值
	 * 
	 * @param qb
	 *            执行的QueryBuilder
	 * @return Object
	 * @throws SQLException
	 */
	public Object executeOneValue(QueryBuilder qb) throws SQLException
	{
		Object result = null;
		long ms = System.currentTimeMillis();
		try
		{
			Mapx params = new Mapx();
			String sql = qb.getSQL();

			setParams(params, qb);
			Cursor cu = db.rawQuery(sql, params.valueArrayStr());
			// Only the first column of the first row is read. With no rows the result stays null.
			while (cu.moveToNext())
			{
				result = cu.getString(0);
				break;
			}
			cu.close();
		} finally
		{
			if (Config.isDebugLoglevel()) {
				ms = System.currentTimeMillis() - ms;
			}
		}
		return result;
	}


	/****
	 * 根据SQL语句得到DataTable
	 * 
	 * @param qb
	 *            执行的QueryBuilder
	 * @return DataTable
	 * @throws SQLException
	 */
	public DataTable executeDataTable(QueryBuilder qb) throws SQLException
	{
		DataTable result = null;

		long ms = System.currentTimeMillis();
		try
		{
			Mapx params = new Mapx();
			String sql = qb.getSQL();
			setParams(params, qb);
			Cursor cu = db.rawQuery(sql, params.valueArrayStr());
			result = new DataTable(cu);
		} finally
		{
			if (Config.isDebugLoglevel()) {
				ms = System.currentTimeMillis() - ms;
			}
		}
		return result;
	}

	/**
	 * Positions start at 1 to match SQL placeholders, so params [a, b] become 1→a and 2→b. In
	 * batch mode every batch writes the same keys 1..n, one batch after another.
	 */
	public static void setParams(Mapx params, QueryBuilder qb) throws SQLException
	{
		// 批量模式下依次放入每一批的参数
		if (qb.isBatchMode())
		{
			ArrayList batches = qb.getBatches();
			for (int p = 0; p < batches.size(); p++)
			{
				ArrayList batch = (ArrayList) batches.get(p);
				for (int k = 1; k <= batch.size(); k++)
				{
					params.put(k, batch.get(k - 1));
				}
			}
		}
		else {
			ArrayList args = qb.getParams();
			for (int k = 1; k <= args.size(); k++)
			{
				params.put(k, args.get(k - 1));
			}
		}
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}
}
