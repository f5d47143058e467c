/*
 * Ids a download task by its URL string itself, with no hashing.
 */
package com.evvilio.download.util;

import com.evvilio.download.DownloadTask;
import com.evvilio.download.DownloadTaskIDCreator;

public class IDCreator implements DownloadTaskIDCreator {

	@Override
	public String createId(DownloadTask downloadTask) {
		return downloadTask.getUrl();
	}

}
