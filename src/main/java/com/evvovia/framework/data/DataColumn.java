package com.evvovia.framework.data;

import java.io.Serializable;

/**
 * 字段定义类
 */
@SuppressWarnings("rawtypes")
public class DataColumn implements Serializable, Cloneable
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * These codes are stored as given in ColumnType. They are not in declaration order (CLOB is
	 * 10, BIT is 11), so refer to them by constant, not by position.
	 */
	public static final int DATETIME = 0;
	public static final int STRING = 1;
	public static final int BLOB = 2;
	public static final int CLOB = 10;
	public static final int BIGDECIMAL = 3;
	public static final int DECIMAL = 4;
	public static final int FLOAT = 5;
	public static final int DOUBLE = 6;
	public static final int LONG = 7;
	public static final int INTEGER = 8;
	public static final int SMALLINT = 9;
	public static final int BIT = 11;
	
	protected String ColumnName;
	protected int ColumnType;
	/**
	 * New columns allow null unless the three-argument constructor says otherwise.
	 */
	protected boolean isAllowNull = true;
	protected String dateFormat = null;
	protected String decimalFormat = null;
	protected String moneyFormat = null;
	
	public static final String Format_Decimal = "#0.00";
	public static final String Format_Money = "#0,0000.00";
	
	
	public DataColumn(){
		
	}
	
	public Object clone()
	{
		// The copy keeps name, type, nullability and the three formats.
		DataColumn column = new DataColumn(this.ColumnName, this.ColumnType, this.isAllowNull);
		column.dateFormat = this.dateFormat;
		column.decimalFormat = this.decimalFormat;
		column.moneyFormat = this.moneyFormat;
		return column;
	}
	
	
	public DataColumn(String columnName, int columnType)
	{
		this.ColumnName = columnName;
		this.ColumnType = columnType;
	}
	
	public DataColumn(String columnName, int columnType, boolean isallownull)
	{
		this.ColumnName = columnName;
		this.ColumnType = columnType;
		this.isAllowNull = isallownull;
	}

	public String getColumnName()
	{
		return ColumnName;
	}
	
	public void setColumnName(String columnName)
	{
		this.ColumnName = columnName;
	}

	public int getColumnType()
	{
		return ColumnType;
	}
	
	public void setColumnType(int columnType)
	{
		this.ColumnType = columnType;
	}
	
	public boolean isAllowNull()
	{
		return isAllowNull;
	}

	public void setAllowNull(boolean isAllowNull)
	{
		this.isAllowNull = isAllowNull;
	}

	
	public static Class getDataType(int dbType)
	{
		return null;
	}

	
	public String getDateFormat()
	{
		return dateFormat;
	}

	public void setDateFormat(String dateFormat)
	{
		this.dateFormat = dateFormat;
	}


	public String getDecimalFormat()
	{
		return decimalFormat;
	}


	public void setDecimalFormat(String decimalFormat)
	{
		this.decimalFormat = decimalFormat;
	}

	public String getMoneyFormat()
	{
		return moneyFormat;
	}

	public void setMoneyFormat(String moneyFormat)
	{
		this.moneyFormat = moneyFormat;
	}

	
}
