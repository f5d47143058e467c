/*
 * Stores one static IPathConfig for crash, image and log path settings: setPathConfig writes it,
 * getPathConfig reads it, and reads return null before any set.
 */
package com.caltavik.framework;

import java.io.FileNotFoundException;

public class Config {
	public static IPathConfig gPathConfig;

	public static void setPathConfig(IPathConfig pPathConfig) {
		gPathConfig = pPathConfig;
	}

	public static synchronized IPathConfig getPathConfig() {
		return gPathConfig;
	}

	/**
	 * Each path getter may throw FileNotFoundException.
	 */
	public static interface IPathConfig {
		public boolean isSaveCrash();

		public String getCrashPath() throws FileNotFoundException;

		public boolean isSaveImage();

		public String getSaveImagePath(String url)
				throws FileNotFoundException;

		public String getLogAbleFilePath() throws FileNotFoundException;

	}
}
