package com.caltavik.framework.util;

import com.caltavik.framework.gson.NoSerializeExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {

	/**
	 * The exclusion strategy also applies when parsing, so marked fields keep their default values
	 * on read.
	 */
	private static final Gson gGson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
			.setExclusionStrategies(new NoSerializeExclusionStrategy()).create();

	/**
	 * Shared Gson for storing objects as text; dates as yyyy-MM-dd HH:mm:ss.
	 */
	public static Gson getGson() {
		return gGson;
	}
}
