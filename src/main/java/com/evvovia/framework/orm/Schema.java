/*
 * Base class for table-row objects. Subclasses supply the columns, the prebuilt SQL strings and
 * indexed setV/getV, and this class runs insert, update, delete, fill and paged queries against a
 * SQLiteDatabase. The static to*SQL builders and columnValues both walk the Columns array in the
 * same order, which keeps placeholders and arguments aligned. Rows read back pass through
 * DataTable, then toColumnValue converts each cell to its column type before setV. Failures are
 * logged and returned as false or a possibly empty set instead of being thrown.
 */
package com.evvovia.framework.orm;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evvovia.framework.data.DBConn;
import com.evvovia.framework.data.DataColumn;
import com.evvovia.framework.data.DataTable;
import com.evvovia.framework.data.QueryBuilder;
import com.evvovia.framework.utility.CaseIgnoreMapx;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 数据表对象基类：按主键增删改查，日期在库中和JSON中均为文本“yyyy-MM-dd HH:mm:ss”
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class Schema implements Serializable
{
	private static final long serialVersionUID = 1L;

	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	protected String TableCode;
	protected String NameSpace;
	protected SchemaColumn[] Columns;
	protected String InsertAllSQL;
	protected String UpdateAllSQL;
	protected String DeleteSQL;
	protected String FillAllSQL;
	protected boolean[] HasSetFlag;
	// Being transient, this reference is not serialized, so a deserialized object uses DBConn.db
	// until a database is set again.
	protected transient SQLiteDatabase dataAccess;

	/**
	 * 新建同类型的空对象
	 */
	protected abstract Schema newInstance();

	/**
	 * 新建同类型的空集合
	 */
	protected abstract SchemaSet newSet();

	/**
	 * 按字段序号设值
	 */
	public abstract void setV(int i, Object v);

	/**
	 * 按字段序号取值
	 */
	public abstract Object getV(int i);

	/**
	 * 插入全部字段的语句
	 */
	protected static String toInsertAllSQL(String tableCode, SchemaColumn[] columns)
	{
		StringBuilder sb = new StringBuilder("insert into " + tableCode + " (");
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < columns.length; i++)
		{
			// Columns appear in array order with one ? each; columns A,B on table T give "insert
			// into T (A,B) values (?,?)".
			sb.append(i > 0 ? "," : "").append(columns[i].getColumnCode());
			values.append(i > 0 ? ",?" : "?");
		}
		return sb.append(") values (").append(values).append(")").toString();
	}

	/**
	 * 按主键更新全部字段的语句
	 */
	protected static String toUpdateAllSQL(String tableCode, SchemaColumn[] columns)
	{
		StringBuilder sb = new StringBuilder("update " + tableCode + " set ");
		for (int i = 0; i < columns.length; i++)
		{
			sb.append(i > 0 ? "," : "").append(columns[i].getColumnCode()).append("=?");
		}
		// Every column is set, keys included, followed by the key condition; with A as key and B
		// plain: "update T set A=?,B=? where A=?".
		return sb.append(toPKWhere(columns)).toString();
	}

	/**
	 * 按主键删除的语句
	 */
	protected static String toDeleteSQL(String tableCode, SchemaColumn[] columns)
	{
		return "delete from " + tableCode + toPKWhere(columns);
	}

	/**
	 * 按主键查询的语句
	 */
	protected static String toFillAllSQL(String tableCode, SchemaColumn[] columns)
	{
		return "select * from " + tableCode + toPKWhere(columns);
	}

	private static String toPKWhere(SchemaColumn[] columns)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < columns.length; i++)
		{
			if (columns[i].isPrimaryKey())
			{
				// Several key columns are joined with and. With no key column the result is empty,
				// and the statements built from it have no WHERE.
				sb.append(sb.length() > 0 ? " and " : " where ").append(columns[i].getColumnCode()).append("=?");
			}
		}
		return sb.toString();
	}

	/**
	 * 设置DB操作对象，未设置时使用DBConn.db
	 */
	public void setDataAccess(SQLiteDatabase dAccess)
	{
		this.dataAccess = dAccess;
	}

	private SQLiteDatabase getDataAccess()
	{
		// Uses the shared DBConn.db whenever no database was set on this object.
		return dataAccess != null ? dataAccess : DBConn.db;
	}

	/**
	 * 插入
	 * @return 是否成功
	 */
	public boolean insert()
	{
		return execute(InsertAllSQL, columnValues(false));
	}

	/**
	 * 按主键更新全部字段
	 * @return 是否成功
	 */
	public boolean update()
	{
		Object[] values = columnValues(false);
		Object[] keys = columnValues(true);
		// The argument array holds all column values followed by the key values, matching the
		// placeholder order of UpdateAllSQL.
		Object[] args = new Object[values.length + keys.length];
		System.arraycopy(values, 0, args, 0, values.length);
		System.arraycopy(keys, 0, args, values.length, keys.length);
		return execute(UpdateAllSQL, args);
	}

	/**
	 * 按主键删除
	 * @return 是否成功
	 */
	public boolean delete()
	{
		return execute(DeleteSQL, columnValues(true));
	}

	/**
	 * 按主键从库中读出全部字段
	 * @return 找到记录返回true
	 */
	public boolean fill()
	{
		try
		{
			// rawQuery takes only String arguments, so key values are stringified. Only the first
			// returned row fills this object.
			DataTable dt = new DataTable(getDataAccess().rawQuery(FillAllSQL, toStrings(columnValues(true))));
			if (dt.getRowCount() == 0)
			{
				return false;
			}
			fillRow(this, dt, 0);
			return true;
		} catch (SQLException e)
		{
			LogUtil.info(TableCode + "读取失败: " + e);
			return false;
		}
	}

	/**
	 * 查询
	 * @param wherePart 查询条件（可带或不带where），可为null
	 * @param pageSize 分页大小，-1为全部
	 * @param pageIndex 页码，从0开始
	 * @return newSet()给出的集合
	 */
	protected SchemaSet querySet(QueryBuilder wherePart, int pageSize, int pageIndex)
	{
		SchemaSet set = newSet();
		StringBuilder sql = new StringBuilder("select * from " + TableCode);
		ArrayList args = new ArrayList();
		// A null or blank condition is ignored, which selects every row.
		if (wherePart != null && wherePart.getSQL() != null && wherePart.getSQL().trim().length() > 0)
		{
			String where = wherePart.getSQL().trim();
			// A condition already starting with "where" in any case is appended as is, otherwise "
			// where " is added; "Mobile=?" becomes "select * from T where Mobile=?".
			sql.append(where.regionMatches(true, 0, "where", 0, 5) ? " " : " where ").append(where);
			args.addAll(wherePart.getParams());
		}
		if (pageSize > 0)
		{
			// The offset is pageSize * pageIndex; pageSize 10 with pageIndex 2 gives limit 10
			// offset 20, i.e. rows 21 to 30. A pageSize of 0 or -1 returns all rows.
			sql.append(" limit ? offset ?");
			args.add(pageSize);
			args.add(pageSize * pageIndex);
		}
		try
		{
			DataTable dt = new DataTable(getDataAccess().rawQuery(sql.toString(), toStrings(args.toArray())));
			for (int i = 0; i < dt.getRowCount(); i++)
			{
				// Each row gets a fresh object from newInstance, so the set never shares this
				// object.
				Schema schema = newInstance();
				fillRow(schema, dt, i);
				set.add(schema);
			}
		} catch (SQLException e)
		{
			LogUtil.info(TableCode + "查询失败: " + e);
		}
		return set;
	}

	/**
	 * 按字段代码（忽略大小写）从Mapx设值，值按字段类型转换
	 * @param map 字段代码到值
	 */
	public void setValue(Mapx map)
	{
		CaseIgnoreMapx cm = new CaseIgnoreMapx(map);
		for (int i = 0; i < Columns.length; i++)
		{
			// Columns absent from the map keep their current values, while a key mapped to null
			// sets the column to null.
			if (cm.containsKey(Columns[i].getColumnCode()))
			{
				setV(Columns[i].getColumnOrder(), toColumnValue(Columns[i], cm.get(Columns[i].getColumnCode())));
			}
		}
	}

	/**
	 * JSON对象文本：已设值（非null）的字段代码到值，日期为“yyyy-MM-dd HH:mm:ss”
	 */
	public String toString()
	{
		JSONObject jo = new JSONObject();
		try
		{
			for (int i = 0; i < Columns.length; i++)
			{
				// Values are read by ColumnOrder, not by position in the array.
				Object v = getV(Columns[i].getColumnOrder());
				if (v != null)
				{
					// Dates become the same text the database holds, so this JSON can be parsed
					// back and passed to setValue.
					jo.put(Columns[i].getColumnCode(), v instanceof Date ? formatDate((Date) v) : v);
				}
			}
		} catch (JSONException e)
		{
			LogUtil.info(TableCode + "转JSON失败: " + e);
		}
		return jo.toString();
	}

	private boolean execute(String sql, Object[] args)
	{
		try
		{
			getDataAccess().execSQL(sql, args);
			return true;
		} catch (SQLException e)
		{
			LogUtil.info(TableCode + "执行失败: " + e);
			return false;
		}
	}

	/**
	 * 按字段顺序取值（日期转为文本），onlyPK时只取主键字段
	 */
	private Object[] columnValues(boolean onlyPK)
	{
		ArrayList values = new ArrayList();
		for (int i = 0; i < Columns.length; i++)
		{
			if (!onlyPK || Columns[i].isPrimaryKey())
			{
				Object v = getV(Columns[i].getColumnOrder());
				// Dates are stored as formatted text, which toColumnValue parses back when
				// reading.
				values.add(v instanceof Date ? formatDate((Date) v) : v);
			}
		}
		return values.toArray();
	}

	private static String[] toStrings(Object[] values)
	{
		String[] arr = new String[values.length];
		for (int i = 0; i < values.length; i++)
		{
			// Null stays null instead of becoming the text "null".
			arr[i] = values[i] == null ? null : String.valueOf(values[i]);
		}
		return arr;
	}

	private static void fillRow(Schema schema, DataTable dt, int row)
	{
		for (int i = 0; i < schema.Columns.length; i++)
		{
			SchemaColumn sc = schema.Columns[i];
			// Cells are found by column code, so the column order of select * does not matter; a
			// column missing from the result is set to null.
			schema.setV(sc.getColumnOrder(), toColumnValue(sc, dt.get(row, sc.getColumnCode())));
		}
	}

	/**
	 * 转为字段类型的值：文本字段取toString()，日期字段由文本解析，
	 * 其他字段的空串为null，其余原样交给setV（setV按toString()解析数字）
	 */
	private static Object toColumnValue(SchemaColumn sc, Object v)
	{
		if (v == null)
		{
			return null;
		}
		if (sc.getColumnType() == DataColumn.STRING)
		{
			// String columns take toString(), so a Long 5 becomes "5", and empty text stays empty.
			return v.toString();
		}
		// For every non-string column, empty text counts as null.
		if (v.toString().length() == 0)
		{
			return null;
		}
		if (sc.getColumnType() == DataColumn.DATETIME && !(v instanceof Date))
		{
			// Parsing with a ParsePosition returns null instead of throwing when the text does not
			// match the pattern, e.g. text with no time part. A new formatter per call is needed
			// because SimpleDateFormat is not thread-safe.
			return new SimpleDateFormat(DATE_FORMAT).parse(v.toString(), new ParsePosition(0));
		}
		// Numbers and other values pass through unchanged, and setV converts them.
		return v;
	}

	private static String formatDate(Date date)
	{
		return new SimpleDateFormat(DATE_FORMAT).format(date);
	}
}
