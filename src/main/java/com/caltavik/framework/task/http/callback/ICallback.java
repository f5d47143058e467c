/*
 * Contract for response handlers: execute reads a connection and returns a converted T, callback
 * takes such a result, and onHasAnyException takes failures. In AbstractCallback, a
 * ConnectionHandler that returns true skips default body reading.
 */
package com.caltavik.framework.task.http.callback;

import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.exception.BindDataException;
import com.caltavik.framework.task.http.exception.GetOutputStreamException;

import java.net.HttpURLConnection;

public interface ICallback<T> {
    T execute(HttpURLConnection urlConn) throws GetOutputStreamException, BindDataException;

    void callback(final T callbackData);

    T execute(HttpURLConnection urlConn, HttpTaskBuilder request) throws GetOutputStreamException, BindDataException;

    void onHasAnyException(final Throwable throwable);

    public interface ConnectionHandler {
        public boolean handler(HttpURLConnection urlConn);
    }
}
