/*
 * Subtype of GetOutputStreamException that marks a reconnect case; code catching the parent type
 * also catches it, and each constructor passes message and cause straight up.
 */
package com.caltavik.framework.task.http.exception;

public class TryReconnectionException extends GetOutputStreamException{
	
	private static final long serialVersionUID = 1449786911763485185L;
	
	public TryReconnectionException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public TryReconnectionException(String detailMessage) {
		super(detailMessage);
	}

	public TryReconnectionException(Throwable throwable) {
		super(throwable);
	}

}
