package com.evvovia.framework.utility;

import java.util.Map;

/**
 * String keys are lower-cased before they reach Mapx, so "Name" and "NAME" share one entry. Keys
 * of other types, and null, pass through unchanged.
 */
@SuppressWarnings("unchecked")
public class CaseIgnoreMapx extends Mapx {
	private static final long serialVersionUID = 1L;

    /**
     * 构造函数
     */
    public CaseIgnoreMapx() {
        super();
    }

    /**
     * 构造函数
     * @param m 初始对象
     */
    public CaseIgnoreMapx(Map m) {
        this.putAll(m);
    }
	
    /**
     * 增加键对象
     * @param name 键
     * @param value 值
     * @return 增加后的键对象
     */
    public Object put(Object name, Object value) {
        // Only String keys are folded. get, containsKey and remove fold the same way so lookups
        // find what put stored.
        if (name != null && (name instanceof String)) {
            return super.put(name.toString().toLowerCase(), value);
        } else {
            return super.put(name, value);
        }
    }

    /**
     * 取一个对象
     * @param name 键
     * @return 相应的对象
     */
    public Object get(Object name) {
        if (name != null && (name instanceof String)) {
            return super.get(name.toString().toLowerCase());
        } else {
            return super.get(name);
        }
    }

    /**
     * 包含该键
     * @param name 键
     * @return 是否含这个Key
     */
    public boolean containsKey(Object name) {
        if (name != null && (name instanceof String)) {
            return super.containsKey(name.toString().toLowerCase());
        } else {
            return super.containsKey(name);
        }
    }

    /**
     * 移去某对象
     * @param name 键
     * @return 移去后减少的键
     */
    public Object remove(Object name) {
        if (name != null && (name instanceof String)) {
            return super.remove(name.toString().toLowerCase());
        } else {
            return super.remove(name);
        }
    }

}
