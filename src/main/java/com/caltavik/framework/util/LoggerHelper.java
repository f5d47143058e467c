/*
 * Static pass-throughs to android.util.Log at info and debug levels.
 */
package com.caltavik.framework.util;

import android.util.Log;

public class LoggerHelper {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
