package com.caltavik.framework.global;

import com.caltavik.framework.task.http.HttpTaskBuilder;

/**
 * Sees every result before the request's callback; returning 1 stops the callback.
 */
public interface IGlobalCallbackHandle
{
	/**
	 * Return 1 only to consume the result; any other value passes it on to the request's callback.
	 */
	int handleBeforeCallback(Object result, HttpTaskBuilder builder);
}
