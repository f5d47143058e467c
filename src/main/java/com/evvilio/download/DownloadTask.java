/*
 * Mutable holder for one download: the caller sets url and name, DownloadManager sets the id
 * before queueing, and the worker sets the total size once the response starts.
 */
package com.evvilio.download;

//  一个下载任务：地址、保存的文件名及下载的总大小
public class DownloadTask {
	private String id;
	private String url;
	private String name;
	private long downloadTotalSize;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getDownloadTotalSize() {
		return downloadTotalSize;
	}

	public void setDownloadTotalSize(long downloadTotalSize) {
		this.downloadTotalSize = downloadTotalSize;
	}
}
