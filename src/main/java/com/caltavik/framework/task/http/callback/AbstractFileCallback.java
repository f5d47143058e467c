/*
 * Streams the response body to the file at mFilePath, located through FileHelper.getFile, through
 * a buffered stream opened in append mode.
 */
package com.caltavik.framework.task.http.callback;

import com.caltavik.framework.task.http.exception.GetOutputStreamException;
import com.caltavik.framework.util.FileHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractFileCallback<T> extends AbstractCallback<T> {


    private OutputStream outputStream;

    protected String mFilePath;

    @Override
    public OutputStream getOutputStream() throws GetOutputStreamException {
        File file = null;
        try {
            file = FileHelper.getFile(mFilePath);
            // Append mode keeps any existing content and writes the new bytes after it;
            // handleStream flushes and closes this stream.
            outputStream = new BufferedOutputStream(new FileOutputStream(file, true));
        } catch (IOException e) {
            throw new GetOutputStreamException("the file can't be create ", e);
        }
        return outputStream;
    }

    /**
     * Must be set before execute, because getOutputStream resolves the file from mFilePath.
     */
    public ICallback setFilePath(String path) {
        this.mFilePath = path;
        return this;
    }
}
