/*
 * Checked exception for failures getting an output stream, built from a message, a cause or both;
 * catching it also catches TryReconnectionException.
 */
package com.caltavik.framework.task.http.exception;

public class GetOutputStreamException extends Exception {
	
	private static final long serialVersionUID = 1449786911763485185L;

	public GetOutputStreamException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public GetOutputStreamException(String detailMessage) {
		super(detailMessage);
	}

	public GetOutputStreamException(Throwable throwable) {
		super(throwable);
	}

}
