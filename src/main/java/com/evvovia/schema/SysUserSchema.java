/*
 * Maps one row of the Sys_User table onto a Java object with 52 fields, described by a static
 * column table whose order sets the position index that every other member uses. When the class
 * loads, the column table feeds Schema's static helpers, which build the insert, update, delete
 * and fill SQL once; each constructor call then copies those shared values, plus a 52-slot flag
 * array, into the inherited fields. getV and setV override Schema to reach the fields by position,
 * while the typed getters and setters reach the same fields by name. The query overloads all
 * funnel into querySet and cast the result to SysUserSet. Adding or reordering a column means
 * keeping _Columns, the field list, setV, getV and the flag array size in step.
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
 * 类描述：用户管理
 */
public class SysUserSchema extends Schema {

	/**
	 * Fixed at 1 so that serialized instances stay readable from one build to the next; changing
	 * it makes previously serialized forms fail to load with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	public static final String _TableName = "用户管理";
	/**
	 * This code is handed to all four SQL builders below and copied into the inherited TableCode
	 * by the constructor, so the table name lives only here.
	 */
	public static final String _TableCode = "Sys_User";
	/**
	 * Copied into the inherited NameSpace by the constructor; it matches this class's own package
	 * name.
	 */
	public static final String _NameSpace = "com.evvovia.schema";

	/**
	 * Holds one SchemaColumn per table column, and the fourth argument runs 0 through 51 in array
	 * order. That index must equal the array position and the bcol value used by setV and getV;
	 * for example, "SiteID" is entry 17, and setV(17, ...) writes the SiteID field. The fifth
	 * argument is 0 for the DATETIME and LONG columns and a positive size for each STRING column,
	 * for example 1 for IsBranchAdmin and Type. UserName is the only entry whose last flag is
	 * true.
	 */
	public static final SchemaColumn[] _Columns = {
			new SchemaColumn("用户名", "UserName", DataColumn.STRING, 0, 200, 0, true, true),
			new SchemaColumn("真实姓名", "RealName", DataColumn.STRING, 1, 200, 0, false, false),
			new SchemaColumn("用户密码", "Password", DataColumn.STRING, 2, 100, 0, true, false),
			new SchemaColumn("所属部门", "BranchInnerCode", DataColumn.STRING, 3, 100, 0, true, false),
			new SchemaColumn("所属岗位", "PositionCode", DataColumn.STRING, 4, 100, 0, false, false),
			new SchemaColumn("部门管理员", "IsBranchAdmin", DataColumn.STRING, 5, 1, 0, true, false),
			new SchemaColumn("用户状态", "Status", DataColumn.STRING, 6, 50, 0, true, false),
			new SchemaColumn("是否操作员", "Type", DataColumn.STRING, 7, 1, 0, true, false),
			new SchemaColumn("电子邮箱", "Email", DataColumn.STRING, 8, 100, 0, false, false),
			new SchemaColumn("固定电话", "Tel", DataColumn.STRING, 9, 20, 0, false, false),
			new SchemaColumn("移动电话", "Mobile", DataColumn.STRING, 10, 50, 0, false, false),
			new SchemaColumn("用户时效", "Timeliness", DataColumn.STRING, 11, 200, 0, false, false),
			new SchemaColumn("备注", "Memo", DataColumn.STRING, 12, 100, 0, false, false),
			new SchemaColumn("创建时间", "AddTime", DataColumn.DATETIME, 13, 0, 0, true, false),
			new SchemaColumn("创建者", "AddUser", DataColumn.STRING, 14, 200, 0, true, false),
			new SchemaColumn("修改时间", "ModifyTime", DataColumn.DATETIME, 15, 0, 0, false, false),
			new SchemaColumn("修改人", "ModifyUser", DataColumn.STRING, 16, 200, 0, false, false),
			new SchemaColumn("所属公司", "SiteID", DataColumn.LONG, 17, 0, 0, false, false),
			new SchemaColumn("性别", "Sex", DataColumn.STRING, 18, 10, 0, false, false),
			new SchemaColumn("民族", "Nation", DataColumn.STRING, 19, 50, 0, false, false),
			new SchemaColumn("身份证号", "CardID", DataColumn.STRING, 20, 50, 0, false, false),
			new SchemaColumn("婚姻状况", "Marriage", DataColumn.STRING, 21, 20, 0, false, false),
			new SchemaColumn("职务", "Duty", DataColumn.STRING, 22, 50, 0, false, false),
			new SchemaColumn("专业资质", "Professional", DataColumn.STRING, 23, 20, 0, false, false),
			new SchemaColumn("岗位", "Post", DataColumn.STRING, 24, 20, 0, false, false),
			new SchemaColumn("学历", "Education", DataColumn.STRING, 25, 20, 0, false, false),
			new SchemaColumn("院校名称", "Institutions", DataColumn.STRING, 26, 50, 0, false, false),
			new SchemaColumn("用工性质", "Employment", DataColumn.STRING, 27, 20, 0, false, false),
			new SchemaColumn("职工类别", "StaffCategory", DataColumn.STRING, 28, 20, 0, false, false),
			new SchemaColumn("保险编号", "InsuranceNumber", DataColumn.STRING, 29, 50, 0, false, false),
			new SchemaColumn("政治面貌", "Political", DataColumn.STRING, 30, 20, 0, false, false),
			new SchemaColumn("职称", "Titles", DataColumn.STRING, 31, 50, 0, false, false),
			new SchemaColumn("籍贯", "Hometown", DataColumn.STRING, 32, 100, 0, false, false),
			new SchemaColumn("岗位等级", "PostCardes", DataColumn.STRING, 33, 20, 0, false, false),
			new SchemaColumn("职工状态", "WorkerState", DataColumn.STRING, 34, 20, 0, false, false),
			new SchemaColumn("工资等级", "WageScale", DataColumn.STRING, 35, 20, 0, false, false),
			new SchemaColumn("在线状态", "OnlineStatus", DataColumn.STRING, 36, 50, 0, false, false),
			new SchemaColumn("在线信息", "OnlineInfo", DataColumn.STRING, 37, 50, 0, false, false),
			new SchemaColumn("栏目ID", "CatalogID", DataColumn.LONG, 38, 0, 0, false, false),
			new SchemaColumn("栏目编码", "CatalogInnerCode", DataColumn.STRING, 39, 100, 0, false, false),
			new SchemaColumn("邀请码", "InviteCode", DataColumn.STRING, 40, 100, 0, false, false),
			new SchemaColumn("被邀请码", "BeInviteCode", DataColumn.STRING, 41, 100, 0, false, false),
			new SchemaColumn("预留字符1", "FreeStr1", DataColumn.STRING, 42, 200, 0, false, false),
			new SchemaColumn("预留字符2", "FreeStr2", DataColumn.STRING, 43, 200, 0, false, false),
			new SchemaColumn("预留字符3", "FreeStr3", DataColumn.STRING, 44, 200, 0, false, false),
			new SchemaColumn("预留字符4", "FreeStr4", DataColumn.STRING, 45, 200, 0, false, false),
			new SchemaColumn("预留字符5", "FreeStr5", DataColumn.STRING, 46, 200, 0, false, false),
			new SchemaColumn("预留字符6", "FreeStr6", DataColumn.STRING, 47, 200, 0, false, false),
			new SchemaColumn("预留字符7", "FreeStr7", DataColumn.STRING, 48, 200, 0, false, false),
			new SchemaColumn("预留字符8", "FreeStr8", DataColumn.STRING, 49, 200, 0, false, false),
			new SchemaColumn("预留字符9", "FreeStr9", DataColumn.STRING, 50, 200, 0, false, false),
			new SchemaColumn("预留字符10", "FreeStr10", DataColumn.STRING, 51, 200, 0, false, false) };

	/**
	 * These four statics are built once, at class load, from _TableCode and _Columns. They must
	 * stay below _Columns because static initializers run in textual order; moved above it, they
	 * would pass a null column array to the builders.
	 */
	protected static final String _InsertAllSQL = Schema.toInsertAllSQL(_TableCode, _Columns);
	protected static final String _UpdateAllSQL = Schema.toUpdateAllSQL(_TableCode, _Columns);
	protected static final String _DeleteSQL = Schema.toDeleteSQL(_TableCode, _Columns);
	protected static final String _FillAllSQL = Schema.toFillAllSQL(_TableCode, _Columns);

	/**
	 * Each field maps to the _Columns entry of the same name and holds null until set. All are
	 * String except AddTime and ModifyTime, which are Date, and SiteID and CatalogID, which are
	 * boxed Long so that "no value" can be told apart from 0.
	 */
	private String UserName;
	private String RealName;
	private String Password;
	private String BranchInnerCode;
	private String PositionCode;
	private String IsBranchAdmin;
	private String Status;
	private String Type;
	private String Email;
	private String Tel;
	private String Mobile;
	private String Timeliness;
	private String Memo;
	private Date AddTime;
	private String AddUser;
	private Date ModifyTime;
	private String ModifyUser;
	private Long SiteID;
	private String Sex;
	private String Nation;
	private String CardID;
	private String Marriage;
	private String Duty;
	private String Professional;
	private String Post;
	private String Education;
	private String Institutions;
	private String Employment;
	private String StaffCategory;
	private String InsuranceNumber;
	private String Political;
	private String Titles;
	private String Hometown;
	private String PostCardes;
	private String WorkerState;
	private String WageScale;
	private String OnlineStatus;
	private String OnlineInfo;
	private Long CatalogID;
	private String CatalogInnerCode;
	private String InviteCode;
	private String BeInviteCode;
	private String FreeStr1;
	private String FreeStr2;
	private String FreeStr3;
	private String FreeStr4;
	private String FreeStr5;
	private String FreeStr6;
	private String FreeStr7;
	private String FreeStr8;
	private String FreeStr9;
	private String FreeStr10;

	/**
	 * Each instance reuses the shared static column table and the prebuilt SQL strings rather than
	 * building its own, so the SQL text is produced only once per class load.
	 */
	public SysUserSchema() {
		TableCode = _TableCode;
		NameSpace = _NameSpace;
		Columns = _Columns;
		InsertAllSQL = _InsertAllSQL;
		UpdateAllSQL = _UpdateAllSQL;
		DeleteSQL = _DeleteSQL;
		FillAllSQL = _FillAllSQL;
		// Holds one flag per column, sized to the 52 entries in _Columns; if a column is added
		// without raising this count, the new index falls outside the array.
		HasSetFlag = new boolean[52];
	}

	@Override
	protected Schema newInstance() {
		return new SysUserSchema();
	}

	/**
	 * Supplies SysUserSet as the collection type for this schema; the four-argument query below
	 * casts its result to that same type.
	 */
	protected SchemaSet newSet() {
		return new SysUserSet();
	}

	/**
	 * Passes null for the where part and -1 for both paging arguments; these are the same values
	 * the other overloads use for whatever part they omit.
	 */
	public SysUserSet query() {
		return this.query(null, -1, -1);
	}

	/**
	 * Keeps -1 for both paging arguments, as query() does, and forwards only the condition.
	 */
	public SysUserSet query(QueryBuilder wherePart) {
		return this.query(wherePart, -1, -1);
	}

	/**
	 * Passes null for the where part, as query() does, and forwards the given page size and page
	 * index unchanged.
	 */
	public SysUserSet query(int pageSize, int pageIndex) {
		return this.query(null, pageSize, pageIndex);
	}

	/**
	 * @param wherePart 查询条件
	 * @param pageSize 分页大小
	 * @param pageIndex 当前页码
	 */
	public SysUserSet query(QueryBuilder wherePart, int pageSize, int pageIndex) {
		// All three shorter overloads end here; the cast throws ClassCastException if querySet
		// returns a set of any other class.
		return (SysUserSet) querySet(wherePart, pageSize, pageIndex);
	}

	@Override
	public void setV(int bcol, Object v) {
		if (bcol == 0)
			this.UserName = (String) v;
		if (bcol == 1)
			this.RealName = (String) v;
		if (bcol == 2)
			this.Password = (String) v;
		if (bcol == 3)
			this.BranchInnerCode = (String) v;
		if (bcol == 4)
			this.PositionCode = (String) v;
		if (bcol == 5)
			this.IsBranchAdmin = (String) v;
		if (bcol == 6)
			this.Status = (String) v;
		if (bcol == 7)
			this.Type = (String) v;
		if (bcol == 8)
			this.Email = (String) v;
		if (bcol == 9)
			this.Tel = (String) v;
		if (bcol == 10)
			this.Mobile = (String) v;
		if (bcol == 11)
			this.Timeliness = (String) v;
		if (bcol == 12)
			this.Memo = (String) v;
		// Only indexes 13 and 15 take a Date; v must already be a java.util.Date or null, since no
		// parsing is done.
		if (bcol == 13)
			this.AddTime = (Date) v;
		if (bcol == 14)
			this.AddUser = (String) v;
		if (bcol == 15)
			this.ModifyTime = (Date) v;
		if (bcol == 16)
			this.ModifyUser = (String) v;
		// The Long columns accept any object by parsing its toString, so an Integer 7 and the
		// string "7" both store 7L. A null stores null, and text that is not a whole number throws
		// NumberFormatException. The else binds to the inner if, so the null test applies only
		// when bcol is 17.
		if (bcol == 17)
			if(v==null)this.SiteID =null; else this.SiteID = Long.valueOf(v.toString());
		if (bcol == 18)
			this.Sex = (String) v;
		if (bcol == 19)
			this.Nation = (String) v;
		if (bcol == 20)
			this.CardID = (String) v;
		if (bcol == 21)
			this.Marriage = (String) v;
		if (bcol == 22)
			this.Duty = (String) v;
		if (bcol == 23)
			this.Professional = (String) v;
		if (bcol == 24)
			this.Post = (String) v;
		if (bcol == 25)
			this.Education = (String) v;
		if (bcol == 26)
			this.Institutions = (String) v;
		if (bcol == 27)
			this.Employment = (String) v;
		if (bcol == 28)
			this.StaffCategory = (String) v;
		if (bcol == 29)
			this.InsuranceNumber = (String) v;
		if (bcol == 30)
			this.Political = (String) v;
		if (bcol == 31)
			this.Titles = (String) v;
		if (bcol == 32)
			this.Hometown = (String) v;
		if (bcol == 33)
			this.PostCardes = (String) v;
		if (bcol == 34)
			this.WorkerState = (String) v;
		if (bcol == 35)
			this.WageScale = (String) v;
		if (bcol == 36)
			this.OnlineStatus = (String) v;
		if (bcol == 37)
			this.OnlineInfo = (String) v;
		// Applies the same null check and toString parsing as index 17, here for CatalogID.
		if (bcol == 38)
			if(v==null)this.CatalogID =null; else  this.CatalogID = Long.valueOf(v.toString());
		if (bcol == 39)
			this.CatalogInnerCode = (String) v;
		if (bcol == 40)
			this.InviteCode = (String) v;
		if (bcol == 41)
			this.BeInviteCode = (String) v;
		// Indexes 42 to 51 map in order to FreeStr1 through FreeStr10, so FreeStrN sits at index
		// 41 + N.
		if (bcol == 42)
			this.FreeStr1 = (String) v;
		if (bcol == 43)
			this.FreeStr2 = (String) v;
		if (bcol == 44)
			this.FreeStr3 = (String) v;
		if (bcol == 45)
			this.FreeStr4 = (String) v;
		if (bcol == 46)
			this.FreeStr5 = (String) v;
		if (bcol == 47)
			this.FreeStr6 = (String) v;
		if (bcol == 48)
			this.FreeStr7 = (String) v;
		if (bcol == 49)
			this.FreeStr8 = (String) v;
		if (bcol == 50)
			this.FreeStr9 = (String) v;
		if (bcol == 51)
			this.FreeStr10 = (String) v;
	}

	@Override
	public Object getV(int bcol) {
		return (bcol == 0) ? this.UserName
				: (bcol == 1) ? this.RealName
						: (bcol == 2) ? this.Password
								: (bcol == 3) ? this.BranchInnerCode
										: (bcol == 4) ? this.PositionCode
												: (bcol == 5) ? this.IsBranchAdmin
														: (bcol == 6) ? this.Status
																: (bcol == 7) ? this.Type
																		: (bcol == 8) ? this.Email
																				: (bcol == 9) ? this.Tel
																						: (bcol == 10) ? this.Mobile
																								: (bcol == 11) ? this.Timeliness
																										: (bcol == 12) ? this.Memo
																												: (bcol == 13) ? this.AddTime
																														: (bcol == 14) ? this.AddUser
																																: (bcol == 15) ? this.ModifyTime
																																		: (bcol == 16) ? this.ModifyUser
																																				: (bcol == 17) ? this.SiteID
																																						: (bcol == 18) ? this.Sex
																																								: (bcol == 19) ? this.Nation
																																										: (bcol == 20) ? this.CardID
																																												: (bcol == 21) ? this.Marriage
																																														: (bcol == 22) ? this.Duty
																																																: (bcol == 23) ? this.Professional
																																																		: (bcol == 24) ? this.Post
																																																				: (bcol == 25) ? this.Education
																																																						: (bcol == 26) ? this.Institutions
																																																								: (bcol == 27) ? this.Employment
																																																										: (bcol == 28) ? this.StaffCategory
																																																												: (bcol == 29) ? this.InsuranceNumber
																																																														: (bcol == 30) ? this.Political
																																																																: (bcol == 31) ? this.Titles
																																																																		: (bcol == 32) ? this.Hometown
																																																																				: (bcol == 33) ? this.PostCardes
																																																																						: (bcol == 34) ? this.WorkerState
																																																																								: (bcol == 35) ? this.WageScale
																																																																										: (bcol == 36) ? this.OnlineStatus
																																																																												: (bcol == 37) ? this.OnlineInfo
																																																																														: (bcol == 38) ? this.CatalogID
																																																																																: (bcol == 39) ? this.CatalogInnerCode
																																																																																		: (bcol == 40) ? this.InviteCode
																																																																																				: (bcol == 41) ? this.BeInviteCode
																																																																																						: (bcol == 42) ? this.FreeStr1
																																																																																								: (bcol == 43) ? this.FreeStr2
																																																																																										: (bcol == 44) ? this.FreeStr3
																																																																																												: (bcol == 45) ? this.FreeStr4
																																																																																														: (bcol == 46) ? this.FreeStr5
																																																																																																: (bcol == 47) ? this.FreeStr6
																																																																																																		: (bcol == 48) ? this.FreeStr7
																																																																																																				: (bcol == 49) ? this.FreeStr8
																																																																																																						: (bcol == 50) ? this.FreeStr9
																																																																																																								: (bcol == 51) ? this.FreeStr10
																																																																																																										: null;
	}

	/**
	 * The typed getters and setters from here on read and write the same fields as getV and setV.
	 * None of them updates HasSetFlag, and none compares a value against the sizes in _Columns.
	 */
	public String getUserName() {
		return this.UserName;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getRealName() {
		return this.RealName;
	}

	public void setRealName(String RealName) {
		this.RealName = RealName;
	}

	public String getPassword() {
		return this.Password;
	}

	public void setPassword(String Password) {
		this.Password = Password;
	}

	public String getBranchInnerCode() {
		return this.BranchInnerCode;
	}

	public void setBranchInnerCode(String BranchInnerCode) {
		this.BranchInnerCode = BranchInnerCode;
	}

	public String getPositionCode() {
		return this.PositionCode;
	}

	public void setPositionCode(String PositionCode) {
		this.PositionCode = PositionCode;
	}

	public String getIsBranchAdmin() {
		return this.IsBranchAdmin;
	}

	public void setIsBranchAdmin(String IsBranchAdmin) {
		this.IsBranchAdmin = IsBranchAdmin;
	}

	public String getStatus() {
		return this.Status;
	}

	public void setStatus(String Status) {
		this.Status = Status;
	}

	public String getType() {
		return this.Type;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

	public String getEmail() {
		return this.Email;
	}

	public void setEmail(String Email) {
		this.Email = Email;
	}

	public String getTel() {
		return this.Tel;
	}

	public void setTel(String Tel) {
		this.Tel = Tel;
	}

	public String getMobile() {
		return this.Mobile;
	}

	public void setMobile(String Mobile) {
		this.Mobile = Mobile;
	}

	public String getTimeliness() {
		return this.Timeliness;
	}

	public void setTimeliness(String Timeliness) {
		this.Timeliness = Timeliness;
	}

	public String getMemo() {
		return this.Memo;
	}

	public void setMemo(String Memo) {
		this.Memo = Memo;
	}

	/**
	 * Returns the stored Date reference itself, so a caller that mutates it also changes this
	 * row's value.
	 */
	public Date getAddTime() {
		return this.AddTime;
	}

	/**
	 * Keeps the caller's Date object by reference, so later changes to that object show up in this
	 * row.
	 */
	public void setAddTime(Date AddTime) {
		this.AddTime = AddTime;
	}

	public String getAddUser() {
		return this.AddUser;
	}

	public void setAddUser(String AddUser) {
		this.AddUser = AddUser;
	}

	public Date getModifyTime() {
		return this.ModifyTime;
	}

	public void setModifyTime(Date ModifyTime) {
		this.ModifyTime = ModifyTime;
	}

	public String getModifyUser() {
		return this.ModifyUser;
	}

	public void setModifyUser(String ModifyUser) {
		this.ModifyUser = ModifyUser;
	}

	/**
	 * Maps an unset SiteID to 0 and boxes it as a Long, so a caller here cannot tell an unset
	 * value from a stored 0; getV(17) still returns the raw null.
	 */
	public Long getSiteID() {
		return this.SiteID==null?0l:this.SiteID;
	}

	/**
	 * The primitive parameter cannot be null and is autoboxed, so clearing the value requires
	 * setSiteID with empty text or setV(17, null).
	 */
	public void setSiteID(long SiteID) {
		this.SiteID = SiteID;
	}

	/**
	 * Clears the value to null when StringUtil.isEmpty judges the text empty; otherwise
	 * Long.valueOf parses it, so "42" stores 42L and "4x" throws NumberFormatException.
	 */
	public void setSiteID(String SiteID) {
		if(StringUtil.isEmpty(SiteID)) this.SiteID=null; else this.SiteID = Long.valueOf(SiteID);
	}

	public String getSex() {
		return this.Sex;
	}

	public void setSex(String Sex) {
		this.Sex = Sex;
	}

	public String getNation() {
		return this.Nation;
	}

	public void setNation(String Nation) {
		this.Nation = Nation;
	}

	public String getCardID() {
		return this.CardID;
	}

	public void setCardID(String CardID) {
		this.CardID = CardID;
	}

	public String getMarriage() {
		return this.Marriage;
	}

	public void setMarriage(String Marriage) {
		this.Marriage = Marriage;
	}

	public String getDuty() {
		return this.Duty;
	}

	public void setDuty(String Duty) {
		this.Duty = Duty;
	}

	public String getProfessional() {
		return this.Professional;
	}

	public void setProfessional(String Professional) {
		this.Professional = Professional;
	}

	public String getPost() {
		return this.Post;
	}

	public void setPost(String Post) {
		this.Post = Post;
	}

	public String getEducation() {
		return this.Education;
	}

	public void setEducation(String Education) {
		this.Education = Education;
	}

	public String getInstitutions() {
		return this.Institutions;
	}

	public void setInstitutions(String Institutions) {
		this.Institutions = Institutions;
	}

	public String getEmployment() {
		return this.Employment;
	}

	public void setEmployment(String Employment) {
		this.Employment = Employment;
	}

	public String getStaffCategory() {
		return this.StaffCategory;
	}

	public void setStaffCategory(String StaffCategory) {
		this.StaffCategory = StaffCategory;
	}

	public String getInsuranceNumber() {
		return this.InsuranceNumber;
	}

	public void setInsuranceNumber(String InsuranceNumber) {
		this.InsuranceNumber = InsuranceNumber;
	}

	public String getPolitical() {
		return this.Political;
	}

	public void setPolitical(String Political) {
		this.Political = Political;
	}

	public String getTitles() {
		return this.Titles;
	}

	public void setTitles(String Titles) {
		this.Titles = Titles;
	}

	public String getHometown() {
		return this.Hometown;
	}

	public void setHometown(String Hometown) {
		this.Hometown = Hometown;
	}

	public String getPostCardes() {
		return this.PostCardes;
	}

	public void setPostCardes(String PostCardes) {
		this.PostCardes = PostCardes;
	}

	public String getWorkerState() {
		return this.WorkerState;
	}

	public void setWorkerState(String WorkerState) {
		this.WorkerState = WorkerState;
	}

	public String getWageScale() {
		return this.WageScale;
	}

	public void setWageScale(String WageScale) {
		this.WageScale = WageScale;
	}

	public String getOnlineStatus() {
		return this.OnlineStatus;
	}

	public void setOnlineStatus(String OnlineStatus) {
		this.OnlineStatus = OnlineStatus;
	}

	public String getOnlineInfo() {
		return this.OnlineInfo;
	}

	public void setOnlineInfo(String OnlineInfo) {
		this.OnlineInfo = OnlineInfo;
	}

	/**
	 * Applies the same null-to-0 mapping as getSiteID, here for CatalogID at column index 38;
	 * getV(38) still returns null when unset.
	 */
	public Long getCatalogID() {
		return this.CatalogID==null?0l:this.CatalogID;
	}

	/**
	 * As with setSiteID(long), the value is autoboxed and cannot be null, so this overload can
	 * never clear CatalogID.
	 */
	public void setCatalogID(long CatalogID) {
		this.CatalogID = CatalogID;
	}

	/**
	 * Parses the same way as setSiteID(String): empty text clears the value, numeric text such as
	 * "15" stores 15L, and anything else throws NumberFormatException.
	 */
	public void setCatalogID(String CatalogID) {
		if(StringUtil.isEmpty(CatalogID)) this.CatalogID=null; else this.CatalogID = Long.valueOf(CatalogID);
	}

	public String getCatalogInnerCode() {
		return this.CatalogInnerCode;
	}

	public void setCatalogInnerCode(String CatalogInnerCode) {
		this.CatalogInnerCode = CatalogInnerCode;
	}

	public String getInviteCode() {
		return this.InviteCode;
	}

	public void setInviteCode(String InviteCode) {
		this.InviteCode = InviteCode;
	}

	public String getBeInviteCode() {
		return this.BeInviteCode;
	}

	public void setBeInviteCode(String BeInviteCode) {
		this.BeInviteCode = BeInviteCode;
	}

	/**
	 * FreeStr1 through FreeStr10 are plain string accessors for column indexes 42 through 51, each
	 * with size 200 in _Columns.
	 */
	public String getFreeStr1() {
		return this.FreeStr1;
	}

	public void setFreeStr1(String FreeStr1) {
		this.FreeStr1 = FreeStr1;
	}

	public String getFreeStr2() {
		return this.FreeStr2;
	}

	public void setFreeStr2(String FreeStr2) {
		this.FreeStr2 = FreeStr2;
	}

	public String getFreeStr3() {
		return this.FreeStr3;
	}

	public void setFreeStr3(String FreeStr3) {
		this.FreeStr3 = FreeStr3;
	}

	public String getFreeStr4() {
		return this.FreeStr4;
	}

	public void setFreeStr4(String FreeStr4) {
		this.FreeStr4 = FreeStr4;
	}

	public String getFreeStr5() {
		return this.FreeStr5;
	}

	public void setFreeStr5(String FreeStr5) {
		this.FreeStr5 = FreeStr5;
	}

	public String getFreeStr6() {
		return this.FreeStr6;
	}

	public void setFreeStr6(String FreeStr6) {
		this.FreeStr6 = FreeStr6;
	}

	public String getFreeStr7() {
		return this.FreeStr7;
	}

	public void setFreeStr7(String FreeStr7) {
		this.FreeStr7 = FreeStr7;
	}

	public String getFreeStr8() {
		return this.FreeStr8;
	}

	public void setFreeStr8(String FreeStr8) {
		this.FreeStr8 = FreeStr8;
	}

	public String getFreeStr9() {
		return this.FreeStr9;
	}

	public void setFreeStr9(String FreeStr9) {
		this.FreeStr9 = FreeStr9;
	}

	public String getFreeStr10() {
		return this.FreeStr10;
	}

	/**
	 * Writes the last field, at index 51, which is the highest bcol that setV and getV handle.
	 */
	public void setFreeStr10(String FreeStr10) {
		this.FreeStr10 = FreeStr10;
	}
}
