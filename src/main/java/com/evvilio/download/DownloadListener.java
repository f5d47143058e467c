/*
 * Callback contract through which a DownloadTask's lifecycle is reported: start, progress with
 * total and updated sizes, success, cancel, pause, resume, failure and retry.
 */
package com.evvilio.download;

//  当这个监听器监听的DownloadTask对象的状态发生变化时，调用其中的对应方法
public interface DownloadListener {
	void onDownloadStart(DownloadTask downloadTask);

	void onDownloadUpdated(DownloadTask downloadTask, long totalSize, long updatedSize);

	void onDownloadSuccessed(DownloadTask downloadTask);

	void onDownloadCanceled(DownloadTask downloadTask);

	void onDownloadPaused(DownloadTask downloadTask);

	void onDownloadResumed(DownloadTask downloadTask);

	void onDownloadFailed(DownloadTask downloadTask);

	void onDownloadRetry(DownloadTask downloadTask);
}
