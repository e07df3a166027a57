/*
 * Turns JSON text into maps and lists. resolveDataForm and resolveData hand each object to
 * StringUtil for conversion to Mapx. resolveRule pairs a key array with a value array. resolveCode
 * copies one object's entries into a HashMap.
 */
package com.evvovia.framework.utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONResolve {

	public static Mapx resolveDataForm(String result) throws JSONException {
		// Parsing first means text that is not a JSON object throws JSONException here, before
		// StringUtil sees it.
		JSONObject jo = new JSONObject(result);
		return StringUtil.jsonToMapx(jo.toString());
	}

	public static Map<String, String> resolveRule(String result) {

		Map<String, String> fieldMap = null;

		if (result != null && !"".equals(result)) {

			// 取出方括号之间的内容
			String bracketed = result.substring(result.indexOf("["),
					result.lastIndexOf("]") + 1);
			fieldMap = new HashMap<String, String>();
			// The slice runs from the first [ to the last ], so [a,b],[1,2] becomes [[a,b],[1,2]],
			// a two-element array that fills the map. Input already wrapped, as [[a,b],[1,2]],
			// becomes a one-element array and gives an empty map. Text without brackets makes
			// substring throw, which the catch below does not handle.
			bracketed = "[" + bracketed + "]";
			try {
				// 将字符串转换为JSON数组
				JSONArray keysAndValues = new JSONArray(bracketed.trim());
				if (keysAndValues.length() == 2) {

					JSONArray key = keysAndValues.getJSONArray(0);
					JSONArray value = keysAndValues.getJSONArray(1);
					for (int i = 0; i < key.length(); i++) {
						String keyStr = key.optString(i);
						// optString yields an empty string when there are fewer values than keys,
						// and a repeated key keeps its last value.
						String valStr = value.optString(i);
						fieldMap.put(keyStr, valStr);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return fieldMap;
	}

	/**
	 * Only the first array element is read, as an object. A null result or an empty array gives an
	 * empty map.
	 */
	public static Map<String, Object> resolveCode(String result) throws JSONException {

		Map<String, Object> codeList = new HashMap<String, Object>();
		String key;
		Object value;

		// 如果返回数据不为空，提取数据
		if (result != null) {

			JSONArray arrays = new JSONArray(result);
			JSONObject object = arrays.length() > 0 ? (JSONObject) arrays.opt(0) : new JSONObject();
			Iterator<?> itor = object.keys();

			// 提取数据
			while (itor.hasNext()) {
				key = itor.next().toString();
				value = object.get(key);
				codeList.put(key, value);

			}

		}
		return codeList;

	}

	public static List<Mapx> resolveData(String result)
			throws JSONException {
		String values = null;
		List<Mapx> list = new ArrayList<Mapx>();

		// 判断返回数据是否为空
		if (result != null) {

			JSONArray array = new JSONArray(result);
			for (int i = 0; i < array.length(); i++) {
				// Each element is turned back into text and parsed by StringUtil, so elements keep
				// their order in the list.
				values = array.opt(i).toString();
				list.add(StringUtil.stringToMapx(values));
			}
			
		}
		return list;
	}
}
