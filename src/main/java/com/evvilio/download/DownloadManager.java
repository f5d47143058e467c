/*
 * Runs downloads through a process-wide singleton. init must be called first to set the config and
 * create the pool; after that, addDownloadTask assigns the task its id, records its listener and
 * queues the transfer. Worker threads stream the response into a file and post START, UPDATE,
 * SUCCESS or FAIL events to the main looper. The listener map is written by callers and read on
 * the main thread. The key-based task registry is separate and is not touched by the download
 * path.
 */
package com.evvilio.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//  下载管理：在配置大小的线程池里把地址下载到配置的目录，监听器的回调都在主线程
public class DownloadManager {
	private static final int START = 0, UPDATE = 1, SUCCESS = 2, FAIL = 3;
	private static DownloadManager sInstance;
	private DownloadConfig mConfig;
	private ExecutorService mPool;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	// 调用者以自己的key登记的任务
	private final Map<String, DownloadTask> mTasks = new ConcurrentHashMap<String, DownloadTask>();
	// 任务ID对应的监听器
	private final Map<String, DownloadListener> mListeners = new ConcurrentHashMap<String, DownloadListener>();

	private DownloadManager() {
	}

	public static synchronized DownloadManager getInstance() {
		if (sInstance == null) {
			sInstance = new DownloadManager();
		}
		return sInstance;
	}

	public void init(DownloadConfig config) {
		mConfig = config;
		mPool = Executors.newFixedThreadPool(config.getMaxDownloadThread());
	}

	public DownloadConfig getConfig() {
		return mConfig;
	}

	public void addTask(DownloadTask task, String key) {
		mTasks.put(key, task);
	}

	public DownloadTask getTask(String key) {
		return mTasks.get(key);
	}

	public void removeTask(String key) {
		mTasks.remove(key);
	}

	public void addDownloadTask(final DownloadTask task, DownloadListener listener) {
		task.setId(mConfig.getDownloadTaskIDCreator().createId(task));
		// The listener is registered before queueing so the START event posted by the worker finds
		// it.
		updateDownloadTaskListener(task, listener);
		mPool.execute(new Runnable() {
			@Override
			public void run() {
				download(task);
			}
		});
	}

	public void updateDownloadTaskListener(DownloadTask task, DownloadListener listener) {
		mListeners.put(task.getId(), listener);
	}

	public void removeDownloadTaskListener(DownloadTask task) {
		mListeners.remove(task.getId());
	}

	private void download(DownloadTask task) {
		dispatch(task, START, 0);
		// An existing file with the same name is overwritten.
		File file = new File(mConfig.getDownloadSavePath(), task.getName());
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(task.getUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			InputStream in = conn.getInputStream();
			// This is the Content-Length, or -1 when the server does not send one;
			// HttpURLConnection throws from getInputStream on error statuses, which lands in the
			// FAIL branch.
			task.setDownloadTotalSize(conn.getContentLengthLong());
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8 * 1024];
				long done = 0;
				int len;
				while ((len = in.read(buf)) != -1) {
					out.write(buf, 0, len);
					done += len;
					// done is the running byte total: a 20,000-byte body read in 8,192-byte chunks
					// reports 8192, 16384, then 20000, though reads may return less.
					dispatch(task, UPDATE, done);
				}
			} finally {
				out.close();
				in.close();
			}
			dispatch(task, SUCCESS, 0);
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			dispatch(task, FAIL, 0);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// 在主线程里通知任务当前的监听器（可能已由updateDownloadTaskListener换过）
	private void dispatch(final DownloadTask task, final int what, final long done) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The listener is looked up when the runnable runs on the main thread, not when it
				// is posted, so a replaced listener still gets queued events and a removed one
				// drops them.
				DownloadListener l = mListeners.get(task.getId());
				if (l == null) {
					return;
				}
				switch (what) {
				case START:
					l.onDownloadStart(task);
					break;
				case UPDATE:
					l.onDownloadUpdated(task, task.getDownloadTotalSize(), done);
					break;
				case SUCCESS:
					l.onDownloadSuccessed(task);
					break;
				default:
					l.onDownloadFailed(task);
				}
			}
		});
	}
}
