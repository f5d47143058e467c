/*
 * Device helpers: a connectivity check, the ANDROID_ID, and opening the dialer or the messaging
 * app prefilled with a number.
 */
package com.caltavik.framework.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

public class MobileUtil {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service and no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * The device's ANDROID_ID, or "" where there is none.
	 */
	public static String getClientDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * Opens the dialer with the number.
	 */
	public static void callOper(Context context, String mobile) {
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
	}

	/**
	 * Opens the messaging app with the number and the text filled in.
	 */
	public static void sendSms(Context context, String mobile, String content) {
		// The smsto: scheme targets messaging apps, and sms_body is the extra they read as the
		// prefilled message.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
		intent.putExtra("sms_body", content);
		start(context, intent);
	}

	private static void start(Context context, Intent intent) {
		// NEW_TASK is needed when context is not an Activity, such as the application context;
		// without it such a start can throw.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
