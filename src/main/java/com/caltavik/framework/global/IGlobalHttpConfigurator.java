/*
 * Interface through which the app supplies the connection timeout and adjusts each request builder
 * and HttpURLConnection before the request is sent.
 */
package com.caltavik.framework.global;

import com.caltavik.framework.task.http.HttpTaskBuilder;

import java.net.HttpURLConnection;

/**
 * Settings applied to every request by HttpUrlConnectionFactory.
 */
public interface IGlobalHttpConfigurator
{
	int getConnectionTimeout();

	void handlerHttpBuilder(HttpTaskBuilder builder);

	void handlerConnection(HttpURLConnection connection);
}
