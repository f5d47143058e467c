/*
 * Static shortcuts to app-wide objects held by the application.
 */
package com.evvilio.util;

import android.content.Context;

import com.caltavik.framework.image.ImageFetcher;
import com.evvilio.MyBaseApplication;

import java.util.concurrent.ExecutorService;

public class ApplicationUtil {

	private ApplicationUtil() {
	}

	/**
	 * Casts the application context, so this throws ClassCastException unless the app's
	 * application class is MyBaseApplication or a subclass.
	 */
	public static MyBaseApplication getBaseApplication(Context context) {
		return (MyBaseApplication) context.getApplicationContext();
	}

	public static ImageFetcher getImageFetcher(Context context) {
		return getBaseApplication(context).getImageFetcher();
	}

	public static ExecutorService getExecutor(Context context) {
		return getBaseApplication(context).getExecutor();
	}

}
