package com.evvovia.framework;

import com.evvovia.framework.license.IProduct;

/**
 * Fixed identity reported through IProduct: code, name and version 5.0 / 1.0.
 */
public class Product implements IProduct {

	public String getAppCode() {
		return "Platform";
	}

	public String getAppName() {
		return "开发平台";
	}

	public float getMainVersion() {
		return 5.0F;
	}

	public float getMinorVersion() {
		return 1.0F;
	}

}
