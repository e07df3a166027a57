/*
 * Reads and writes typed settings in one private SharedPreferences file opened through
 * DBConn.context, so that context must be set before any call. The runtime type of the default
 * given to getParam, or of the value given to putParam, picks the typed accessor. A key must
 * therefore be read with a default of the same type it was written with.
 */
package com.drametix.zhuanqian.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvovia.framework.data.DBConn;

/**
 * 应用设置（如服务器地址HttpUrl）的读写，保存在应用的SharedPreferences中
 */
public class PreferenceUtil {

	private static final String FILE_NAME = "zhuanqian_setting";

	private static SharedPreferences getPreferences() {
		return DBConn.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取设置，返回值的类型与默认值相同
	 */
	public static Object getParam(String key, Object defaultObject) {
		SharedPreferences sp = getPreferences();
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// Any default that is not Integer, Boolean, Float or Long is cast to String here, and a
		// null default takes this branch too.
		return sp.getString(key, (String) defaultObject);
	}

	/**
	 * 保存设置，按值的类型保存
	 */
	public static void putParam(String key, Object object) {
		SharedPreferences.Editor editor = getPreferences().edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, (String) object);
		}
		// commit writes synchronously, so a getParam right after putParam sees the new value.
		editor.commit();
	}
}
