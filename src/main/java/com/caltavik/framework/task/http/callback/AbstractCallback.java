/*
 * Base for HTTP response callbacks. execute first offers the connection to an optional
 * ConnectionHandler; if that does not take it, handleStream copies the body into the stream from
 * getOutputStream, and bindData2BackType then converts the result. handleStream reads the task and
 * progress handler through the weak request reference, which the two-argument execute stores
 * before it delegates. Read failures become GetOutputStreamException, or TryReconnectionException
 * when the response code was -1.
 */
package com.caltavik.framework.task.http.callback;

import com.caltavik.framework.task.IProgressHandler;
import com.caltavik.framework.task.http.HttpTask;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.exception.BindDataException;
import com.caltavik.framework.task.http.exception.GetOutputStreamException;
import com.caltavik.framework.task.http.exception.TryReconnectionException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public abstract class AbstractCallback<T> implements ICallback<T> {

    protected Class mBackType;
    protected ConnectionHandler mHandler;

    private int mCurrentSize;

    protected int mTotalDataSize;

    /**
     * Weak so the callback does not keep the request builder alive; get() returns null once it has
     * been collected.
     */
    protected WeakReference<HttpTaskBuilder> mWeakRwquest;

    public abstract OutputStream getOutputStream() throws GetOutputStreamException;

    protected boolean handleStream(HttpURLConnection urlConn, final OutputStream outputStream) throws GetOutputStreamException {
        // 进行数据流的读取
        boolean flag = false;
        BufferedInputStream bin = null;
        // Starts at -100 rather than -1, so the catch block asks for a reconnection only when
        // getResponseCode really returned -1.
        int responseCode = -100;
        try {
            InputStream in = urlConn.getInputStream();
            responseCode = urlConn.getResponseCode();
            // A nonzero preset total is kept; otherwise Content-Length is used, which is -1 when
            // the server sends none.
            if (mTotalDataSize == 0) {
                mTotalDataSize = urlConn.getContentLength();
            }
            if (in == null) {
                throw new GetOutputStreamException("inputStream is : " + in);
            }
            if (responseCode != -1) {
                bin = new BufferedInputStream(in);
                int ch = 0;
                int buffSize = 1024;
                byte[] buff = new byte[buffSize];

                // If the builder has been collected, handler stays null and no progress is
                // reported.
                final HttpTaskBuilder request = mWeakRwquest.get();
                IProgressHandler handler = null;
                HttpTask task = null;
                if (request != null) {
                    task = request.getTask();
                    handler = request.getProgressHandler();
                }
                // Reads up to 1024 bytes per pass. mCurrentSize is a field and is never reset, so
                // chunks of 1024 and 500 bytes report 1024 and then 1524.
                while ((ch = bin.read(buff, 0, buffSize)) != -1) {
                    if (task.isCancelled()) {
                        break;
                    }
                    outputStream.write(buff, 0, ch);
                    if (handler != null) {
                        mCurrentSize += ch;
                        handler.backgroundThreadNotify(mCurrentSize, mTotalDataSize, task);
                    }
                }
                if (handler != null) {
                    if (task.isCancelled()) {
                        handler.onCancel(mCurrentSize, mTotalDataSize);
                    }
                }
                // True only when the task was not cancelled, so execute binds data only for a
                // complete read.
                flag = ! task.isCancelled();

            } else {
                throw new TryReconnectionException("responseCode return -1 ,let's try again ");
            }
        } catch (IOException e) {
            // An I/O failure after a -1 response code is treated as retryable; any other failure
            // is wrapped.
            if (responseCode == -1) {
                throw new TryReconnectionException("responseCode return -1 ,let's try again ");
            } else {
                throw new GetOutputStreamException(e);
            }
        } finally {
            // Runs on success and failure alike, so buffered bytes reach their target; an
            // exception thrown here replaces any exception already in flight.
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e) {
                    throw new GetOutputStreamException(e);
                }
            }
            if (bin != null) {
                try {
                    bin.close();
                } catch (IOException e) {
                    throw new GetOutputStreamException(e);
                }
            }
        }
        return flag;
    }

    public T bindData2BackType() throws BindDataException {
        return null;
    }

    @Override
    public void onHasAnyException(Throwable mThrowable) {

    }

    @Override
    public T execute(HttpURLConnection urlConn) throws GetOutputStreamException, BindDataException {
        boolean handled = false;
        if (getHandler() != null) {
            handled = getHandler().handler(urlConn);
        }
        // When the handler reports true, nothing is read and execute returns null; a cancelled
        // read also returns null.
        if (! handled && handleStream(urlConn, getOutputStream())) {
            return bindData2BackType();
        }
        return null;


    }

    /**
     * Stored as a raw Class; JsonCallback uses it as the Gson target type.
     */
    public AbstractCallback<T> setBackType(final Class<T> backType) {
        this.mBackType = backType;
        return this;
    }


    @Override
    public T execute(HttpURLConnection urlConn, HttpTaskBuilder request) throws GetOutputStreamException,
            BindDataException {
        mWeakRwquest = new WeakReference<>(request);
        return execute(urlConn);
    }

    public ConnectionHandler getHandler() {
        return mHandler;
    }

    public void setHandler(ConnectionHandler handler) {
        this.mHandler = handler;
    }

    public int handError(Throwable t) {
        return 0;
    }
}
