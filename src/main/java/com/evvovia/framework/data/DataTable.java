/*
 * Copies every row of a Cursor into memory as Object arrays and closes the cursor inside the
 * constructor. Values are then served by row and column index, or by column name. Schema reads all
 * its query results through this class.
 */
package com.evvovia.framework.data;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * 查询结果表：按行和列保存数据，列可按序号或列名读取
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class DataTable
{
	private String[] columnNames;
	private ArrayList rows = new ArrayList();

	/**
	 * 读出游标的全部行，读完后关闭游标
	 * @param cursor 查询游标
	 */
	public DataTable(Cursor cursor)
	{
		try
		{
			// Names are captured before reading rows, so getColCount and getColumnIndex work even
			// when the result has no rows.
			columnNames = cursor.getColumnNames();
			while (cursor.moveToNext())
			{
				Object[] row = new Object[columnNames.length];
				for (int i = 0; i < columnNames.length; i++)
				{
					// Each cell keeps SQLite's storage type: integers become Long, floats Double,
					// blobs byte[], NULL stays null and text becomes String; a REAL 1.5 becomes
					// Double 1.5.
					switch (cursor.getType(i))
					{
					case Cursor.FIELD_TYPE_NULL:
						row[i] = null;
						break;
					case Cursor.FIELD_TYPE_INTEGER:
						row[i] = cursor.getLong(i);
						break;
					case Cursor.FIELD_TYPE_FLOAT:
						row[i] = cursor.getDouble(i);
						break;
					case Cursor.FIELD_TYPE_BLOB:
						row[i] = cursor.getBlob(i);
						break;
					default:
						row[i] = cursor.getString(i);
					}
				}
				rows.add(row);
			}
		} finally
		{
			// The cursor is closed here even if reading throws, so callers must not touch it
			// afterwards.
			cursor.close();
		}
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColCount()
	{
		return columnNames.length;
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	/**
	 * 列名对应的序号（忽略大小写），没有时为-1
	 * @param columnName 列名
	 * @return 序号
	 */
	public int getColumnIndex(String columnName)
	{
		for (int i = 0; i < columnNames.length; i++)
		{
			// Returns the first case-insensitive match, so duplicate column names resolve to the
			// earliest one.
			if (columnNames[i].equalsIgnoreCase(columnName))
			{
				return i;
			}
		}
		return -1;
	}

	public Object get(int row, int col)
	{
		// An out-of-range row or column throws from the list or the array.
		return ((Object[]) rows.get(row))[col];
	}

	public Object get(int row, String columnName)
	{
		int col = getColumnIndex(columnName);
		// An unknown column name yields null, the same result as a null cell.
		return col < 0 ? null : get(row, col);
	}

	public String getString(int row, int col)
	{
		Object v = get(row, col);
		return v == null ? null : v.toString();
	}

	public String getString(int row, String columnName)
	{
		Object v = get(row, columnName);
		return v == null ? null : v.toString();
	}
}
