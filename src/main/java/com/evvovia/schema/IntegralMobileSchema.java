/*
 * Maps rows of the Integral_Mobile table to Java objects and back. Every column except the Long ID
 * is a String, and FreeStr1 to FreeStr10 fill indexes 6 to 15. setV and getV dispatch on each
 * column's position in _Columns, and the constructor passes the shared class-level SQL and
 * metadata to the Schema base. The query overloads funnel into querySet and cast its result to
 * IntegralMobileSet, the type newSet creates.
 */
package com.evvovia.schema;

import com.evvovia.framework.data.DataColumn;
import com.evvovia.framework.data.QueryBuilder;
import com.evvovia.framework.orm.Schema;
import com.evvovia.framework.orm.SchemaColumn;
import com.evvovia.framework.orm.SchemaSet;
import com.evvovia.framework.utility.StringUtil;

/**
 * <p>手机套餐数据结构</p>
 */
public class IntegralMobileSchema extends Schema {

	private static final long serialVersionUID = 1L;

	/**
	 * 手机套餐
	 */
	public final static String _TableName = "手机套餐";

	/**
	 * Integral_Mobile
	 */
	public final static String _TableCode = "Integral_Mobile";

	/** 
	 * com.evvovia.schema 
	 */
	public final static String _NameSpace = "com.evvovia.schema";

	/**
	 * 表对应的字段
	 */
	public final static SchemaColumn[] _Columns = new SchemaColumn[] {
		/*主键*/ new SchemaColumn("主键", "ID", DataColumn.LONG, 0, 0, 0, true, true)
		/*用户名*/,new SchemaColumn("用户名", "UserName", DataColumn.STRING, 1, 100, 0, false, false)
		/*电话号码*/,new SchemaColumn("电话号码", "Mobile", DataColumn.STRING, 2, 50, 0, false, false)
		/*运营商*/,new SchemaColumn("运营商", "Operator", DataColumn.STRING, 3, 100, 0, false, false)
		/*合约套餐*/,new SchemaColumn("合约套餐", "ContractPack", DataColumn.STRING, 4, 100, 0, false, false)
		/*备注*/,new SchemaColumn("备注", "Memo", DataColumn.STRING, 5, 200, 0, false, false)
		/*预留字符1*/,new SchemaColumn("预留字符1", "FreeStr1", DataColumn.STRING, 6, 200, 0, false, false)
		/*预留字符2*/,new SchemaColumn("预留字符2", "FreeStr2", DataColumn.STRING, 7, 200, 0, false, false)
		/*预留字符3*/,new SchemaColumn("预留字符3", "FreeStr3", DataColumn.STRING, 8, 200, 0, false, false)
		/*预留字符4*/,new SchemaColumn("预留字符4", "FreeStr4", DataColumn.STRING, 9, 200, 0, false, false)
		/*预留字符5*/,new SchemaColumn("预留字符5", "FreeStr5", DataColumn.STRING, 10, 200, 0, false, false)
		/*预留字符6*/,new SchemaColumn("预留字符6", "FreeStr6", DataColumn.STRING, 11, 200, 0, false, false)
		/*预留字符7*/,new SchemaColumn("预留字符7", "FreeStr7", DataColumn.STRING, 12, 200, 0, false, false)
		/*预留字符8*/,new SchemaColumn("预留字符8", "FreeStr8", DataColumn.STRING, 13, 200, 0, false, false)
		/*预留字符9*/,new SchemaColumn("预留字符9", "FreeStr9", DataColumn.STRING, 14, 200, 0, false, false)
		/*预留字符10*/,new SchemaColumn("预留字符10", "FreeStr10", DataColumn.STRING, 15, 200, 0, false, false)
	};

	/**
	 * These strings derive from _TableCode and _Columns at class load and are shared with
	 * IntegralMobileSet. They must stay below _Columns, because static initializers run in textual
	 * order.
	 */
	protected static final String _InsertAllSQL = Schema.toInsertAllSQL(_TableCode, _Columns);

	protected static final String _UpdateAllSQL = Schema.toUpdateAllSQL(_TableCode, _Columns);
	protected static final String _DeleteSQL = Schema.toDeleteSQL(_TableCode, _Columns);
	protected static final String _FillAllSQL = Schema.toFillAllSQL(_TableCode, _Columns);

    public IntegralMobileSchema(){
        super();
        super.TableCode = _TableCode;
        super.NameSpace = _NameSpace;
        super.Columns = _Columns;
        super.InsertAllSQL = _InsertAllSQL;
        super.UpdateAllSQL = _UpdateAllSQL;
        super.DeleteSQL = _DeleteSQL;
        super.FillAllSQL = _FillAllSQL;
        // The size 16 matches the entries in _Columns, and it must change together with them and
        // with the setV and getV branches.
        super.HasSetFlag = new boolean[16];
    }

	@Override
	protected Schema newInstance() {
		return new IntegralMobileSchema();
	}

	protected SchemaSet newSet() {
		return new IntegralMobileSet();
	}

	public IntegralMobileSet query() {
		// A null where-part and -1 for both page size and page index are passed for the omitted
		// arguments.
		return query(null, -1, -1);
	}

	public IntegralMobileSet query(QueryBuilder wherePart) {
		return query(wherePart, -1, -1);
	}

	public IntegralMobileSet query(int pageSize, int pageIndex) {
		return query(null, pageSize, pageIndex);
	}

	public IntegralMobileSet query(QueryBuilder wherePart, int pageSize, int pageIndex) {
		// A ClassCastException results unless querySet returns an IntegralMobileSet.
		return (IntegralMobileSet) querySet(wherePart, pageSize, pageIndex);
	}

	@Override
	public void setV(int i, Object v) {
		// Only ID is parsed, through v.toString(): Integer 7 becomes 7L, and "abc" throws
		// NumberFormatException. An index outside 0–15 is ignored.
		if (i == 0) {if (v == null) {this.ID = null;} else {this.ID = Long.valueOf(v.toString());};}
		// Every remaining column is cast to String, so a non-String value such as an Integer for
		// Mobile throws ClassCastException.
		if (i == 1) {this.UserName = (String) v;}
		if (i == 2) {this.Mobile = (String) v;}
		if (i == 3) {this.Operator = (String) v;}
		if (i == 4) {this.ContractPack = (String) v;}
		if (i == 5) {this.Memo = (String) v;}
		if (i == 6) {this.FreeStr1 = (String) v;}
		if (i == 7) {this.FreeStr2 = (String) v;}
		if (i == 8) {this.FreeStr3 = (String) v;}
		if (i == 9) {this.FreeStr4 = (String) v;}
		if (i == 10) {this.FreeStr5 = (String) v;}
		if (i == 11) {this.FreeStr6 = (String) v;}
		if (i == 12) {this.FreeStr7 = (String) v;}
		if (i == 13) {this.FreeStr8 = (String) v;}
		if (i == 14) {this.FreeStr9 = (String) v;}
		if (i == 15) {this.FreeStr10 = (String) v;}
	}

	@Override
	public Object getV(int i) {
		// Gives the raw value, null when unset, and null for any index outside 0–15.
		return i == 0 ? ID
			: i == 1 ? UserName
			: i == 2 ? Mobile
			: i == 3 ? Operator
			: i == 4 ? ContractPack
			: i == 5 ? Memo
			: i == 6 ? FreeStr1
			: i == 7 ? FreeStr2
			: i == 8 ? FreeStr3
			: i == 9 ? FreeStr4
			: i == 10 ? FreeStr5
			: i == 11 ? FreeStr6
			: i == 12 ? FreeStr7
			: i == 13 ? FreeStr8
			: i == 14 ? FreeStr9
			: i == 15 ? FreeStr10
			: null;
	}

	/*主键*/
	private Long ID;
	/**
	 * 获取ID的值
	 * @return ID
	 */
	public Long getID() {
		// An unset ID reads as 0 here; getV(0) returns the actual null.
		return ID == null?0l:ID;
	}

	/**
	 * 设置ID的值
	 * @param ID
	 */
	public void setID(long ID) {
		// This overload cannot produce null; use setID(String) with empty input for that.
		this.ID = ID;
	}

	/**
	 * 设置ID的值
	 * @param ID
	 */
	public void setID(String ID) {
		// Input that StringUtil.isEmpty accepts clears ID to null. Other text must parse as a
		// long, so "15" gives 15L and "15L" throws NumberFormatException.
		if(StringUtil.isEmpty(ID)){
			this.ID = null;
			return;
		}
		this.ID = Long.valueOf(ID);
	}

	/*用户名*/
	private String UserName;
	/**
	 * 获取UserName的值
	 * @return UserName
	 */
	public String getUserName() {
		return UserName;
	}

	/**
	 * 设置UserName的值
	 * @param UserName
	 */
	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	/*电话号码*/
	private String Mobile;
	/**
	 * 获取Mobile的值
	 * @return Mobile
	 */
	public String getMobile() {
		return Mobile;
	}

	/**
	 * 设置Mobile的值
	 * @param Mobile
	 */
	public void setMobile(String Mobile) {
		this.Mobile = Mobile;
	}

	/*运营商*/
	private String Operator;
	/**
	 * 获取Operator的值
	 * @return Operator
	 */
	public String getOperator() {
		return Operator;
	}

	/**
	 * 设置Operator的值
	 * @param Operator
	 */
	public void setOperator(String Operator) {
		this.Operator = Operator;
	}

	/*合约套餐*/
	private String ContractPack;
	/**
	 * 获取ContractPack的值
	 * @return ContractPack
	 */
	public String getContractPack() {
		return ContractPack;
	}

	/**
	 * 设置ContractPack的值
	 * @param ContractPack
	 */
	public void setContractPack(String ContractPack) {
		this.ContractPack = ContractPack;
	}

	/*备注*/
	private String Memo;
	/**
	 * 获取Memo的值
	 * @return Memo
	 */
	public String getMemo() {
		return Memo;
	}

	/**
	 * 设置Memo的值
	 * @param Memo
	 */
	public void setMemo(String Memo) {
		this.Memo = Memo;
	}

	/*预留字符1*/
	private String FreeStr1;
	/**
	 * 获取FreeStr1的值
	 * @return FreeStr1
	 */
	public String getFreeStr1() {
		return FreeStr1;
	}

	/**
	 * 设置FreeStr1的值
	 * @param FreeStr1
	 */
	public void setFreeStr1(String FreeStr1) {
		this.FreeStr1 = FreeStr1;
	}

	/*预留字符2*/
	private String FreeStr2;
	/**
	 * 获取FreeStr2的值
	 * @return FreeStr2
	 */
	public String getFreeStr2() {
		return FreeStr2;
	}

	/**
	 * 设置FreeStr2的值
	 * @param FreeStr2
	 */
	public void setFreeStr2(String FreeStr2) {
		this.FreeStr2 = FreeStr2;
	}

	/*预留字符3*/
	private String FreeStr3;
	/**
	 * 获取FreeStr3的值
	 * @return FreeStr3
	 */
	public String getFreeStr3() {
		return FreeStr3;
	}

	/**
	 * 设置FreeStr3的值
	 * @param FreeStr3
	 */
	public void setFreeStr3(String FreeStr3) {
		this.FreeStr3 = FreeStr3;
	}

	/*预留字符4*/
	private String FreeStr4;
	/**
	 * 获取FreeStr4的值
	 * @return FreeStr4
	 */
	public String getFreeStr4() {
		return FreeStr4;
	}

	/**
	 * 设置FreeStr4的值
	 * @param FreeStr4
	 */
	public void setFreeStr4(String FreeStr4) {
		this.FreeStr4 = FreeStr4;
	}

	/*预留字符5*/
	private String FreeStr5;
	/**
	 * 获取FreeStr5的值
	 * @return FreeStr5
	 */
	public String getFreeStr5() {
		return FreeStr5;
	}

	/**
	 * 设置FreeStr5的值
	 * @param FreeStr5
	 */
	public void setFreeStr5(String FreeStr5) {
		this.FreeStr5 = FreeStr5;
	}

	/*预留字符6*/
	private String FreeStr6;
	/**
	 * 获取FreeStr6的值
	 * @return FreeStr6
	 */
	public String getFreeStr6() {
		return FreeStr6;
	}

	/**
	 * 设置FreeStr6的值
	 * @param FreeStr6
	 */
	public void setFreeStr6(String FreeStr6) {
		this.FreeStr6 = FreeStr6;
	}

	/*预留字符7*/
	private String FreeStr7;
	/**
	 * 获取FreeStr7的值
	 * @return FreeStr7
	 */
	public String getFreeStr7() {
		return FreeStr7;
	}

	/**
	 * 设置FreeStr7的值
	 * @param FreeStr7
	 */
	public void setFreeStr7(String FreeStr7) {
		this.FreeStr7 = FreeStr7;
	}

	/*预留字符8*/
	private String FreeStr8;
	/**
	 * 获取FreeStr8的值
	 * @return FreeStr8
	 */
	public String getFreeStr8() {
		return FreeStr8;
	}

	/**
	 * 设置FreeStr8的值
	 * @param FreeStr8
	 */
	public void setFreeStr8(String FreeStr8) {
		this.FreeStr8 = FreeStr8;
	}

	/*预留字符9*/
	private String FreeStr9;
	/**
	 * 获取FreeStr9的值
	 * @return FreeStr9
	 */
	public String getFreeStr9() {
		return FreeStr9;
	}

	/**
	 * 设置FreeStr9的值
	 * @param FreeStr9
	 */
	public void setFreeStr9(String FreeStr9) {
		this.FreeStr9 = FreeStr9;
	}

	/*预留字符10*/
	private String FreeStr10;
	/**
	 * 获取FreeStr10的值
	 * @return FreeStr10
	 */
	public String getFreeStr10() {
		return FreeStr10;
	}

	/**
	 * 设置FreeStr10的值
	 * @param FreeStr10
	 */
	public void setFreeStr10(String FreeStr10) {
		// FreeStr10 is index 15, the last entry. A column added after it needs index 16, a larger
		// HasSetFlag and new setV and getV branches.
		this.FreeStr10 = FreeStr10;
	}

}
