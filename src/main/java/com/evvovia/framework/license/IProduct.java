package com.evvovia.framework.license;

/**
 * What a product reports about itself, with the version split into main and minor parts.
 */
public abstract interface IProduct
{
	public abstract String getAppCode();
	public abstract String getAppName();
	public abstract float getMainVersion();
	public abstract float getMinorVersion();
}
