/*
 * Single-callback contract for being told that a DownloadTask's status has changed.
 */
package com.evvilio.download;

//  当这个这个观察者对象检测到的DownloadTask对象的状态发生变化时，提供相应的通知。
public interface DownloadObserver {

	void onDownloadTaskStatusChanged(DownloadTask downloadTask);
}
