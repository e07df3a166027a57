/*
 * Ordered list of Schema objects for one table, held in a Vector. It supports add, remove, get and
 * replace, plus a bulk insert that hands its own database to each element before inserting it. The
 * SQL and column fields mirror Schema's but are only stored here.
 */
package com.evvovia.framework.orm;

import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.Vector;

/**
 * 同一张表的Schema的有序集合
 */
public abstract class SchemaSet implements Serializable
{
	private static final long serialVersionUID = 1L;

	protected String TableName;
	protected String TableCode;
	protected String NameSpace;
	protected SchemaColumn[] Columns;
	protected String InsertAllSQL;
	protected String UpdateAllSQL;
	protected String FillAllSQL;
	protected String DeleteSQL;
	protected transient SQLiteDatabase dataAccess;

	private Vector<Schema> elements;

	/**
	 * 构造函数
	 * @param initialCapacity 初始容量
	 * @param capacityIncrement 容量增量，0为每次加倍
	 */
	public SchemaSet(int initialCapacity, int capacityIncrement)
	{
		// A capacityIncrement of 0 makes the Vector double when full; an initial capacity of 10
		// grows to 20, then 40.
		elements = new Vector<Schema>(initialCapacity, capacityIncrement);
	}

	/**
	 * 新建同类型的空集合
	 */
	protected abstract SchemaSet newInstance();

	public boolean add(Schema schema)
	{
		return elements.add(schema);
	}

	public boolean add(SchemaSet set)
	{
		// The other set's objects are added as shared references, not copies.
		return elements.addAll(set.elements);
	}

	public boolean remove(Schema schema)
	{
		// Schema defines no equals, so this removes the first occurrence of this exact instance.
		return elements.remove(schema);
	}

	public Schema getObject(int index)
	{
		return elements.get(index);
	}

	public boolean set(int index, Schema schema)
	{
		// An out-of-range index throws from the Vector; otherwise the result is always true.
		elements.set(index, schema);
		return true;
	}

	/**
	 * 用另一集合的元素替换本集合的元素
	 */
	public boolean set(SchemaSet set)
	{
		elements.clear();
		// The contents are replaced, not merged, and the elements are shared with the other set.
		elements.addAll(set.elements);
		return true;
	}

	public int size()
	{
		return elements.size();
	}

	/**
	 * 设置DB操作对象，未设置时各元素使用DBConn.db
	 */
	public void setDataAccess(SQLiteDatabase dAccess)
	{
		this.dataAccess = dAccess;
	}

	/**
	 * 依次插入每个元素，遇到失败即停止
	 * @return 全部成功返回true
	 */
	public boolean insert()
	{
		for (int i = 0; i < elements.size(); i++)
		{
			Schema schema = elements.get(i);
			// This overwrites any database an element already had; when the set's own is null,
			// each element falls back to DBConn.db.
			schema.setDataAccess(dataAccess);
			if (!schema.insert())
			{
				// Elements inserted before a failure stay inserted, because no transaction wraps
				// the loop.
				return false;
			}
		}
		return true;
	}
}
