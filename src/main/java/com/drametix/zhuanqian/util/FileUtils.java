package com.drametix.zhuanqian.util;

import com.evvovia.framework.utility.LogUtil;

public class FileUtils {

	/**
	 * 修改文件权限
	 * @param mode 如"777"
	 */
	public static void chmod(String mode, String path) {
		try {
			Runtime.getRuntime().exec(new String[] { "chmod", mode, path }).waitFor();
		} catch (Exception e) {
			LogUtil.trace("修改文件权限错误 : " + e);
		}
	}
}
