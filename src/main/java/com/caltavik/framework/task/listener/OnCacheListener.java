/*
 * Listener whose callbacks are all empty and which also carries a cache class and a cache key;
 * both stay null until set, and each setter returns this so calls chain, though typed as raw
 * OnCacheListener.
 */
package com.caltavik.framework.task.listener;

import com.caltavik.framework.task.http.HttpTaskBuilder;

public class OnCacheListener<T> implements ITaskListener<T>{

	private Class clazz;
	
	private String key;
	
	public OnCacheListener setCacheType(Class clazz){
		this.clazz = clazz;
		return this;
	}
	
	public Class getCaCheType(){
		return clazz;
	}
	
	public OnCacheListener setCacheKey(String key){
		this.key = key;
		return this;
	}
	
	public String getCaCheKey(){
		return key;
	}
	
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
