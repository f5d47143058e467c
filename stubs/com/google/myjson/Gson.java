// Stand-in for com.google.myjson.Gson, the maker's renamed copy of gson: hands on to com.google.gson.
package com.google.myjson;

import java.lang.reflect.Type;

public class Gson {
	private final com.google.gson.Gson mGson;

	public Gson() {
		this(new com.google.gson.Gson());
	}

	Gson(com.google.gson.Gson gson) {
		mGson = gson;
	}

	public <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
		return fromJson(json, (Type) classOfT);
	}

	public <T> T fromJson(String json, Type typeOfT) throws JsonSyntaxException {
		try {
			return mGson.fromJson(json, typeOfT);
		} catch (com.google.gson.JsonSyntaxException e) {
			throw new JsonSyntaxException(e);
		}
	}

	public String toJson(Object src) {
		return mGson.toJson(src);
	}
}
