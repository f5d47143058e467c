/*
 * Int flags telling whether a request goes on or stops after an error.
 */
package com.caltavik.framework.task.http.exception;

public final class ExceptionConstant {

	/**
	 * 出错后继续请求
	 */
	public static final int HANDLER_ERROR_CONTINUE = 0;

	/**
	 * 出错后中断请求
	 */
	public static final int HANDLER_ERROR_BREAK = 1;

}
