/*
 * Carries SQL text with ? placeholders plus its ordered parameters. In batch mode, addBatch moves
 * the current parameter list into batches and starts a fresh one.
 */
package com.evvovia.framework.data;

import java.util.ArrayList;

/**
 * SQL语句及其按顺序对应“?”的参数
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class QueryBuilder
{
	private String sql;
	// Parameters keep the order given to the constructor, which must match the order of ? in the
	// SQL.
	private ArrayList params = new ArrayList();
	private boolean batchMode = false;
	// 批量模式下每一批为一组参数
	private ArrayList batches = new ArrayList();

	/**
	 * 构造函数
	 * @param sql SQL语句，值用“?”占位
	 * @param params 依次对应“?”的参数
	 */
	public QueryBuilder(String sql, Object... params)
	{
		this.sql = sql;
		for (Object param : params)
		{
			this.params.add(param);
		}
	}

	public String getSQL()
	{
		return sql;
	}

	public ArrayList getParams()
	{
		return params;
	}

	public boolean isBatchMode()
	{
		return batchMode;
	}

	public void setBatchMode(boolean batchMode)
	{
		this.batchMode = batchMode;
	}

	/**
	 * 把当前参数作为一批保存，并开始新的一批
	 */
	public void addBatch()
	{
		batches.add(params);
		// A new list is created rather than clearing the old one, because the old list is now held
		// in batches.
		params = new ArrayList();
	}

	public ArrayList getBatches()
	{
		return batches;
	}
}
