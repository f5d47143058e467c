// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent. There is no analytics service
// here: events and page resumes/pauses go to the log. The online parameters are read from the Java
// system properties of the same names (e.g. -DLXB_SERVER_NEW_URL=...), so a run can set them.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "event " + eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		Log.i(TAG, "event " + eventId + " " + map);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getName());
	}

	/** The properties are read at each getConfigParams, so there is nothing to fetch first. */
	public static void updateOnlineConfig(Context context) {
	}

	/** The online parameter named key, or "" when it is not set. */
	public static String getConfigParams(Context context, String key) {
		return System.getProperty(key, "");
	}
}
