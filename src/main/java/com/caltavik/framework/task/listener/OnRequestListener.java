/*
 * Listener whose callbacks are all empty, so a subclass overrides only the steps it needs and a
 * request can run with no callback work.
 */
package com.caltavik.framework.task.listener;

import com.caltavik.framework.task.http.HttpTaskBuilder;

public class OnRequestListener<T> implements ITaskListener<T>{

	@Override
	public void onPreExecute() {
		
	}

	@Override
	public void onProgressUpdate(long current, long count) {
		
	}
	
	@Override
	public void onBeforeBackground(HttpTaskBuilder req) {
		
	}
	
	@Override
	public void onAfterBackground(T result) {
		
	}
	
	@Override
	public void onPostExecuteEnd(T result) {
		
	}

	@Override
	public void onCancle() {
		
	}
	
}
