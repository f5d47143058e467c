/*
 * Collects everything one HTTP request needs through chained setters: URL, type, parameters,
 * headers, upload streams and callbacks. It then starts the request as an HttpTask. execute and
 * executeOnExecutor both store the context weakly, create a new HttpTask bound to this builder and
 * keep that task both strongly and weakly. HttpTask and HttpUrlConnectionFactory read these
 * settings back while the request runs. The builder also carries the request state that lasts
 * across retries: the connection count and the current task.
 */
package com.caltavik.framework.task.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.caltavik.framework.task.IProgressHandler;
import com.caltavik.framework.task.http.callback.ICallback;
import com.caltavik.framework.task.http.callback.IFailCallback;
import com.caltavik.framework.task.listener.ITaskListener;
import com.caltavik.framework.thread.AsyncTask;
import com.caltavik.framework.util.BitmapUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class HttpTaskBuilder
{
	/**
	 * Request types for mType; HttpUrlConnectionFactory switches on them, and any other value
	 * opens no connection.
	 */
	public final static int POST = 0;

	public final static int GET = 1;

	public final static int UPLOAD = 2;

	/**
	 * Charset the factory uses to URL-encode parameter values.
	 */
	public final static String CHARSET = "UTF-8";

	private String mUrl;

	private ICallback mCallback;

	private Map<String, Object> mPostParam;

	private IFailCallback mFailCallback;

	private Map<String, String> mUrlParam;

	private Map<String, Object> mHttpHeader;

	private Map<FileUploadEntity, InputStream> mFileStreamMap;

	/**
	 * Starts as POST; addFileStream changes it to UPLOAD.
	 */
	private int mType = POST;

	/**
	 * Weak so that the builder does not keep a finished task reachable by itself; mHttpTask holds
	 * the same task strongly.
	 */
	private transient WeakReference<AsyncTask> mWeakTask;

	/**
	 * Held weakly; once it is collected or if it was never set, HttpTask.onPostExecute returns
	 * before any callback runs.
	 */
	private WeakReference<Context> mWeakContext;

	private ITaskListener mTaskListener;

	private int connectTiemout;

	private HttpTask mHttpTask;

	private IProgressHandler mIProgressHandler;

	private IHttpConnectionHandler mHttpConnectionHandler;

	private boolean mIsInterrupt;

	/**
	 * Number of retries made so far; it starts at 0 and HttpTask raises it before each retry.
	 */
	private int mConnectionTimes;

	private boolean mIsAutoHandleError;

	public boolean isAutoHandleError()
	{
		return mIsAutoHandleError;
	}

	public void setAutoHandleError(boolean isAutoHandleError)
	{
		this.mIsAutoHandleError = isAutoHandleError;
	}

	public int getConnectionTimes()
	{
		return 	mConnectionTimes;
	}

	public void addConnectionTimes()
	{
		mConnectionTimes++;
	}

	public HttpTaskBuilder()
	{
	}

	public HttpTaskBuilder(String url)
	{
		mUrl = url;
	}

	public String getUrl()
	{
		return mUrl;
	}

	public HttpTaskBuilder setUrl(String mUrl)
	{
		this.mUrl = mUrl;
		return this;
	}

	/**
	 * Joins the post map with getStringOfPrarm, without URL-encoding, and turns it into bytes in
	 * the platform default charset.
	 */
	public byte[] getPostParam()
	{
		byte[] bytes = null;
		try
		{
			bytes = getStringOfPrarm(mPostParam).getBytes();
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return bytes;
	}

	public Map<String, Object> getPostParamMap()
	{
		return mPostParam;
	}

	public HttpTaskBuilder setPostParam(Map<String, Object> mPrarm)
	{
		this.mPostParam = mPrarm;
		return this;
	}

	public ICallback getCallback()
	{
		return mCallback;
	}

	public HttpTaskBuilder setCallback(ICallback mCallback)
	{
		this.mCallback = mCallback;
		return this;
	}

	/**
	 * Creates the map on first use; a repeated key replaces the earlier value.
	 */
	public HttpTaskBuilder addPostParam(String key, Object obj)
	{
		if(mPostParam == null)
		{
			mPostParam = new HashMap<String, Object>();
		}
		mPostParam.put(key, obj);
		return this;

	}

	public HttpTaskBuilder addPostParam(String str)
	{
		if(mPostParam == null)
		{
			mPostParam = new HashMap<String, Object>();
		}
		// Splits each pair at its first '=', so "a=b=c" gives key "a" and value "b=c"; a pair
		// with no '=' gives its key with an empty value.
		String [] params = str.split("&");
		// Trailing empty pieces are already dropped by split, so "a=1&" adds only the key a.
		for (int i = 0; i < params.length; i++)
		{
			String [] pair = params[i].split("=", 2);
			mPostParam.put(pair[0], pair.length > 1 ? pair[1] : "");
		}
		return this;

	}

	public IFailCallback getFailCallback()
	{
		return mFailCallback;
	}

	public HttpTaskBuilder setFailCallback(IFailCallback mFailCallback)
	{
		this.mFailCallback = mFailCallback;
		return this;
	}

	public Map<String, String> getUrlParam()
	{
		return mUrlParam;
	}

	public HttpTaskBuilder setUrlParam(Map<String, String> mUrlRequestParam)
	{
		this.mUrlParam = mUrlRequestParam;
		return this;
	}

	/**
	 * Creates the map on first use; a repeated key replaces the earlier value.
	 */
	public HttpTaskBuilder addUrlParam(String key, String value)
	{
		if(mUrlParam == null)
		{
			mUrlParam = new HashMap<String, String>();
		}
		mUrlParam.put(key, value);

		return this;
	}

	public Map<String, Object> getHttpHeader()
	{
		return mHttpHeader;
	}

	public HttpTaskBuilder setHttpHeader(Map<String, Object> mHeader)
	{
		this.mHttpHeader = mHeader;
		return this;
	}

	public HttpTaskBuilder addHeaderParam(String key, String value)
	{
		if(mHttpHeader == null)
		{
			mHttpHeader = new HashMap<String, Object>();
		}
		mHttpHeader.put(key, value);
		return this;
	}

	public int getType()
	{
		return mType;
	}

	public HttpTaskBuilder setType(int mType)
	{
		this.mType = mType;
		return this;
	}

	/**
	 * Null when no task was stored or the stored task has been collected.
	 */
	public AsyncTask getAsyncTask()
	{
		return mWeakTask == null ? null : mWeakTask.get();
	}

	public void setAsyncTask(WeakReference<AsyncTask> mWeakTask)
	{
		this.mWeakTask = mWeakTask;
	}

	public ITaskListener getHttpTaskListener()
	{
		return mTaskListener;
	}

	public HttpTaskBuilder setHttpTaskListener(ITaskListener mTaskListener)
	{
		this.mTaskListener = mTaskListener;
		return this;
	}

	public Context getContext()
	{
		return mWeakContext != null ? mWeakContext.get() : null;
	}

	/**
	 * Stores the context before the task starts, because onPostExecute reads it. Each call makes a
	 * new HttpTask and replaces the stored one.
	 */
	public void execute(Context context)
	{
		this.mWeakContext = new WeakReference<Context>(context);
		mHttpTask = new HttpTask(this);
		mWeakTask = new WeakReference<AsyncTask>(mHttpTask);
		mHttpTask.execute();
	}

	public void executeOnExecutor(Context context, Executor executor)
	{
		this.mWeakContext = new WeakReference<Context>(context);
		// Always makes a new task, as execute does, because an AsyncTask can only be executed once.
		HttpTask executTask = new HttpTask(this);
		mHttpTask = executTask;
		mWeakTask = new WeakReference<AsyncTask>(executTask);
		executTask.executeOnExecutor(executor);
	}

	/**
	 * Makes a retry the builder's current task, so getTask and interrupt reach it.
	 */
	void setTask(HttpTask task)
	{
		mHttpTask = task;
		mWeakTask = new WeakReference<AsyncTask>(task);
	}

	/**
	 * Creates a task bound to this builder if there is none yet, but does not start it.
	 */
	public HttpTask getTask()
	{
		if(mHttpTask == null)
		{
			mHttpTask = new HttpTask(this);
		}
		return mHttpTask;
	}

	public int getConnectTiemout()
	{
		return connectTiemout;
	}

	public void setConnectTiemout(int connectTiemout)
	{
		this.connectTiemout = connectTiemout;
	}

	/**
	 * Creates the map once, under a lock on this builder. A repeated FileUploadEntity object
	 * replaces its stream.
	 */
	@SuppressWarnings("resource")
	public void addFileStream(FileUploadEntity uploadFile, InputStream inputStream)
	{
		if (mFileStreamMap == null)
		{
			synchronized (this)
			{
				if (mFileStreamMap == null)
					mFileStreamMap = new HashMap<FileUploadEntity, InputStream>();
			}
		}
		// Any file stream makes the request an upload, whatever type was set before.
		mType = UPLOAD;
		mFileStreamMap.put(uploadFile, inputStream);
	}

	public Map<FileUploadEntity, InputStream> getFileStreamMap()
	{
		return mFileStreamMap;
	}

	public void addImageBitmap(FileUploadEntity uploadFile, Bitmap bitmap)
	{
		InputStream inputStream = new ByteArrayInputStream(BitmapUtil.bitmap2Bytes(bitmap));
		addFileStream(uploadFile, inputStream);
	}

	public void addImageDrawable(FileUploadEntity uploadFile, Drawable drawable)
	{
		InputStream inputStream = new ByteArrayInputStream(BitmapUtil.drawable2Bytes(drawable));
		addFileStream(uploadFile, inputStream);
	}

	/**
	 * The file is opened here, so a missing path throws FileNotFoundException now and not when the
	 * task runs.
	 */
	public void addFileNameAddr(FileUploadEntity uploadFile, String path) throws FileNotFoundException
	{
		InputStream inputStream = new BufferedInputStream(new FileInputStream(path));
		addFileStream(uploadFile, inputStream);

	}

	public void addFileByte(FileUploadEntity uploadFile, byte[] bs)
	{
		InputStream inputStream = new ByteArrayInputStream(bs);
		addFileStream(uploadFile, inputStream);
	}

	public void setHttpConnectionHandler(IHttpConnectionHandler connectionCallBack)
	{
		this.mHttpConnectionHandler = connectionCallBack;
	}

	public IHttpConnectionHandler getHttpConnectionHandler() 
	{
		return mHttpConnectionHandler;
	}

	public void setProgressHandler(IProgressHandler mIProgressHandler)
	{
		this.mIProgressHandler = mIProgressHandler;
	}

	public IProgressHandler getProgressHandler()
	{
		return mIProgressHandler;
	}
	public boolean isInterrupt()
	{
		return mIsInterrupt;
	}

	/**
	 * Cancels the current task, if one was started and is still held, and marks the builder
	 * interrupted.
	 */
	public void interrupt()
	{
		AsyncTask task = getAsyncTask();
		if (task != null)
			task.cancel(true);
		// Set even when no task was held.
		this.mIsInterrupt = true;
	}

	/**
	 * Writes each entry as key=value& and then drops one trailing '&'. An entry whose key string
	 * is empty adds only its value, with no '=' or '&'. Each value goes through toString, so it
	 * must not be null. Example: {a=1, b=2} becomes "a=1&b=2&" and then "a=1&b=2", in map order.
	 */
	private static String getStringOfPrarm(Map<String, Object> param) throws UnsupportedEncodingException
	{
		String p = "";
		if (param != null)
			for (Object key : param.keySet())
			{
				if (!TextUtils.isEmpty(key.toString()))
				{
					p += key.toString() + "=" + param.get(key).toString() + "&";
				} else
				{
					p += param.get(key).toString();
				}
			}
		if (p.length() > 0 && p.substring(p.length() - 1).equalsIgnoreCase("&"))
		{
			p = p.substring(0, p.length() - 1);
		}
		return p;
	}

	/**
	 * The factory calls this on each new connection, after the configurator and before a POST body
	 * is written; the factory does not read its boolean result.
	 */
	public static interface IHttpConnectionHandler
	{
		boolean handlerConnection(HttpURLConnection connection);
	}
}
