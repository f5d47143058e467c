/*
 * Checked exception for failures obtaining a resource, with constructors that take a message, a
 * cause, or both.
 */
package com.caltavik.framework.task.http.exception;

public class GetRecourceExecption extends Exception  {
	
	private static final long serialVersionUID = -3590658359379106600L;
	
	public GetRecourceExecption(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public GetRecourceExecption(String detailMessage) {
		super(detailMessage);
	}

	public GetRecourceExecption(Throwable throwable) {
		super(throwable);
	}
	
}
