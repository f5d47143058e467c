/*
 * Storage contract for download tasks: save, update, status-change notice, list all, find by id,
 * or find by a SQL-style query of columns, selection, order, group and having.
 */
package com.evvilio.download;

import java.util.List;

//  提供对于下载任务的持久化和读取功能的接口。
public interface DownloadProvider {
	void saveDownloadTask(DownloadTask downloadTask);

	void updateDownloadTask(DownloadTask downloadTask);

	void notifyDownloadStatusChanged(DownloadTask downloadTask);

	List<DownloadTask> getAllDownloadTask();

	DownloadTask findDownloadTaskById(String id);

	DownloadTask findDownloadTask(String[] cloumns, String selection, String[] selectionArgs, String orderBy,
			String groupBy, String having);
}
