/*
 * Decodes the buffered response bytes into a Bitmap with BitmapFactory, which returns null when
 * the bytes are not a decodable image.
 */
package com.caltavik.framework.task.http.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caltavik.framework.task.http.exception.BindDataException;

public abstract class BitmapCallback extends AbstractBytesCallback<Bitmap> {

    @Override
    public Bitmap bindData2BackType() throws BindDataException {
        byte[] bytes = mOutputStream.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
