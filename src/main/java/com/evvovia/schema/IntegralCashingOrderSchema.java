/*
 * Row object for the Integral_CashingOrder table, with fifteen typed fields. The insert, update,
 * delete and fill SQL is built once from _Columns, and each constructor call copies it into the
 * inherited Schema fields. The base class reads and writes columns by position through setV and
 * getV, and creates rows and sets through newInstance and newSet. The query overloads all end in
 * querySet, passing -1 for the page size and index when no paging is given.
 */
package com.evvovia.schema;

import com.evvovia.framework.data.DataColumn;
import com.evvovia.framework.data.QueryBuilder;
import com.evvovia.framework.orm.Schema;
import com.evvovia.framework.orm.SchemaColumn;
import com.evvovia.framework.orm.SchemaSet;
import com.evvovia.framework.utility.StringUtil;

import java.util.Date;

public class IntegralCashingOrderSchema extends Schema {
	private static final long serialVersionUID = 1L;
	public static final String _TableCode = "Integral_CashingOrder";
	public static final String _NameSpace = "com.evvovia.schema";
	public static final String _TableName = "兑换订单";
	/**
	 * The number after each column's type runs 0 to 14 and matches the cindex used by setV and getV.
	 * Adding or reordering a column means updating both methods and the HasSetFlag size.
	 */
	public static final SchemaColumn[] _Columns = { 
	new SchemaColumn("主键", "ID" , DataColumn.LONG, 0, 0, 0, true, true),
	new SchemaColumn("订单号", "Code" , DataColumn.STRING, 1, 100, 0, false, false),
	new SchemaColumn("订单名称", "Name" , DataColumn.STRING, 2, 200, 0, false, false),
	new SchemaColumn("用户名", "UserName" , DataColumn.STRING, 3, 100, 0, false, false),
	new SchemaColumn("兑换类型", "Type" , DataColumn.STRING, 4, 50, 0, false, false),
	new SchemaColumn("支付宝", "Alipay" , DataColumn.STRING, 5, 100, 0, false, false),
	new SchemaColumn("手机号码", "Mobile" , DataColumn.STRING, 6, 50, 0, false, false),
	new SchemaColumn("QQ号码", "QQ" , DataColumn.STRING, 7, 50, 0, false, false),
	new SchemaColumn("兑换货币数量", "Currency" , DataColumn.DOUBLE, 8, 16, 6, false, false),
	new SchemaColumn("审核状态", "StateFlag" , DataColumn.INTEGER, 9, 0, 0, false, false),
	new SchemaColumn("备注", "Memo" , DataColumn.STRING, 10, 200, 0, false, false),
	new SchemaColumn("创建时间", "AddTime" , DataColumn.DATETIME, 11, 0, 0, true, false),
	new SchemaColumn("创建者", "AddUser" , DataColumn.STRING, 12, 200, 0, true, false),
	new SchemaColumn("修改时间", "ModifyTime" , DataColumn.DATETIME, 13, 0, 0, false, false),
	new SchemaColumn("修改人", "ModifyUser" , DataColumn.STRING, 14, 200, 0, false, false)
	};
	/**
	 * These statics rely on _Columns being initialised first, which its earlier position in the
	 * class guarantees. Moving them above it would pass null.
	 */
	protected static final String _InsertAllSQL = Schema.toInsertAllSQL(_TableCode, _Columns);
	protected static final String _UpdateAllSQL = Schema.toUpdateAllSQL(_TableCode, _Columns);
	protected static final String _DeleteSQL = Schema.toDeleteSQL(_TableCode, _Columns);
	protected static final String _FillAllSQL = Schema.toFillAllSQL(_TableCode, _Columns);

    /**
     * Boxed types let null stand for a value that was never set.
     */
    private Long ID;
    private String Code;
    private String Name;
    private String UserName;
    private String Type;
    private String Alipay;
    private String Mobile;
    private String QQ;
    private Double Currency;
    private Integer StateFlag;
    private String Memo;
    private Date AddTime;
    private String AddUser;
    private Date ModifyTime;
    private String ModifyUser;

	public IntegralCashingOrderSchema()
	{
		super();
		this.TableCode = _TableCode;
		this.NameSpace = _NameSpace;
		this.Columns = _Columns;
		this.InsertAllSQL = _InsertAllSQL;
		this.UpdateAllSQL = _UpdateAllSQL;
		this.DeleteSQL = _DeleteSQL;
		this.FillAllSQL = _FillAllSQL;
		// One flag per column, so the length must equal the number of entries in _Columns.
		this.HasSetFlag = new boolean[15];
	}

	protected Schema newInstance() {
		return new IntegralCashingOrderSchema();
	}

	protected SchemaSet newSet() {
		return new IntegralCashingOrderSet();
	}

	public IntegralCashingOrderSet query() {
		return this.query(null, -1, -1);
	}

	public IntegralCashingOrderSet query(QueryBuilder qb) {
		return this.query(qb, -1, -1);
	}

	public IntegralCashingOrderSet query(int pageSize, int pageIndex) {
		return this.query(null, pageSize, pageIndex);
	}

	public IntegralCashingOrderSet query(QueryBuilder qb, int pageSize, int pageIndex) {
		// The cast holds only while the set produced for this schema is built by newSet as an
		// IntegralCashingOrderSet.
		return (IntegralCashingOrderSet)querySet(qb, pageSize, pageIndex);
	}

	/**
	 * Numeric columns accept any value whose toString parses. For example, cindex 0 with the
	 * Integer 12 stores the Long 12, and cindex 8 with "2.5" stores 2.5. Text that does not parse
	 * throws NumberFormatException. String and date columns are cast directly, so a wrong type
	 * throws ClassCastException. An index outside 0 to 14 matches no branch and changes nothing.
	 */
	public void setV(int cindex, Object value) {
		if (cindex == 0) {
			if (value == null) {
				ID = null;
			} else {
				ID = Long.valueOf(value.toString());
			}
		}
		if (cindex == 1) {
			Code = (String)value;
		}
		if (cindex == 2) {
			Name = (String)value;
		}
		if (cindex == 3) {
			UserName = (String)value;
		}
		if (cindex == 4) {
			Type = (String)value;
		}
		if (cindex == 5) {
			Alipay = (String)value;
		}
		if (cindex == 6) {
			Mobile = (String)value;
		}
		if (cindex == 7) {
			QQ = (String)value;
		}
		if (cindex == 8) {
			if (value == null) {
				Currency = null;
			} else {
				Currency = Double.valueOf(value.toString());
			}
		}
		if (cindex == 9) {
			if (value == null) {
				StateFlag = null;
			} else {
				StateFlag = Integer.valueOf(value.toString());
			}
		}
		if (cindex == 10) {
			Memo = (String)value;
		}
		if (cindex == 11) {
			AddTime = (Date)value;
		}
		if (cindex == 12) {
			AddUser = (String)value;
		}
		if (cindex == 13) {
			ModifyTime = (Date)value;
		}
		if (cindex == 14) {
			ModifyUser = (String)value;
		}
	}

	/**
	 * Returns the raw field, so unset numbers come back as null, unlike the getters. An unknown
	 * index also gives null.
	 */
	public Object getV(int cindex) {
		return cindex == 0 ? ID : 
			cindex == 1 ? Code : 
			cindex == 2 ? Name : 
			cindex == 3 ? UserName : 
			cindex == 4 ? Type : 
			cindex == 5 ? Alipay : 
			cindex == 6 ? Mobile : 
			cindex == 7 ? QQ : 
			cindex == 8 ? Currency : 
			cindex == 9 ? StateFlag : 
			cindex == 10 ? Memo : 
			cindex == 11 ? AddTime : 
			cindex == 12 ? AddUser : 
			cindex == 13 ? ModifyTime : 
			cindex == 14 ? ModifyUser : null;
	}

	public Long getID() {
		// An unset ID reads as 0, so getV(0) is the way to tell unset from a real 0.
		return ID == null ? Long.valueOf(0) : ID;
	}

	public void setID(long value) {
		ID = value;
	}

	public void setID(String value) {
		// An empty string clears the ID. Otherwise Long.valueOf throws on text that is not a whole
		// number.
		if (StringUtil.isEmpty(value)) {
			ID = null;
		} else {
			ID = Long.valueOf(value);
		}
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String value) {
		Code = value;
	}

	public String getName() {
		return Name;
	}

	public void setName(String value) {
		Name = value;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String value) {
		UserName = value;
	}

	public String getType() {
		return Type;
	}

	public void setType(String value) {
		Type = value;
	}

	public String getAlipay() {
		return Alipay;
	}

	public void setAlipay(String value) {
		Alipay = value;
	}

	public String getMobile() {
		return Mobile;
	}

	public void setMobile(String value) {
		Mobile = value;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String value) {
		QQ = value;
	}

	public Double getCurrency() {
		// An unset amount reads as 0.0.
		return Currency == null ? Double.valueOf(0) : Currency;
	}

	public void setCurrency(double value) {
		Currency = value;
	}

	public void setCurrency(String value) {
		// An empty string clears the amount. Otherwise Double.valueOf parses it, for example
		// "1.5e2" gives 150.0.
		if (StringUtil.isEmpty(value)) {
			Currency = null;
		} else {
			Currency = Double.valueOf(value);
		}
	}

	public Integer getStateFlag() {
		// An unset state reads as 0, the same as an explicit 0.
		return StateFlag == null ? Integer.valueOf(0) : StateFlag;
	}

	public void setStateFlag(int value) {
		StateFlag = value;
	}

	public void setStateFlag(String value) {
		// An empty string clears the state. Otherwise Integer.valueOf throws on text such as
		// "1.0".
		if (StringUtil.isEmpty(value)) {
			StateFlag = null;
		} else {
			StateFlag = Integer.valueOf(value);
		}
	}

	public String getMemo() {
		return Memo;
	}

	public void setMemo(String value) {
		Memo = value;
	}

	public Date getAddTime() {
		return AddTime;
	}

	public void setAddTime(Date value) {
		AddTime = value;
	}

	public String getAddUser() {
		return AddUser;
	}

	public void setAddUser(String value) {
		AddUser = value;
	}

	public Date getModifyTime() {
		return ModifyTime;
	}

	public void setModifyTime(Date value) {
		ModifyTime = value;
	}

	public String getModifyUser() {
		return ModifyUser;
	}

	public void setModifyUser(String value) {
		ModifyUser = value;
	}


}
