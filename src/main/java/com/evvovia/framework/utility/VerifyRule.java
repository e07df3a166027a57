/*
 * Regex checks for mobile, QQ and phone numbers, each returning false for null.
 */
package com.evvovia.framework.utility;

/**
 * 输入校验规则
 */
public class VerifyRule {

	/**
	 * 手机号码：1开头的11位数字
	 * @param mobile 号码
	 * @return 是否有效
	 */
	public static boolean isMobileValid(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/**
	 * QQ号码：5到11位数字，不以0开头
	 * @param qq QQ号码
	 * @return 是否有效
	 */
	public static boolean isQQValid(String qq) {
		// A non-zero first digit plus 4 to 10 more digits gives 5 to 11 digits in total.
		return qq != null && qq.matches("[1-9]\\d{4,10}");
	}

	/**
	 * 可充话费的号码：手机号码，或带区号的固定电话（如010-12345678、057112345678）
	 * @param phone 号码
	 * @return 是否有效
	 */
	public static boolean isPhoneValid(String phone) {
		// A landline is 0 plus 2–3 digits, an optional hyphen, then 7–8 digits not starting with
		// 0; "010-12345678" splits into 010 and 12345678.
		return isMobileValid(phone) || (phone != null && phone.matches("0\\d{2,3}-?[1-9]\\d{6,7}"));
	}
}
