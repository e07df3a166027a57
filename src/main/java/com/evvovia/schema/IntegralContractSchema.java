/*
 * Maps rows of the Integral_Contract table to Java objects and back, with one typed field per
 * column, in the order given by _Columns. The index of each column in _Columns is the number that
 * setV and getV dispatch on. The SQL text and column metadata are built once per class and handed
 * to every instance through the Schema base fields in the constructor. The query overloads all
 * funnel into querySet and cast its result to IntegralContractSet, the set type that newSet
 * creates. Numeric getters turn null into zero, while getV exposes the raw null.
 */
package com.evvovia.schema;

import com.evvovia.framework.data.DataColumn;
import com.evvovia.framework.data.QueryBuilder;
import com.evvovia.framework.orm.Schema;
import com.evvovia.framework.orm.SchemaColumn;
import com.evvovia.framework.orm.SchemaSet;
import com.evvovia.framework.utility.StringUtil;

import java.util.Date;

/**
 * <p>合约套餐数据结构</p>
 */
public class IntegralContractSchema extends Schema {

	private static final long serialVersionUID = 1L;

	/**
	 * 合约套餐
	 */
	public final static String _TableName = "合约套餐";

	/**
	 * Integral_Contract
	 */
	public final static String _TableCode = "Integral_Contract";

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
		/*所属部门*/,new SchemaColumn("所属部门", "BranchCode", DataColumn.STRING, 2, 100, 0, false, false)
		/*设备识别码*/,new SchemaColumn("设备识别码", "DeviceID", DataColumn.STRING, 3, 100, 0, false, false)
		/*手机号码*/,new SchemaColumn("手机号码", "Mobile", DataColumn.STRING, 4, 50, 0, false, false)
		/*合约类型*/,new SchemaColumn("合约类型", "ContractType", DataColumn.STRING, 5, 20, 0, false, false)
		/*任务类型*/,new SchemaColumn("任务类型", "TaskType", DataColumn.LONG, 6, 0, 0, false, false)
		/*任务次数*/,new SchemaColumn("任务次数", "TaskCount", DataColumn.INTEGER, 7, 0, 0, false, false)
		/*点击次数*/,new SchemaColumn("点击次数", "HitCount", DataColumn.INTEGER, 8, 0, 0, false, false)
		/*任务货币数量*/,new SchemaColumn("任务货币数量", "TaskCurrency", DataColumn.DOUBLE, 9, 16, 6, false, false)
		/*来源合约用户*/,new SchemaColumn("来源合约用户", "SrcUserName", DataColumn.STRING, 10, 100, 0, false, false)
		/*备注*/,new SchemaColumn("备注", "Memo", DataColumn.STRING, 11, 200, 0, false, false)
		/*创建时间*/,new SchemaColumn("创建时间", "AddTime", DataColumn.DATETIME, 12, 0, 0, true, false)
		/*创建者*/,new SchemaColumn("创建者", "AddUser", DataColumn.STRING, 13, 200, 0, true, false)
		/*修改时间*/,new SchemaColumn("修改时间", "ModifyTime", DataColumn.DATETIME, 14, 0, 0, false, false)
		/*修改人*/,new SchemaColumn("修改人", "ModifyUser", DataColumn.STRING, 15, 200, 0, false, false)
	};

	/**
	 * These statements are built once at class load from _TableCode and _Columns, and every
	 * instance and IntegralContractSet share them. Java runs static initializers in textual order,
	 * so they must stay below _Columns; placed above it, they would receive a null column array.
	 */
	protected static final String _InsertAllSQL = Schema.toInsertAllSQL(_TableCode, _Columns);

	protected static final String _UpdateAllSQL = Schema.toUpdateAllSQL(_TableCode, _Columns);
	protected static final String _DeleteSQL = Schema.toDeleteSQL(_TableCode, _Columns);
	protected static final String _FillAllSQL = Schema.toFillAllSQL(_TableCode, _Columns);

    /**
     * Each new instance copies references to the shared class-level metadata into the base fields,
     * so no SQL is built per object.
     */
    public IntegralContractSchema(){
        super();
        super.TableCode = _TableCode;
        super.NameSpace = _NameSpace;
        super.Columns = _Columns;
        super.InsertAllSQL = _InsertAllSQL;
        super.UpdateAllSQL = _UpdateAllSQL;
        super.DeleteSQL = _DeleteSQL;
        super.FillAllSQL = _FillAllSQL;
        // The length 16 equals the number of entries in _Columns. Adding a column means growing
        // this array, _Columns, setV and getV together.
        super.HasSetFlag = new boolean[16];
    }

	@Override
	protected Schema newInstance() {
		// Returns a fresh record with every field null.
		return new IntegralContractSchema();
	}

	protected SchemaSet newSet() {
		return new IntegralContractSet();
	}

	public IntegralContractSet query() {
		// The overloads without a where-part pass null, and those without paging pass -1 for both
		// page size and page index; all of them end in the four-argument query.
		return query(null, -1, -1);
	}

	public IntegralContractSet query(QueryBuilder wherePart) {
		return query(wherePart, -1, -1);
	}

	public IntegralContractSet query(int pageSize, int pageIndex) {
		return query(null, pageSize, pageIndex);
	}

	public IntegralContractSet query(QueryBuilder wherePart, int pageSize, int pageIndex) {
		// The cast throws ClassCastException unless querySet returns an IntegralContractSet.
		return (IntegralContractSet) querySet(wherePart, pageSize, pageIndex);
	}

	@Override
	public void setV(int i, Object v) {
		// The index i is the position in _Columns (the fourth SchemaColumn argument). Numeric
		// columns parse v.toString(), so any object with numeric text works: Integer 42 becomes
		// "42" and then 42L, while "4.5" throws NumberFormatException. An index outside 0–15
		// changes nothing.
		if (i == 0) {if (v == null) {this.ID = null;} else {this.ID = Long.valueOf(v.toString());};}
		// String and Date columns use a plain cast, so a value of another type, such as a Long for
		// UserName, throws ClassCastException.
		if (i == 1) {this.UserName = (String) v;}
		if (i == 2) {this.BranchCode = (String) v;}
		if (i == 3) {this.DeviceID = (String) v;}
		if (i == 4) {this.Mobile = (String) v;}
		if (i == 5) {this.ContractType = (String) v;}
		if (i == 6) {if (v == null) {this.TaskType = null;} else {this.TaskType = Long.valueOf(v.toString());};}
		if (i == 7) {if (v == null) {this.TaskCount = null;} else {this.TaskCount = Integer.valueOf(v.toString());};}
		if (i == 8) {if (v == null) {this.HitCount = null;} else {this.HitCount = Integer.valueOf(v.toString());};}
		// Double.valueOf turns "3" into 3.0 and "1e2" into 100.0.
		if (i == 9) {if (v == null) {this.TaskCurrency = null;} else {this.TaskCurrency = Double.valueOf(v.toString());};}
		if (i == 10) {this.SrcUserName = (String) v;}
		if (i == 11) {this.Memo = (String) v;}
		// java.sql.Timestamp extends java.util.Date, so a Timestamp passes this cast.
		if (i == 12) {this.AddTime = (Date) v;}
		if (i == 13) {this.AddUser = (String) v;}
		if (i == 14) {this.ModifyTime = (Date) v;}
		if (i == 15) {this.ModifyUser = (String) v;}
	}

	@Override
	public Object getV(int i) {
		// Returns the raw field, which is null when unset, unlike the numeric getters that
		// substitute 0. An index outside 0–15 yields null.
		return i == 0 ? ID
			: i == 1 ? UserName
			: i == 2 ? BranchCode
			: i == 3 ? DeviceID
			: i == 4 ? Mobile
			: i == 5 ? ContractType
			: i == 6 ? TaskType
			: i == 7 ? TaskCount
			: i == 8 ? HitCount
			: i == 9 ? TaskCurrency
			: i == 10 ? SrcUserName
			: i == 11 ? Memo
			: i == 12 ? AddTime
			: i == 13 ? AddUser
			: i == 14 ? ModifyTime
			: i == 15 ? ModifyUser
			: null;
	}

	/*主键*/
	private Long ID;
	/**
	 * 获取ID的值
	 * @return ID
	 */
	public Long getID() {
		// A never-set ID and an ID of 0 both read as 0 here; only getV(0) shows the null.
		return ID == null?0l:ID;
	}

	/**
	 * 设置ID的值
	 * @param ID
	 */
	public void setID(long ID) {
		// The primitive overload cannot clear the field; pass an empty string to setID(String) to
		// reset it to null.
		this.ID = ID;
	}

	/**
	 * 设置ID的值
	 * @param ID
	 */
	public void setID(String ID) {
		// Input that StringUtil.isEmpty accepts resets ID to null. Otherwise Long.valueOf parses
		// it: "12" gives 12L, while " 12" or "12.0" throws NumberFormatException.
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

	/*所属部门*/
	private String BranchCode;
	/**
	 * 获取BranchCode的值
	 * @return BranchCode
	 */
	public String getBranchCode() {
		return BranchCode;
	}

	/**
	 * 设置BranchCode的值
	 * @param BranchCode
	 */
	public void setBranchCode(String BranchCode) {
		this.BranchCode = BranchCode;
	}

	/*设备识别码*/
	private String DeviceID;
	/**
	 * 获取DeviceID的值
	 * @return DeviceID
	 */
	public String getDeviceID() {
		return DeviceID;
	}

	/**
	 * 设置DeviceID的值
	 * @param DeviceID
	 */
	public void setDeviceID(String DeviceID) {
		this.DeviceID = DeviceID;
	}

	/*手机号码*/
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

	/*合约类型*/
	private String ContractType;
	/**
	 * 获取ContractType的值
	 * @return ContractType
	 */
	public String getContractType() {
		return ContractType;
	}

	/**
	 * 设置ContractType的值
	 * @param ContractType
	 */
	public void setContractType(String ContractType) {
		this.ContractType = ContractType;
	}

	/*任务类型*/
	private Long TaskType;
	/**
	 * 获取TaskType的值
	 * @return TaskType
	 */
	public Long getTaskType() {
		// Null maps to 0 here as well, so an unset TaskType reads as 0.
		return TaskType == null?0l:TaskType;
	}

	/**
	 * 设置TaskType的值
	 * @param TaskType
	 */
	public void setTaskType(long TaskType) {
		this.TaskType = TaskType;
	}

	/**
	 * 设置TaskType的值
	 * @param TaskType
	 */
	public void setTaskType(String TaskType) {
		if(StringUtil.isEmpty(TaskType)){
			this.TaskType = null;
			return;
		}
		this.TaskType = Long.valueOf(TaskType);
	}

	/*任务次数*/
	private Integer TaskCount;
	/**
	 * 获取TaskCount的值
	 * @return TaskCount
	 */
	public Integer getTaskCount() {
		// An unset TaskCount reads as 0, the same as a stored 0.
		return TaskCount == null?0:TaskCount;
	}

	/**
	 * 设置TaskCount的值
	 * @param TaskCount
	 */
	public void setTaskCount(int TaskCount) {
		this.TaskCount = TaskCount;
	}

	/**
	 * 设置TaskCount的值
	 * @param TaskCount
	 */
	public void setTaskCount(String TaskCount) {
		if(StringUtil.isEmpty(TaskCount)){
			this.TaskCount = null;
			return;
		}
		// Integer.valueOf rejects text beyond the int range, for example "3000000000", with
		// NumberFormatException.
		this.TaskCount = Integer.valueOf(TaskCount);
	}

	/*点击次数*/
	private Integer HitCount;
	/**
	 * 获取HitCount的值
	 * @return HitCount
	 */
	public Integer getHitCount() {
		return HitCount == null?0:HitCount;
	}

	/**
	 * 设置HitCount的值
	 * @param HitCount
	 */
	public void setHitCount(int HitCount) {
		this.HitCount = HitCount;
	}

	/**
	 * 设置HitCount的值
	 * @param HitCount
	 */
	public void setHitCount(String HitCount) {
		if(StringUtil.isEmpty(HitCount)){
			this.HitCount = null;
			return;
		}
		this.HitCount = Integer.valueOf(HitCount);
	}

	/*任务货币数量*/
	private Double TaskCurrency;
	/**
	 * 获取TaskCurrency的值
	 * @return TaskCurrency
	 */
	public Double getTaskCurrency() {
		// An unset TaskCurrency reads as 0.0.
		return TaskCurrency == null?0d:TaskCurrency;
	}

	/**
	 * 设置TaskCurrency的值
	 * @param TaskCurrency
	 */
	public void setTaskCurrency(double TaskCurrency) {
		this.TaskCurrency = TaskCurrency;
	}

	/**
	 * 设置TaskCurrency的值
	 * @param TaskCurrency
	 */
	public void setTaskCurrency(String TaskCurrency) {
		if(StringUtil.isEmpty(TaskCurrency)){
			this.TaskCurrency = null;
			return;
		}
		this.TaskCurrency = Double.valueOf(TaskCurrency);
	}

	/*来源合约用户*/
	private String SrcUserName;
	/**
	 * 获取SrcUserName的值
	 * @return SrcUserName
	 */
	public String getSrcUserName() {
		return SrcUserName;
	}

	/**
	 * 设置SrcUserName的值
	 * @param SrcUserName
	 */
	public void setSrcUserName(String SrcUserName) {
		this.SrcUserName = SrcUserName;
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

	/*创建时间*/
	private Date AddTime;
	/**
	 * 获取AddTime的值
	 * @return AddTime
	 */
	public Date getAddTime() {
		// Returns the stored Date object itself, so mutating the result changes this record.
		return AddTime;
	}

	/**
	 * 设置AddTime的值
	 * @param AddTime
	 */
	public void setAddTime(Date AddTime) {
		// Stores the caller's Date reference, so later changes to that object show up in this
		// record.
		this.AddTime = AddTime;
	}

	/*创建者*/
	private String AddUser;
	/**
	 * 获取AddUser的值
	 * @return AddUser
	 */
	public String getAddUser() {
		return AddUser;
	}

	/**
	 * 设置AddUser的值
	 * @param AddUser
	 */
	public void setAddUser(String AddUser) {
		this.AddUser = AddUser;
	}

	/*修改时间*/
	private Date ModifyTime;
	/**
	 * 获取ModifyTime的值
	 * @return ModifyTime
	 */
	public Date getModifyTime() {
		return ModifyTime;
	}

	/**
	 * 设置ModifyTime的值
	 * @param ModifyTime
	 */
	public void setModifyTime(Date ModifyTime) {
		this.ModifyTime = ModifyTime;
	}

	/*修改人*/
	private String ModifyUser;
	/**
	 * 获取ModifyUser的值
	 * @return ModifyUser
	 */
	public String getModifyUser() {
		return ModifyUser;
	}

	/**
	 * 设置ModifyUser的值
	 * @param ModifyUser
	 */
	public void setModifyUser(String ModifyUser) {
		this.ModifyUser = ModifyUser;
	}

}
