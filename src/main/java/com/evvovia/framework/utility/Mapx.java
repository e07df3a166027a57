/*
 * A LinkedHashMap that keeps insertion order, with helpers that return values in that order.
 * putAll copies entries one at a time through put.
 */
package com.evvovia.framework.utility;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 框架通用Map，按放入顺序保存键值
 */
public class Mapx<K, V> extends LinkedHashMap<K, V> {
	private static final long serialVersionUID = 1L;

	public Mapx() {
		super();
	}

	/**
	 * 逐个放入，子类覆盖put时（如CaseIgnoreMapx）同样生效
	 * @param m 来源Map
	 */
	public void putAll(Map<? extends K, ? extends V> m) {
		for (Map.Entry<? extends K, ? extends V> e : m.entrySet()) {
			// Entries are added in the source map's iteration order.
			put(e.getKey(), e.getValue());
		}
	}

	/**
	 * 按键的顺序取值数组
	 * @return 值数组
	 */
	public Object[] valueArray() {
		return values().toArray();
	}

	/**
	 * 按键的顺序取字符串值数组，null值保持null
	 * @return 字符串数组
	 */
	public String[] valueArrayStr() {
		String[] arr = new String[size()];
		int i = 0;
		for (V v : values()) {
			// Values 1, null and "a" give {"1", null, "a"}, with null kept rather than turned into
			// "null".
			arr[i++] = v == null ? null : String.valueOf(v);
		}
		return arr;
	}
}
