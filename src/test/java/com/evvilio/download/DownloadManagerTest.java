/*
 * Robolectric tests of DownloadManager against a local HttpServer that serves a 20000-byte body at
 * /f.zip and 404 for any other path. The download helper registers a task named by the current
 * time under its path, starts it with a DownloadListener built as a dynamic Proxy that records
 * each callback's method name in mEvents, and idles the main looper until a success or failure
 * event arrives. The tests check the event order, total size, saved bytes and path lookup, and
 * that a 404 ends in failure with no file left.
 */
package com.evvilio.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
	/**
	 * Zeros except the last byte, which the first test sets before downloading so the comparison
	 * also covers the file's end.
	 */
	private static final byte[] BODY = new byte[20000];
	private HttpServer mServer;
	private final List<String> mEvents = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", ex -> {
			if (ex.getRequestURI().getPath().equals("/f.zip")) {
				ex.sendResponseHeaders(200, BODY.length);
				ex.getResponseBody().write(BODY);
			} else {
				// Length -1 sends the headers with no body.
				ex.sendResponseHeaders(404, -1);
			}
			ex.close();
		});
		mServer.start();
	}

	@After
	public void stop() {
		mServer.stop(0);
	}

	// 与PerioBeanItem一样：以时间命名任务，登记后交给DownloadManager
	private DownloadTask download(String path) throws Exception {
		DownloadTask task = new DownloadTask();
		// The timestamp name is also the saved file's name under the save path, as file() shows.
		task.setName(System.currentTimeMillis() + "");
		task.setUrl("http://127.0.0.1:" + mServer.getAddress().getPort() + path);
		DownloadManager.getInstance().addTask(task, path);
		DownloadManager.getInstance().addDownloadTask(task, (DownloadListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class[] { DownloadListener.class }, (p, m, a) -> {
					mEvents.add(m.getName());
					return null;
				}));
		// Stops at either final event or after about five seconds; idling the main looper lets
		// callbacks queued there run.
		for (int i = 0; i < 200 && !mEvents.contains("onDownloadSuccessed") && !mEvents.contains("onDownloadFailed"); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return task;
	}

	private File file(DownloadTask task) {
		return new File(DownloadManager.getInstance().getConfig().getDownloadSavePath(), task.getName());
	}

	@Test
	public void downloadsUrlToFileInSavePath() throws Exception {
		BODY[19999] = 7;
		DownloadTask task = download("/f.zip");
		assertEquals("onDownloadStart", mEvents.get(0));
		assertTrue(mEvents.contains("onDownloadUpdated"));
		assertEquals("onDownloadSuccessed", mEvents.get(mEvents.size() - 1));
		assertEquals(BODY.length, task.getDownloadTotalSize());
		assertArrayEquals(BODY, Files.readAllBytes(file(task).toPath()));
		// getTask finds the task by the key given to addTask, here the path.
		assertSame(task, DownloadManager.getInstance().getTask("/f.zip"));
	}

	@Test
	public void missingFileFailsAndLeavesNoFile() throws Exception {
		DownloadTask task = download("/none.zip");
		assertEquals("onDownloadFailed", mEvents.get(mEvents.size() - 1));
		assertFalse(mEvents.contains("onDownloadSuccessed"));
		assertFalse(file(task).exists());
	}
}
