/*
 * Holds the logged-in user's data in one static field. The static getters read through that field
 * and return null while it is unset, and setCurrent replaces it. UserData is a serializable bean
 * whose fields have capitalized names.
 */
package com.evvovia.framework;

import java.io.Serializable;

/**
 * 当前登录用户（登录成功后由UserHelper设置）
 */
public class User {

	private static UserData current;

	/**
	 * 设置当前用户
	 * @param user 用户数据
	 */
	public static void setCurrent(UserData user) {
		// Passing null puts every getter back into the logged-out state.
		current = user;
	}

	/**
	 * 当前用户名，未登录时为null
	 */
	public static String getUserName() {
		// The null check means callers get null rather than an exception before anyone has logged
		// in.
		return current == null ? null : current.getUserName();
	}

	/**
	 * 当前用户手机号码，未登录时为null
	 */
	public static String getMobile() {
		return current == null ? null : current.getMobile();
	}

	/**
	 * 当前用户选择的版本（v1/v2），未登录时为null
	 */
	public static String getVersion() {
		return current == null ? null : current.getVersion();
	}

	/**
	 * 用户数据
	 */
	public static class UserData implements Serializable {
		/**
		 * Keeping this value fixed lets serialized UserData still deserialize after compatible
		 * field changes.
		 */
		private static final long serialVersionUID = 1L;

		private String ClientIP;
		private String UserName;
		private String RealName;
		private String Password;
		private String BranchInnerCode;
		private String Mobile;
		private String Version;
		/**
		 * The flag is only stored. None of the static getters consult it, so a current user with
		 * Login false still reports a name and mobile.
		 */
		private boolean Login;

		public String getClientIP() {
			return ClientIP;
		}

		public void setClientIP(String clientIP) {
			ClientIP = clientIP;
		}

		public String getUserName() {
			return UserName;
		}

		public void setUserName(String userName) {
			UserName = userName;
		}

		public String getRealName() {
			return RealName;
		}

		public void setRealName(String realName) {
			RealName = realName;
		}

		public String getPassword() {
			return Password;
		}

		public void setPassword(String password) {
			Password = password;
		}

		public String getBranchInnerCode() {
			return BranchInnerCode;
		}

		public void setBranchInnerCode(String branchInnerCode) {
			BranchInnerCode = branchInnerCode;
		}

		public String getMobile() {
			return Mobile;
		}

		public void setMobile(String mobile) {
			Mobile = mobile;
		}

		public String getVersion() {
			return Version;
		}

		public void setVersion(String version) {
			Version = version;
		}

		public boolean isLogin() {
			return Login;
		}

		public void setLogin(boolean login) {
			Login = login;
		}
	}
}
