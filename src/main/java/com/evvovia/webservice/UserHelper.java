/*
 * Performs client-side user account operations over the SOAP operator service. Each public method
 * packs its arguments into a Mapx, calls WSDLManager.getDataXML on the operator endpoint, and
 * reads a JSON reply with Status and Message, treating Status 1 as success. The server Message is
 * kept in userMsg for callers to read through getUserMsg after a call; it is overwritten by every
 * parsed reply and left as it was when parsing throws. A successful login also fetches the user
 * record, fills currentUser and installs a User.UserData, which changePassword and changeSecurity
 * later read through User.getUserName.
 */
package com.evvovia.webservice;

import android.content.Context;

import com.evvovia.framework.User;
import com.evvovia.framework.utility.LogUtil;
import com.evvovia.framework.utility.Mapx;
import com.evvovia.framework.utility.StringUtil;
import com.evvovia.schema.SysUserSchema;

import org.json.JSONObject;

/* 用户信息帮助类
*/
public class UserHelper {

	private Context context;

	/**
	 * Filled by shareUserHelper; the Context passed by the first caller is the one kept.
	 */
	public static UserHelper userHelper;

	/**
	 * Written only by getLoginUser; stays null until a login has fetched the user record.
	 */
	private SysUserSchema currentUser;

	private String userMsg;

	private boolean isLogin;

	private WSDLManager wsdlManager;

	public UserHelper(Context context) {
		this.context = context;
		// shareManager returns a new WSDLManager on every call, so each UserHelper has its own;
		// the endpoint base is reread from preferences on every request rather than fixed here.
		this.wsdlManager = WSDLManager.shareManager();
	}

	/**
	 * 获取的UserHelper单例
	 *
	 * @param context
	 *            依附的Activity
	 * @return
	 */
	public static UserHelper shareUserHelper(Context context) {
		// Later calls return the existing instance and ignore their context argument.
		if (userHelper == null) {
			userHelper = new UserHelper(context);
		}
		return userHelper;
	}

	/**
	 * 登录账号
	 * 
	 * @param userName
	 *            用户名
	 * @param password
	 *            用户密码
	 * @param clientIP
	 *            手机IP
	 * @param version
	 *            版本号
	 * @param userType
	 *            用户类型
	 * @return true为登录账号成功,false为登录账号失败
	 */
	public boolean login(String userName, String password, String clientIP, String version, String userType) {
		LogUtil.info("登录账号--userName: " + userName);
		boolean isSuc = false;
		Mapx params = new Mapx();
		// The user name is sent under the key phone for the loginByPhone operation, and Mac is
		// always the same constant; version is not sent and only reaches the UserData built in
		// getLoginUser.
		params.put("phone", userName);
		params.put("Password", password);
		params.put("ClientIP", clientIP);
		params.put("Mac", "0.0.0.0.0");
		params.put("userType", userType);

		// getDataXML returns null on a SOAP, IO or XML failure; a null reply, or one that is not
		// JSON with Status and Message, makes the parsing below throw, so the catch returns false
		// and leaves userMsg unchanged.
		String loginResult = this.wsdlManager.getDataXML(this.wsdlManager.getWSDLOperator(), "loginByPhone",
				params);

		LogUtil.info("登录webservice返回数据:" + loginResult);

		try {
			JSONObject jsonObject = new JSONObject(loginResult);
			int logStatus = jsonObject.getInt("Status");
			String logMesage = jsonObject.getString("Message");
			// 判断登录是否成功
			if (logStatus == 1) {
				// 提取登录的用户数据,并赋值给全局变量; 提取失败则登录失败
				isSuc = this.getLoginUser(userName, password, clientIP, version);
				// If the user record cannot be loaded, the server's success text is replaced, so
				// the caller gets a failure message together with false.
				if (!isSuc) {
					logMesage = "登录异常";
				}
			}else {
				isSuc = false;
			}
			// Set on both branches, so after a rejected login getUserMsg returns the server's
			// reason.
			this.userMsg = logMesage;
		} catch (Exception e) {
			LogUtil.info("用户登录异常 : " + e);
		}
		return isSuc;
	}

	/**
	 * 注销登录
	 * @param userName
	 * @return
	 */
	public boolean logout(String userName) {
		boolean isSuc = false;
		Mapx params = new Mapx();
		// Only the user name is sent; neither currentUser nor the data installed through
		// User.setCurrent is cleared here.
		params.put("UserName", userName);

		String logOutResult = this.wsdlManager.getDataXML(this.wsdlManager.getWSDLOperator(), "logout",
				params);

		LogUtil.info("注销登录webservice返回数据:" + logOutResult);

		try {
			JSONObject jsonObject = new JSONObject(logOutResult);
			int logStatus = jsonObject.getInt("Status");
			String logMesage = jsonObject.getString("Message");
			// 判断注销是否成功
			if (logStatus == 1) {
				isSuc = true;
			}else {
				isSuc = false;
			}
			this.userMsg = logMesage;
		} catch (Exception e) {
			LogUtil.info("注销登录异常 : " + e);
		}
		return isSuc;
	}

	/**
	 * 封装登录后的用户数据
	 *
	 * @param userName
	 *            用户名
	 * @param password
	 *            密码
	 * @param clientIP
	 *            手机IP
	 * @param version
	 *            版本号
	 * @return true为提取成功,false为提取失败
	 */
	private boolean getLoginUser(String userName, String password, String clientIP, String version) {
		// The login reply is used only for Status and Message, so the profile comes from a
		// separate getUserByUserName request.
		Mapx params = new Mapx();
		params.put("UserName", userName);
		try {
			String getUserResult = this.wsdlManager.getDataXML(this.wsdlManager.getWSDLOperator(),
					"getUserByUserName", params);
			// This reply is parsed with StringUtil.stringToMapx rather than as JSON; any exception
			// here or in setValue makes the method return false.
			Mapx userMapx = StringUtil.stringToMapx(getUserResult);

			// 初始化当前用户数据
			this.currentUser = new SysUserSchema();
			this.currentUser.setValue(userMapx);

			// The UserData combines fields from the server record (user name, real name, branch
			// code, mobile) with local arguments (client IP, the password as typed, version), and
			// is marked as logged in.
			User.UserData user = new User.UserData();
			user.setClientIP(clientIP);
			user.setUserName(this.currentUser.getUserName());
			user.setRealName(this.currentUser.getRealName());
			user.setPassword(password);
			user.setBranchInnerCode(this.currentUser.getBranchInnerCode());
			user.setMobile(this.currentUser.getMobile());
			user.setVersion(version);
			user.setLogin(true);
			LogUtil.info("getLoginUser---user: " + getUserResult);
			// Installing the global user is the last step, so an earlier failure leaves the
			// previous current user in place, even though currentUser may already have been
			// replaced.
			User.setCurrent(user);
		} catch (Exception e) {
			LogUtil.info("登录的用户数据提取失败 : " + e);
			return false;
		}
		return true;
	}

	/**
	 * 注册用户
	 * 
	 * @param mobile
	 *            手机号码
	 * @param password
	 *            密码
	 * @param inviteCode
	 *            受邀请码
	 * @param vcode
	 *            验证码
	 * @param userType
	 *            用户类型
	 * @param question
	 *            密保问题
	 * @param answer
	 *            密保问题答案
	 * @return true为注册成功,false为注册失败
	 */
	public boolean register(String mobile, String password, String inviteCode, String vcode, String userType, String question,
			String answer) {
		boolean isSuc = false;
		Mapx params = new Mapx();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("beInviteCode", inviteCode);
		params.put("vcode", vcode);
		params.put("userType", userType);
		params.put("psQuas", question);
		params.put("psAnsw", answer);
		// generalize is always sent with the same constant value.
		params.put("generalize", "wd");

		String registerResult = this.wsdlManager.getDataXML(this.wsdlManager.getWSDLOperator(), "register",
				params);

		LogUtil.info("用户注册webservice返回数据:" + registerResult);

		try {
			JSONObject jsonObject = new JSONObject(registerResult);
			int logStatus = jsonObject.getInt("Status");
			String logMesage = jsonObject.getString("Message");
			// 判断是否注册成功
			if (logStatus == 1) {
				isSuc = true;
			}else {
				isSuc = false;
			}
			this.userMsg = logMesage;
		} catch (Exception e) {
			LogUtil.info("用户注册异常 : " + e);
		}
		return isSuc;
	}

	/**
	 * 修改密码
	 * 
	 * @param oldPassword
	 *            原来的密码
	 * @param newPassword
	 *            新密码
	 * @return true为修改成功,false为修改失败
	 */
	public boolean changePassword(String oldPassword, String newPassword) {
		boolean isSuc = false;
		Mapx params = new Mapx();
		// A prior successful login is required, because the user name comes from User.getUserName
		// rather than from an argument.
		params.put("UserName", User.getUserName());
		params.put("OldPassword", oldPassword);
		params.put("NewPassword", newPassword);

		String changePasswordResult = this.wsdlManager.getDataXML(this.wsdlManager.getWSDLOperator(),
				"changePassword", params);

		LogUtil.info("修改密码webservice返回数据:" + changePasswordResult);

		try {
			JSONObject jsonObject = new JSONObject(changePasswordResult);
			int logStatus = jsonObject.getInt("Status");
			String logMesage = jsonObject.getString("Message");
			// 判断是否修改成功
			if (logStatus == 1) {
				isSuc = true;
			}else {
				isSuc = false;
			}
			this.userMsg = logMesage;
		} catch (Exception e) {
			LogUtil.info("用户修改密码异常 : " + e);
		}
		return isSuc;
	}

	/**
	 * 修改密码
	 *
	 * @param username
	 *            用户名
	 * @param newPassword
	 *            新密码
	 * @param psAnsw
	 *            密保答案
	 * @return true为修改成功,false为修改失败
	 */
	public boolean updatePassword(String username, String newPassword, String psAnsw) {
		boolean isSuc = false;
		Mapx params = new Mapx();
		// Unlike changePassword, this names the user explicitly and sends the security answer
		// instead of the old password, so it does not depend on the logged-in user.
		params.put("userName", username);
		params.put("newPassword", newPassword);
		params.put("psAnsw", psAnsw);

		String changePasswordResult = this.wsdlManager.getDataXML(this.wsdlManager.getWSDLOperator(),
				"changePasswordByAnsw", params);

		LogUtil.info("修改密码webservice返回数据:" + changePasswordResult);

		try {
			JSONObject jsonObject = new JSONObject(changePasswordResult);
			int logStatus = jsonObject.getInt("Status");
			String logMesage = jsonObject.getString("Message");
			// 判断是否修改成功
			if (logStatus == 1) {
				isSuc = true;
			}else {
				isSuc = false;
			}
			this.userMsg = logMesage;
		} catch (Exception e) {
			LogUtil.info("用户修改密码异常 : " + e);
		}
		return isSuc;
	}

	/**
	 * 修改密保
	 * 
	 * @param psQuas
	 *            密保问题
	 * @param psAnsw
	 *            密保问题答案
	 * @return true为密保修改成功,false为密保修改失败
	 */
	public boolean changeSecurity(String psQuas, String psAnsw) {
		boolean isSuc = false;
		Mapx params = new Mapx();
		// Like changePassword, this takes the user name from the user installed at login.
		params.put("UserName", User.getUserName());
		params.put("psQuas", psQuas);
		params.put("psAnsw", psAnsw);

		String changeResult = this.wsdlManager.getDataXML(this.wsdlManager.getWSDLOperator(), "changePassProt",
				params);

		LogUtil.info("修改密码webservice返回数据:" + changeResult);

		try {
			JSONObject jsonObject = new JSONObject(changeResult);
			int logStatus = jsonObject.getInt("Status");
			String logMesage = jsonObject.getString("Message");
			// 判断是否修改成功
			if (logStatus == 1) {
				isSuc = true;
			}else {
				isSuc = false;
			}
			this.userMsg = logMesage;
		} catch (Exception e) {
			LogUtil.info("用户修改密码异常 : " + e);
		}
		return isSuc;
	}

	/**
	 * 获取受邀请用户信息
	 * 
	 * @param inviteCode
	 *            邀请码
	 * @return true为获取成功,false为获取失败
	 */
	public boolean getInviteUser(String inviteCode) {
		boolean isSuc = false;
		Mapx params = new Mapx();
		params.put("InviteCode", inviteCode);

		String inviteCodeResult = this.wsdlManager.getDataXML(this.wsdlManager.getWSDLOperator(),
				"getUserByinviteCode", params);

		LogUtil.info("获取邀请用户信息webservice返回数据:" + inviteCodeResult);

		try {
			JSONObject jsonObject = new JSONObject(inviteCodeResult);
			int logStatus = jsonObject.getInt("Status");
			String logMesage = jsonObject.getString("Message");
			// Only Status decides the result; the reply is not read for any user data.
			if (logStatus == 1) {
				isSuc = true;
			}else {
				isSuc = false;
			}
			this.userMsg = logMesage;
		} catch (Exception e) {
			LogUtil.info("获取邀请用户信息异常 : " + e);
		}
		return isSuc;
	}

	/**
	 * 获取用户信息
	 * 
	 * @param userName
	 *            用户名
	 * @return 用户数据
	 */
	public SysUserSchema getUserInfo(String userName) {
		// The schema is created before the request, so a failed request or parse still returns an
		// empty, non-null SysUserSchema.
		SysUserSchema userSchema = new SysUserSchema();
		Mapx params = new Mapx();
		params.put("UserName", userName);
		String getUserResult = this.wsdlManager.getDataXML(this.wsdlManager.getWSDLOperator(),
				"getUserByUserName", params);

		LogUtil.info("获取用户信息webservice返回数据:" + getUserResult);

		try {
			Mapx userMapx = StringUtil.stringToMapx(getUserResult);

			// 初始化用户数据
			userSchema.setValue(userMapx);
		} catch (Exception e) {
			LogUtil.info("获取邀请用户信息异常 : " + e);
		}
		return userSchema;
	}

	/**
	 * 获取用户邀请码
	 * 
	 * @param userName
	 *            用户名
	 * @return 邀请码
	 */
	public String genInviteCode(String userName) {
		Mapx params = new Mapx();
		params.put("UserName", userName);
		String inviteCodeResult = this.wsdlManager.getDataXML(this.wsdlManager.getWSDLOperator(),
				"genInviteCode", params);

		LogUtil.info("获取用户邀请码webservice返回数据:" + inviteCodeResult);

		// The raw service reply is returned without JSON parsing and without touching userMsg; it
		// is null when getDataXML failed.
		return inviteCodeResult;
	}

	public String getUserMsg() {
		return userMsg;
	}

	public void setUserMsg(String userMsg) {
		this.userMsg = userMsg;
	}
}
