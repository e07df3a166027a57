/*
 * Static string helpers: emptiness checks, null defaults, literal splitting, and conversion of
 * JSON object text into a Mapx.
 */
package com.evvovia.framework.utility;

import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字符串工具类
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class StringUtil {

	/**
	 * 是否为空：null或长度为0（空白不算空，调用方自行trim）
	 * @param str 字符串
	 * @return 是否为空
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 是否不为空
	 * @param str 字符串
	 * @return 是否不为空
	 */
	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/**
	 * null转为空字符串
	 * @param str 字符串
	 * @return 非null字符串
	 */
	public static String noNull(String str) {
		return noNull(str, "");
	}

	/**
	 * null转为默认值
	 * @param str 字符串
	 * @param def 默认值
	 * @return 字符串或默认值
	 */
	public static String noNull(String str, String def) {
		return str == null ? def : str;
	}

	/**
	 * 按分隔符（按字面，不作正则）拆分，保留末尾的空项
	 * @param str 字符串
	 * @param spliter 分隔符
	 * @return 拆分后的数组
	 */
	public static String[] split(String str, String spliter) {
		// Pattern.quote makes separators such as "." or "|" match literally. Limit -1 keeps
		// trailing empty items, so "a,b,," split on "," gives ["a","b","",""]. A null str throws.
		return str.split(Pattern.quote(spliter), -1);
	}

	/**
	 * JSON对象文本转为Mapx，JSON null转为null，其余值保持org.json给出的类型
	 * @param str JSON对象文本
	 * @return Mapx
	 * @throws JSONException 不是JSON对象文本时
	 */
	public static Mapx stringToMapx(String str) throws JSONException {
		JSONObject jo = new JSONObject(str);
		Mapx map = new Mapx();
		// Keys arrive in JSONObject's iteration order, which the Mapx then keeps.
		Iterator keys = jo.keys();
		while (keys.hasNext()) {
			String key = (String) keys.next();
			Object value = jo.get(key);
			// The JSONObject.NULL sentinel becomes Java null; nested objects and arrays stay
			// JSONObject and JSONArray.
			map.put(key, value == JSONObject.NULL ? null : value);
		}
		return map;
	}

	/**
	 * 同stringToMapx
	 * @param json JSON对象文本
	 * @return Mapx
	 * @throws JSONException 不是JSON对象文本时
	 */
	public static Mapx jsonToMapx(String json) throws JSONException {
		// Delegates unchanged, so behavior and exceptions match stringToMapx.
		return stringToMapx(json);
	}
}
