/*
 * Ids a download task by the MD5 of its URL, so equal URLs always share one id.
 */
package com.evvilio.download;

import com.evvilio.download.util.MD5;

//  根据DownloadTask的下载地址的MD5值生成ID的生成器
public class MD5DownloadTaskIDCreator implements DownloadTaskIDCreator {

	@Override
	public String createId(DownloadTask downloadTask) {
		return MD5.getMD5(downloadTask.getUrl());
	}

}
