/*
 * Returns the whole buffered response body as a byte array copied out of the in-memory stream.
 */
package com.caltavik.framework.task.http.callback;

import com.caltavik.framework.task.http.exception.BindDataException;

public abstract class ByteCallback extends AbstractBytesCallback<byte[]> {


    @Override
    public byte[] bindData2BackType() throws BindDataException {
        return mOutputStream.toByteArray();
    }
}
