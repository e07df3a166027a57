/*
 * A ViewPager subclass with no added behavior. Its two constructors pass straight to ViewPager, so
 * it can be created in code or inflated from XML.
 */
package com.evvovia.framework.controls;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 主界面标签页使用的ViewPager
 */
public class IndexViewPager extends ViewPager {

	public IndexViewPager(Context context) {
		super(context);
	}

	public IndexViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
