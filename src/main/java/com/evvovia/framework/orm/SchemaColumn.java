/*
 * Holds the fixed description of one column: code, DataColumn type code, the ordinal used by
 * setV/getV, size, and mandatory and primary-key flags. Schema uses the code, order and key flag
 * to build SQL and map values. TableCreator uses the type, mandatory flag and key flag for CREATE
 * TABLE. Name, length and precision have no getters here.
 */
package com.evvovia.framework.orm;

import java.io.Serializable;

/**
 * Schema的字段定义：类型为DataColumn中的类型代码，序号即setV/getV的序号
 */
public class SchemaColumn implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String ColumnName;
	private String ColumnCode;
	private int ColumnType;
	/**
	 * This index is what setV/getV receive, and it does not depend on the column's position in a
	 * Columns array.
	 */
	private int ColumnOrder;
	private int Length;
	private int Precision;
	private boolean Mandatory;
	private boolean PrimaryKey;

	/**
	 * 构造函数
	 * @param name 字段名称
	 * @param code 字段代码
	 * @param type 字段类型（DataColumn类型代码）
	 * @param index 字段序号
	 * @param length 长度
	 * @param precision 精度
	 * @param mandatory 是否必填
	 * @param isPrimaryKey 是否主键
	 */
	public SchemaColumn(String name, String code, int type, int index, int length, int precision,
			boolean mandatory, boolean isPrimaryKey)
	{
		this.ColumnName = name;
		this.ColumnCode = code;
		this.ColumnType = type;
		this.ColumnOrder = index;
		this.Length = length;
		this.Precision = precision;
		this.Mandatory = mandatory;
		this.PrimaryKey = isPrimaryKey;
	}

	/**
	 * 构造函数（无字段名称）
	 */
	public SchemaColumn(String code, int type, int index, int length, int precision,
			boolean mandatory, boolean isPrimaryKey)
	{
		// Delegates with a null name; the name is not read anywhere in this class.
		this(null, code, type, index, length, precision, mandatory, isPrimaryKey);
	}

	public String getColumnCode()
	{
		return ColumnCode;
	}

	public int getColumnType()
	{
		return ColumnType;
	}

	public int getColumnOrder()
	{
		return ColumnOrder;
	}

	public boolean isMandatory()
	{
		return Mandatory;
	}

	public boolean isPrimaryKey()
	{
		return PrimaryKey;
	}
}
