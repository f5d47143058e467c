/*
 * Collects the response body in memory: each getOutputStream call replaces mOutputStream with a
 * fresh buffer that subclasses read in bindData2BackType.
 */
package com.caltavik.framework.task.http.callback;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;

public abstract class AbstractBytesCallback<T> extends AbstractCallback<T> {

    protected ByteArrayOutputStream mOutputStream;

    @Override
    public OutputStream getOutputStream() {
        mOutputStream = new ByteArrayOutputStream();
        return mOutputStream;
    }


}
