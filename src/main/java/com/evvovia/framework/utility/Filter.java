package com.evvovia.framework.utility;

/**
 * Subclasses implement filter to accept or reject an object, optionally using Param.
 */
public abstract class Filter
{
	protected Object Param = null;

	public Filter()
	{
	}

	public Filter(Object Param)
	{
		this.Param = Param;
	}

	public abstract boolean filter(Object obj);
}
