// Stand-in for com.google.myjson.GsonBuilder, the maker's renamed copy of gson: hands on to com.google.gson.
package com.google.myjson;

import com.google.gson.ExclusionStrategy;

public class GsonBuilder {
	private final com.google.gson.GsonBuilder mBuilder = new com.google.gson.GsonBuilder();

	public GsonBuilder setDateFormat(String pattern) {
		mBuilder.setDateFormat(pattern);
		return this;
	}

	public GsonBuilder setExclusionStrategies(ExclusionStrategy... strategies) {
		mBuilder.setExclusionStrategies(strategies);
		return this;
	}

	public Gson create() {
		return new Gson(mBuilder.create());
	}
}
