/*
 * Exposes two static framework settings: the app code, read from a Product instance, and a
 * debug-log flag that starts true and has no setter here.
 */
package com.evvovia.framework;

import com.evvovia.framework.license.IProduct;

/**
 * 框架配置：产品代码和日志级别
 */
public class Config {

	private static final IProduct product = new Product();

	private static boolean debugLoglevel = true;

	/**
	 * 产品代码（日志的标签）
	 * @return 产品代码
	 */
	public static String getAppCode() {
		return product.getAppCode();
	}

	/**
	 * 是否调试日志级别
	 * @return 是否调试
	 */
	public static boolean isDebugLoglevel() {
		return debugLoglevel;
	}
}
