/*
 * Strategy that derives a string id from a DownloadTask.
 */
package com.evvilio.download;

//  DownloadTask对象的ID生成器
public interface DownloadTaskIDCreator {
	String createId(DownloadTask downloadTask);
}
