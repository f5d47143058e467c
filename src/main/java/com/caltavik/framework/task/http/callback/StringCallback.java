package com.caltavik.framework.task.http.callback;

import com.caltavik.framework.task.http.exception.BindDataException;

import java.io.UnsupportedEncodingException;

public abstract class StringCallback extends AbstractBytesCallback<String> {


    @Override
    public String bindData2BackType() throws BindDataException {
        byte[] temps = mOutputStream.toByteArray();
        String decodeByteArray = null;
        try {
            // The body is always decoded as UTF-8 and any charset the server declares is ignored.
            decodeByteArray = new String(temps, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new BindDataException(e);
        }
        return decodeByteArray;
    }


}
