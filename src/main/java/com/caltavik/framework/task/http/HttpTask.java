/*
 * Runs one HTTP request described by an HttpTaskBuilder as an AsyncTask, and routes the outcome to
 * the builder's listener, callback and progress handler. doInBackground opens the connection
 * through HttpUrlConnectionFactory and hands it to the builder's callback. Any exception, and also
 * a null result, comes back as the result object instead of being thrown. onPostExecute then takes
 * one of three paths: a retry on TryReconnectionException, the error callback for other
 * exceptions, or the success callback otherwise. A shared global handle can suppress parts of
 * this. As a queue element, the task can also hand out the next element of its owning queue.
 */
package com.caltavik.framework.task.http;

import com.caltavik.framework.global.IGlobalCallbackHandle;
import com.caltavik.framework.task.IExecutor;
import com.caltavik.framework.task.IQueueElement;
import com.caltavik.framework.task.http.exception.TryReconnectionException;
import com.caltavik.framework.thread.AsyncTask;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.concurrent.Executor;

public class HttpTask extends AsyncTask<Object, Long, Object> implements IQueueElement
{

	private ArrayList<IQueueElement> taskQueue;

	/**
	 * Compared with the builder's connection count, which lives on the builder, so the count
	 * survives from one retry task to the next.
	 */
	private static final int MAX_CONNECTION_TIMES = 3;

	/**
	 * Shared by every HttpTask, and consulted before each result is delivered.
	 */
	private static IGlobalCallbackHandle mGlobalCallbackHandle;

	private HttpTaskBuilder httpTaskBuilder;

	public HttpTask(HttpTaskBuilder bulider)
	{
		this.httpTaskBuilder = bulider;
	}

	private HttpTask()
	{

	}

	@Override
	public void execute()
	{

		super.execute();
	}

	@Override
	protected void onPreExecute()
	{
		if(httpTaskBuilder.getHttpTaskListener() != null)
		{
			httpTaskBuilder.getHttpTaskListener().onPreExecute();
		}
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Long... values)
	{
		// Reads values[0] as the current length and values[1] as the total, so each progress
		// update must carry both values.
		if(httpTaskBuilder.getProgressHandler() != null)
			httpTaskBuilder.getProgressHandler().uiThreadNotity(values[0],
					values[1]);
	}

	public void updataProgress(Long currentLength, Long totleLength)
	{
		publishProgress(currentLength, totleLength);
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		Object obj = null;
		try
		{
			if(httpTaskBuilder.getHttpTaskListener() != null)
			{
				httpTaskBuilder.getHttpTaskListener().onBeforeBackground(httpTaskBuilder);
			}
			HttpURLConnection connection = HttpUrlConnectionFactory.createConnection(httpTaskBuilder);
			if(httpTaskBuilder.getCallback() != null)
			{
				obj = httpTaskBuilder.getCallback().execute(connection, httpTaskBuilder);
			}
			// A null result becomes a NullPointerException result, so that onPostExecute takes the
			// error path; onAfterBackground only ever sees results that are not null.
			if(obj == null)
			{
				obj = new NullPointerException("return value is null");
			} else
			{
				if (httpTaskBuilder.getHttpTaskListener() != null)
				{
					httpTaskBuilder.getHttpTaskListener().onAfterBackground(obj);
				}
			}
		} catch (Exception e)
		{
			// Errors are returned instead of thrown, so they reach onPostExecute as the result
			// object.
			e.printStackTrace();
			obj = e;
		}
		return obj;
	}

	@Override
	public void onPostExecute(Object obj)
	{
		// 如果context已经被回收，那么直接退出，不进行回调
		if (httpTaskBuilder.getContext() == null)
		{
			return;
		}
		// Stays 0 when no global handle is set, and then every callback runs.
		int globalResult = 0;
		if (mGlobalCallbackHandle != null)
		{
			globalResult = mGlobalCallbackHandle.handleBeforeCallback(obj, httpTaskBuilder);
		}
		if (obj instanceof Exception)
		{
			if (obj instanceof TryReconnectionException)
			{

				// A count of 0, 1 or 2 passes and is raised to 1, 2 or 3, so at most three retries
				// follow the first attempt.
				if (httpTaskBuilder.getConnectionTimes() < MAX_CONNECTION_TIMES)
				{
					httpTaskBuilder.addConnectionTimes();
					// A fresh task is needed because this one has already run; it shares the same
					// builder, so it keeps the raised count.
					HttpTask retryTask = new HttpTask(httpTaskBuilder);
					httpTaskBuilder.setTask(retryTask);
					retryTask.execute();
					// This instance is cancelled once its retry has started, so
					// super.onPostExecute is never reached.
					cancel(true);
					return;
				}
				// At the limit the error goes on to the callback like any other.
			}
			if (httpTaskBuilder.getCallback() != null)
				httpTaskBuilder.getCallback().onHasAnyException((Throwable) obj);

			// globalResult为1的时候，不再执行onPostExecuteEnd
			if (globalResult == 1)
				return;
		} else
		{
			if (httpTaskBuilder.getCallback() != null)
			{
				// globalResult为1的时候，不会执行到当前的成功回调
				if (globalResult != 1)
				{
					httpTaskBuilder.getCallback().callback(obj);
				}
			}
		}
		// Reached on success whatever globalResult is, and on error only when globalResult is not
		// 1.
		if (httpTaskBuilder.getHttpTaskListener() != null)
		{
			httpTaskBuilder.getHttpTaskListener().onPostExecuteEnd(obj);
		}
		super.onPostExecute(obj);
	}

	public static void setIGlobalCallbackHandle(IGlobalCallbackHandle globalCallbackHandler)
	{

		HttpTask.mGlobalCallbackHandle = globalCallbackHandler;
	}

	/**
	 * Cancels whichever task the builder holds at the moment, which after a retry is the retry and
	 * not this instance.
	 */
	public void cancel()
	{
		// cancel会将task的onCancel回调回来，，所以true就行了
		httpTaskBuilder.getAsyncTask().cancel(true);
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		if(httpTaskBuilder.getHttpTaskListener() != null)
			httpTaskBuilder.getHttpTaskListener().onCancle();
	}

	@Override
	public IExecutor next()
	{
		if (taskQueue == null || taskQueue.size() == 0)
		{
			return null;
		} else
		{
			return taskQueue.remove(0);
		}
	}

	/**
	 * Called by QueueTask.add, which passes in the list that owns this element.
	 */
	@Override
	public void setOwerQueue(ArrayList<IQueueElement> taskQueue)
	{
		this.taskQueue = taskQueue;
	}

	@Override
	public void executeOnExecutor(Executor exec) {
		super.executeOnExecutor(exec);
	}
}
