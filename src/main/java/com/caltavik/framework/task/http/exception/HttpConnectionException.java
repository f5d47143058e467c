package com.caltavik.framework.task.http.exception;

/**
 * Checked exception raised when a connection cannot be set up.
 */
public class HttpConnectionException extends Exception {

	/**
	 * Fixed so serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 2890143706164716347L;

	public HttpConnectionException(String detailMessage) {
		super(detailMessage);
	}

}
