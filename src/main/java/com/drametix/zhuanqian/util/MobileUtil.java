/*
 * Maps a number to one of three carrier labels by looking up its first three digits in fixed
 * prefix lists, and returns an empty string for anything else. It keeps no state, so calls can
 * come in any order.
 */
package com.drametix.zhuanqian.util;

import java.util.Arrays;
import java.util.List;

public class MobileUtil {

	// 各运营商的号段
	private static final List<String> YIDONG = Arrays.asList("134", "135", "136", "137", "138", "139", "147", "150",
			"151", "152", "157", "158", "159", "178", "182", "183", "184", "187", "188", "198");
	private static final List<String> LIANTONG = Arrays.asList("130", "131", "132", "145", "155", "156", "166", "175",
			"176", "185", "186");
	private static final List<String> DIANXIN = Arrays.asList("133", "149", "153", "173", "177", "180", "181", "189",
			"199");

	/**
	 * 根据号段判断手机号的运营商
	 * @return 移动、联通、电信，无法判断时为""
	 */
	public static String validateMobile(String mobile) {
		// Only exactly eleven digits pass this check. Null, shorter, longer or non-digit input
		// returns "" before any prefix lookup, e.g. the ten-digit "1381234567".
		if (mobile == null || !mobile.matches("\\d{11}")) {
			return "";
		}
		// The lists are checked in order and the first hit wins; "198..." matches the first list
		// and returns 移动.
		String prefix = mobile.substring(0, 3);
		if (YIDONG.contains(prefix)) {
			return "移动";
		} else if (LIANTONG.contains(prefix)) {
			return "联通";
		} else if (DIANXIN.contains(prefix)) {
			return "电信";
		}
		return "";
	}
}
