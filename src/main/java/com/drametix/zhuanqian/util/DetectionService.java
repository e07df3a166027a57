package com.drametix.zhuanqian.util;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * 辅助功能服务：记录当前前台应用的包名
 */
public class DetectionService extends AccessibilityService {

	public static String foregroundPackageName;

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED && event.getPackageName() != null) {
			foregroundPackageName = event.getPackageName().toString();
		}
	}

	@Override
	public void onInterrupt() {
	}
}
