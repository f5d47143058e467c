// Stand-in for Umeng's com.umeng.update.UmengUpdateAgent. There is no update service here: the
// settings are kept and every update check answers that there is no update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static boolean sAutoPopup = true;
	private static boolean sOnlyWifi = true;

	public static void setDefault() {
		sAutoPopup = true;
		sOnlyWifi = true;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		sAutoPopup = autoPopup;
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		sOnlyWifi = onlyWifi;
	}

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "no update for " + context.getPackageName());
	}
}
