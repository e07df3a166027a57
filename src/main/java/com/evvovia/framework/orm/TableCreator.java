/*
 * Builds SQLite CREATE TABLE statements from SchemaColumn arrays and collects them in a list, one
 * statement per createTable call, so a caller can execute them in the order they were generated.
 */
package com.evvovia.framework.orm;

import com.evvovia.framework.data.DataColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * 由字段定义生成SQLite建表语句
 */
public class TableCreator
{
	private List<String> list = new ArrayList<String>();

	/**
	 * 生成一张表的建表语句并加入列表
	 * @param columns 字段定义
	 * @param tableCode 表代码
	 */
	public void createTable(SchemaColumn[] columns, String tableCode)
	{
		StringBuilder sb = new StringBuilder();
		StringBuilder pk = new StringBuilder();
		sb.append("CREATE TABLE ").append(tableCode).append(" (");
		for (int i = 0; i < columns.length; i++)
		{
			SchemaColumn sc = columns[i];
			if (i > 0)
			{
				sb.append(", ");
			}
			// Each definition is code, SQLite type and, when mandatory, NOT NULL; column B of type
			// STRING gives "B TEXT".
			sb.append(sc.getColumnCode()).append(" ").append(toSQLiteType(sc.getColumnType()));
			if (sc.isMandatory())
			{
				sb.append(" NOT NULL");
			}
			if (sc.isPrimaryKey())
			{
				// Key columns are gathered into one table-level clause; A and B both keyed give ",
				// PRIMARY KEY (A, B)", and a table with no key column gets no clause.
				pk.append(pk.length() > 0 ? ", " : "").append(sc.getColumnCode());
			}
		}
		if (pk.length() > 0)
		{
			sb.append(", PRIMARY KEY (").append(pk).append(")");
		}
		sb.append(")");
		list.add(sb.toString());
	}

	/**
	 * DataColumn类型代码对应的SQLite类型，日期按文本“yyyy-MM-dd HH:mm:ss”保存
	 */
	private static String toSQLiteType(int columnType)
	{
		// Several DataColumn codes share one SQLite type. Any code not listed, including string
		// and datetime, falls through to TEXT.
		switch (columnType)
		{
		case DataColumn.LONG:
		case DataColumn.INTEGER:
		case DataColumn.SMALLINT:
		case DataColumn.BIT:
			return "INTEGER";
		case DataColumn.FLOAT:
		case DataColumn.DOUBLE:
			return "REAL";
		case DataColumn.BIGDECIMAL:
		case DataColumn.DECIMAL:
			return "NUMERIC";
		case DataColumn.BLOB:
			return "BLOB";
		default:
			return "TEXT";
		}
	}

	/**
	 * 已生成的建表语句
	 * @return 语句列表
	 */
	public List<String> getList()
	{
		// The same list is returned each time, so later createTable calls also add to the list a
		// caller already holds.
		return list;
	}
}
