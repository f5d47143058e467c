package com.caltavik.framework;

import android.app.Application;

import com.caltavik.framework.image.ImageFetcher;

import java.util.concurrent.ExecutorService;

/**
 * Application base of the framework: the app supplies the shared executor and image fetcher.
 */
public abstract class BaseApplication extends Application {

	/**
	 * AsyncImageView reaches the fetcher by casting the application context to this class, so the
	 * app's Application must extend it.
	 */
	public abstract ExecutorService getExecutor();

	public abstract ImageFetcher getImageFetcher();
}
