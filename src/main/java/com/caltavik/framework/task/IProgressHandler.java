/*
 * Receives progress as a current and a total length: on the UI thread, on a background thread
 * together with the HttpTask, and on cancel.
 */
package com.caltavik.framework.task;

import com.caltavik.framework.task.http.HttpTask;

public interface IProgressHandler {
	
	void uiThreadNotity(long currentLength,long totleLength);
	
	//在后台线程的回调
	void backgroundThreadNotify(long currentLength, long totleLength, HttpTask task); 
	
	void onCancel(long currentLength,long totleLength);

}
