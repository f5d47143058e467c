/*
 * Wraps an Android AsyncTask so that subclasses override plain methods instead. Each callback of
 * the inner task forwards to the method of the same name here: doInBackground runs on the worker
 * thread and the others on the UI thread. Once the result has been delivered, the next executor is
 * taken from the front of taskQueue and started, so tasks can run one after another.
 */
package com.caltavik.framework.task;

import android.os.AsyncTask;

import java.util.List;

public abstract class BaseAsyncTask<Params,Progress,Result> {
	
	 AsyncTask<Params, Progress, Result> task = new AsyncTask<Params, Progress, Result>() {

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);
			BaseAsyncTask.this.onPostExecute(result);
			// Runs only after the subclass has handled the result, so the following task starts
			// once this one has fully finished.
			IExecutor iExecutor = next();
			if (iExecutor != null) {
				iExecutor.execute(); 
			}
		}

		@Override
		protected Result doInBackground(Params... params) {
			return BaseAsyncTask.this.doInBackground(params);
		}

		@Override
		protected void onProgressUpdate(Progress... values) {
			BaseAsyncTask.this.onProgressUpdate(values);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			BaseAsyncTask.this.onPreExecute();
		}

		@Override
		protected void onCancelled(Result result) {
			super.onCancelled(result);
			BaseAsyncTask.this.onCancelled(result);
		}

		@Override
		protected void onCancelled() { 
			super.onCancelled();
			BaseAsyncTask.this.onCancelled();
		}
		 
	 };
	 
	 /**
	  * Removes the head instead of reading it, so each queued executor is handed out once; a null
	  * or empty queue ends the chain.
	  */
	 protected IExecutor next() {
		if (taskQueue == null || taskQueue.size() == 0 ) {
			return null;
		}else{
			return  taskQueue.remove(0 );
		} 
	}

	protected void onPreExecute() {
		
	}
	
	public  void onPostExecute(Result result){
	}
	
	
	protected void onProgressUpdate(Progress... values) {
		
	}
	
	protected void onCancelled(Result result) {};

	 public boolean cancel(boolean mayInterruptIfRunning) {
		 return task.cancel(mayInterruptIfRunning); 
	 }

	public void updataProgress(Progress currentLength, Progress totleLength) {
	}

	private List<IExecutor> taskQueue;
	
	protected void onCancelled() {}

	protected abstract Result doInBackground(Params... params);
	
}
