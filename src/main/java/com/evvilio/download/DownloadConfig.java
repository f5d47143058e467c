/*
 * Immutable download settings assembled by the nested Builder, which starts from defaults so any
 * setter can be skipped.
 */
package com.evvilio.download;

import android.content.Context;

//  下载模块的配置：保存目录、同时下载的线程数及任务ID生成器
public class DownloadConfig {
	private String downloadSavePath;
	private int maxDownloadThread;
	private DownloadTaskIDCreator downloadTaskIDCreator;

	private DownloadConfig(Builder builder) {
		downloadSavePath = builder.downloadSavePath;
		maxDownloadThread = builder.maxDownloadThread;
		downloadTaskIDCreator = builder.downloadTaskIDCreator;
	}

	public String getDownloadSavePath() {
		return downloadSavePath;
	}

	public int getMaxDownloadThread() {
		return maxDownloadThread;
	}

	public DownloadTaskIDCreator getDownloadTaskIDCreator() {
		return downloadTaskIDCreator;
	}

	public static class Builder {
		/**
		 * The directory under which each task's file, named after the task, is written.
		 */
		private String downloadSavePath = Env.ROOT_DIR;
		/**
		 * Becomes the fixed pool size in DownloadManager.init; a value below 1 makes
		 * newFixedThreadPool throw IllegalArgumentException.
		 */
		private int maxDownloadThread = 3;
		/**
		 * Its ids key DownloadManager's listener map, so tasks that get the same id share one
		 * listener slot.
		 */
		private DownloadTaskIDCreator downloadTaskIDCreator = new MD5DownloadTaskIDCreator();

		public Builder(Context context) {
		}

		public Builder setDownloadSavePath(String downloadSavePath) {
			this.downloadSavePath = downloadSavePath;
			return this;
		}

		public Builder setMaxDownloadThread(int maxDownloadThread) {
			this.maxDownloadThread = maxDownloadThread;
			return this;
		}

		public Builder setDownloadTaskIDCreator(DownloadTaskIDCreator downloadTaskIDCreator) {
			this.downloadTaskIDCreator = downloadTaskIDCreator;
			return this;
		}

		public DownloadConfig build() {
			return new DownloadConfig(this);
		}
	}
}
