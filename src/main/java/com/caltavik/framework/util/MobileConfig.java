package com.caltavik.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class MobileConfig {

	/**
	 * Only the package manager and name are read from it, so any Context of the app will do.
	 */
	private final Context mContext;

	public MobileConfig(Context context) {
		mContext = context;
	}

	/**
	 * The app's versionCode, 0 when the package cannot be read.
	 */
	public int getPkgVerCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
