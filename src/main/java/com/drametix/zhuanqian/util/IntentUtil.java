/*
 * Collects the string constants the app shares: remote operation names and their parameter keys,
 * partner and cash-out kind values, a Handler tag, a Service action, and the offer-wall names that
 * WallUtil's handler compares against to pick which wall SDK to open.
 */
package com.drametix.zhuanqian.util;

/**
 * Every member is a public static final String compared by value, so a caller must pass exactly
 * one of these strings. WallUtil matches its wallType against the Wall_ constants with equals, so
 * a name differing by one character opens no wall. WallUtil also sends the literal "getTaskTypeID"
 * rather than Get_TaskTypeID, so changing the constant does not change that call.
 */
public class IntentUtil {
	
	//获取任务类型ID
	/** 1.接口名*/
	public static final String Get_TaskTypeID="getTaskTypeID";
	/** 2.输入参数(1)--所属合作方名字*/
	public static final String Intent_Task_Type="TaskType";
	
	//获取渠道金额
	/** 1.接口名*/
	public static final String Get_TaskCurrency="getTaskCurrency";
	/** 2.输入参数(1)--所属合作方名字*/
	public static final String Intent_Contract_Type="ContractType";
	
	//保存消息推送手机号
	/** 1.接口名*/
	public static final String Save_Mobile="saveMobile";
	
	//获取消息推送的手机号
	/** 1.接口名*/
	public static final String Get_Mobile="getMobile";
	
	/** 返回的合作方名字*/
	public static final String Contract_RMB="rmb";
	/**
	 * Same set as Contract_RMB: further partner names the service sends back, kept in lower case.
	 */
	public static final String Contract_TC="tc";
	public static final String Contract_TEL="tel";
	
	//注册
	/** 1.接口名*/
	public static final String User_Register="register";
	//登录
	public static final String User_Login="login";
	//通过邀请码获取用户信息
	/** 1.接口名*/
	public static final String Get_User_By_inviteCode="getUserByinviteCode";
	public static final String User_Gen_InviteCode="genInviteCode";
	//获取用户信息 
	/** 1.接口名*/
	public static final String Get_User_By_UserName="getUserByUserName";
	//获取用户当前可提现金额
	/** 1.接口名*/
	public static final String Get_Total="getUserCurrency";
	/** 1.接口名*/
	public static final String Get_Today="getUserTodayCurrency";
	
	//修改用户信息，密码
	/** 1.接口名*/
	public static final String User_Change_Password="changePassword";
	
	//注销登录
	/** 1.接口名*/
	public static final String User_Logout="logout";
	
	//提现
	/** 1.接口名*/
	public static final String Save_CashingOrder="saveCashingOrder";
	
	//用户免费抽奖次数
	/** 1.接口名*/
	public static final String Free_Lottery="todayFreeLottery";
	//抽奖
	/** 1.接口名*/
	public static final String Save_Lottery="saveLottery";
	/**
	 * Two version tags, v1 and v2, placed after the lottery operations; nothing in this class ties
	 * either one to a particular operation.
	 */
	public static final String Version_1="v1";
	public static final String Version_2="v2";
	
	/**
	 *兑换单位种类
	 */
	/** 2.输入参数(1)--单位种类名字QBi*/
	public static final String Cashing_Qbi="qbi";
	/** 2.输入参数(2)--单位种类名字ZhiFuBao*/
	public static final String Cashing_ZhiFuBao="zhifubao";
	/** 2.输入参数(1)--单位种类名字Huafei*/
	public static final String Cashing_HuaFei="huafei";
	/** 2.输入参数(2)--兑换单位价格*/
	public static final String Intent_Cashing_Price="Price";
	/** 2.输入参数(3)--兑换单位CD描述*/
	public static final String Intent_Cashing_Explain="Explain";

	/**
	 * Handler的消息“TAG”
	 */
	public static final String Welcome_InitData_Thread="Welcome_InitData_Thread";
	
	/**
	 * Service的"ACTION"
	 */
	public static final String INITENT_SLEEP_CLOSE_TAG = "com.sleep.close";
	
	//墙
	/** 贝多*/
	public static final String Wall_BeiDou = "贝多";
	/** 果盟*/
	public static final String Wall_GuoMeng = "果盟";
	/**有米*/
	public static final String Wall_YouMi = "有米";
	/**点乐*/
	public static final String Wall_DianLe = "点乐";
	/**指间*/
	public static final String Wall_ZhiJian = "指间";
	/**大头鸟*/
	public static final String Wall_DaTouNiao = "大头鸟";
	/**多盟*/
	public static final String Wall_DuoMeng = "多盟";
	/**万普*/
	public static final String Wall_WanPu = "万普";
	/**椰果*/
	public static final String Wall_YeGuo = "\u6930\u679c";
	/** 点入*/
	public static final String Wall_DianRu = "点入";
	/** 点财*/
	public static final String Wall_DianCai = "点财";
	/** 中亿*/
	public static final String Wall_ZhongYi = "中亿";
	/** 炅友*/
	public static final String Wall_JiongYou = "\u7085\u53cb";
}
