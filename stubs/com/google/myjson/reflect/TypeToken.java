// Stand-in for com.google.myjson.reflect.TypeToken, the maker's renamed copy of gson: reads the type argument of an anonymous subclass.
package com.google.myjson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {
	private final Type mType;

	protected TypeToken() {
		mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
	}

	public Type getType() {
		return mType;
	}
}
