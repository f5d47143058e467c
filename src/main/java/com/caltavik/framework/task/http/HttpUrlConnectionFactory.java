/*
 * Opens the HttpURLConnection for a builder according to the builder's type, using HttpUrlHelper
 * and one global configurator. The configurator may first adjust the builder. Each new connection
 * then goes to the configurator and after that to the builder's own connection handler. POST next
 * writes the URL-encoded post parameters as the body and closes the stream. GET returns the
 * connection as made, and UPLOAD hands the post parameters, file streams and headers to the
 * helper.
 */
package com.caltavik.framework.task.http;

import android.text.TextUtils;

import com.caltavik.framework.global.IGlobalHttpConfigurator;
import com.caltavik.framework.task.http.exception.HttpConnectionException;
import com.caltavik.framework.util.HttpUrlHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUrlConnectionFactory
{
	private static IGlobalHttpConfigurator mConfigurator;
	
	/**
	 * Zero until setGlobalHttpConfigurator is called; the builder's own connectTiemout is not read
	 * here.
	 */
	private static int timeout;
	
	public static IGlobalHttpConfigurator getGlobalHttpConfigurator()
	{
		return mConfigurator;
	}

	/**
	 * Reads the timeout only at this point, so the configurator's later values are not picked up;
	 * the argument must not be null.
	 */
	public static void setGlobalHttpConfigurator(IGlobalHttpConfigurator configurator)
	{
		HttpUrlConnectionFactory.mConfigurator = configurator;
		timeout = configurator.getConnectionTimeout();
	}

	public static HttpURLConnection createConnection(HttpTaskBuilder builder) throws Exception
	{
		// Runs before the type is read, so any change it makes to the builder's type, URL or
		// headers applies to this request.
		if (HttpUrlConnectionFactory.mConfigurator != null)
		{
			mConfigurator.handlerHttpBuilder(builder);
		}

		HttpURLConnection connection = null;
		switch (builder.getType())
		{
		case HttpTaskBuilder.POST:
			try
			{
				connection = HttpUrlHelper.getInstance().post(builder.getUrl(), builder.getHttpHeader(), timeout);
				if (HttpUrlConnectionFactory.mConfigurator != null)
				{
					mConfigurator.handlerConnection(connection);
				}
				if (builder.getHttpConnectionHandler() != null)
				{
					builder.getHttpConnectionHandler().handlerConnection(connection);
				}
				// The body is built only after both handlers have seen the connection, because
				// getOutputStream commits the request headers.
				byte[] postParams = getStringOfPrarm(builder.getPostParamMap()).getBytes();
				OutputStream out = connection.getOutputStream();
				try
				{
					out.write(postParams);
				} finally
				{
					// Closed in finally so the stream is released even if the write fails; the
					// response is read later by the callback, which receives the connection.
					out.close();
				}
			} catch (HttpConnectionException e)
			{
				// Connection errors are logged and passed on to the task, which reports them.
				e.printStackTrace();
				throw e;
			} catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
			break;
		case HttpTaskBuilder.GET:
			try
			{
				connection = HttpUrlHelper.getInstance().get(builder.getUrl(), builder.getHttpHeader(), timeout);
				if (HttpUrlConnectionFactory.mConfigurator != null)
				{
					mConfigurator.handlerConnection(connection);
				}
				if (builder.getHttpConnectionHandler() != null)
				{
					builder.getHttpConnectionHandler().handlerConnection(connection);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				throw e;
			}
			break;
		case HttpTaskBuilder.UPLOAD:
			try
			{
				connection = HttpUrlHelper.getInstance().uploadFile(builder.getUrl(), builder.getPostParamMap(),
						builder.getFileStreamMap(), builder.getHttpHeader(), timeout);
				if (HttpUrlConnectionFactory.mConfigurator != null)
				{
					mConfigurator.handlerConnection(connection);
				}
				if (builder.getHttpConnectionHandler() != null)
				{
					builder.getHttpConnectionHandler().handlerConnection(connection);
				}
			} catch (HttpConnectionException e)
			{
				e.printStackTrace();
				throw e;
			}
			break;
		// Any other type returns null, and the builder's callback then receives that null as its
		// connection.
		default:
			break;
		}
		return connection;
	}

	/**
	 * Same join as in HttpTaskBuilder, but each value is URL-encoded in UTF-8 while keys are
	 * written as they are. Example: {q="a b"} gives q=a+b.
	 */
	@SuppressWarnings("rawtypes")
	private static String getStringOfPrarm(Map param) throws UnsupportedEncodingException
	{
		String p = "";
		if (param != null)
			for (Object key : param.keySet())
			{

				if (!TextUtils.isEmpty(key.toString()))
				{
					p += key.toString() + "=" + URLEncoder.encode(param.get(key).toString(), HttpTaskBuilder.CHARSET)
							+ "&";
				} else
				{
					p += URLEncoder.encode(param.get(key).toString(), HttpTaskBuilder.CHARSET);
				}
			}
		if (p.length() > 0 && p.substring(p.length() - 1).equalsIgnoreCase("&"))
		{
			p = p.substring(0, p.length() - 1);
		}
		return p;
	}
}
