/*
 * Checked exception for failures while binding data, with the three usual constructors: message
 * and cause, message only, or cause only.
 */
package com.caltavik.framework.task.http.exception;

public class BindDataException extends Exception {
	
	private static final long serialVersionUID = 1449786911763485185L;

	public BindDataException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BindDataException(String detailMessage) {
		super(detailMessage);
	}

	public BindDataException(Throwable throwable) {
		super(throwable);
	}

}
