/*
 * Lifecycle hooks drive a dialog held through a weak reference, so the listener does not keep the
 * dialog alive: onPreExecute shows it, and onPostExecuteEnd or onCancle dismisses it and drops the
 * reference. Each call does nothing when setDialog was never called, the dialog was collected, or
 * it has no context.
 */
package com.caltavik.framework.task.listener;

import android.app.Dialog;

import com.caltavik.framework.task.http.HttpTaskBuilder;

import java.lang.ref.WeakReference;

/**
 * 类描述：
 * 默认回调Dialog实现
 * <p/>
 * 	{@link #onPreExecute()}调用{@link Dialog#show()}方法
 * <p/>
 * 	{@link #onPostExecuteEnd}和{@link #onCancle()}调用	{@link Dialog#dismiss()}方法
 * 
 */
public class OnRequestDialogListener<T> implements ITaskListener<T> {

	/**
	 * Null until setDialog, and set back to null after the first dismissal, so a later end or
	 * cancel call does nothing.
	 */
	protected WeakReference<Dialog> mDialog;

	@Override
	public void onPreExecute() {
		if(mDialog != null){
			Dialog dialog = mDialog.get();
	    	if(dialog != null && !dialog.isShowing()){
	    		// A dialog already showing is left alone, so a repeated onPreExecute does not show
	    		// it twice.
	    		if(dialog.getContext() != null){
	    			dialog.show();
	    		}
	    	}
		}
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
		if(mDialog != null){
			Dialog dialog = mDialog.get();
			if(dialog != null && dialog.getContext() != null)
				dialog.dismiss();
			mDialog = null;
		}
	}
	
	@Override
	public void onCancle() {
		if(mDialog != null){
			Dialog dialog = mDialog.get();
			if(dialog != null && dialog.getContext() != null)
	    		dialog.dismiss();
			mDialog = null;
		}
	}

	public OnRequestDialogListener<T> setDialog(Dialog dialog) {
		this.mDialog = new WeakReference<Dialog>(dialog);
		return this;
	}
	
}
