/*
 * Exposes the android.os.AsyncTask lifecycle as overridable methods without subclassing it: a
 * private inner task forwards each framework callback to this object, and execute, cancel and
 * publishProgress are passed through to that task.
 */
package com.caltavik.framework.thread;

import java.util.concurrent.Executor;

/**
 * Hands on to android.os.AsyncTask: work in doInBackground, results and progress on the main thread.
 */
public abstract class AsyncTask<Params, Progress, Result> {

	/**
	 * There is one inner task per object, so each instance can be executed only once, as with
	 * android.os.AsyncTask.
	 */
	private final Task mTask = new Task();

	private class Task extends android.os.AsyncTask<Params, Progress, Result> {

		@Override
		protected void onPreExecute() {
			AsyncTask.this.onPreExecute();
		}

		@Override
		protected Result doInBackground(Params... params) {
			return AsyncTask.this.doInBackground(params);
		}

		@Override
		protected void onProgressUpdate(Progress... values) {
			AsyncTask.this.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Result result) {
			AsyncTask.this.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			AsyncTask.this.onCancelled();
		}

		/**
		 * publishProgress is protected in android.os.AsyncTask and this class is not its subclass,
		 * so this bridge is the only way the outer class can reach it.
		 */
		void progress(Progress[] values) {
			publishProgress(values);
		}
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onCancelled() {
	}

	protected final void publishProgress(Progress... values) {
		mTask.progress(values);
	}

	public void execute() {
		mTask.execute();
	}

	public void executeOnExecutor(Executor exec) {
		mTask.executeOnExecutor(exec);
	}

	public final boolean isCancelled() {
		return mTask.isCancelled();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return mTask.cancel(mayInterruptIfRunning);
	}
}
