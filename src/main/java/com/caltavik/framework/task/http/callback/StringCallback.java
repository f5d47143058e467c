/*
 * Decodes the buffered response bytes as UTF-8 text and wraps an UnsupportedEncodingException in
 * BindDataException; invalid byte sequences are replaced rather than rejected by the String
 * constructor.
 */
package com.caltavik.framework.task.http.callback;

import com.caltavik.framework.task.http.exception.BindDataException;

import java.io.UnsupportedEncodingException;

public abstract class StringCallback extends AbstractBytesCallback<String> {


    @Override
    public String bindData2BackType() throws BindDataException {
        byte[] bytes = mOutputStream.toByteArray();
        String text = null;
        try {
            text = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new BindDataException(e);
        }
        return text;
    }


}
