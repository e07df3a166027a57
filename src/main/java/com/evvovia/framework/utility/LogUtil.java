/*
 * Android logging helpers. info logs under the app code tag, and trace logs a message with the
 * calling class, method, line and file.
 */
package com.evvovia.framework.utility;

import android.util.Log;

import com.evvovia.framework.Config;

public class LogUtil {

	private static boolean debugMode = true;
	private static final String CLASS_METHOD_LINE_FORMAT = "%s : %s.%s()  Line:%d  (%s)";

	public static void info(final Object msg) {
		Log.i(Config.getAppCode(), " " + msg);
	}

	public static void trace(final String msg) {
		if (debugMode) {
			// Index 3 skips the frames of getStackTrace and trace itself, landing on the caller of
			// trace.
			StackTraceElement traceElement = Thread.currentThread()
					.getStackTrace()[3];
			String output = String.format(CLASS_METHOD_LINE_FORMAT,
					msg, traceElement.getClassName(), traceElement
							.getMethodName(), traceElement.getLineNumber(),
					traceElement.getFileName());
			Log.d("debug", " " + output);
		}
	}

}
