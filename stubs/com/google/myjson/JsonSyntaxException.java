// Stand-in for com.google.myjson.JsonSyntaxException, the maker's renamed copy of gson: wraps com.google.gson's.
package com.google.myjson;

public class JsonSyntaxException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public JsonSyntaxException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
