/*
 * Robolectric tests of HttpTaskBuilder and its callbacks against a local HttpServer started on a
 * free port before each test. The server answers /json with a JSON echo of the request body plus a
 * day value, /err with status 500, and any other path with the text hello. Each test's callback
 * stores its outcome in mResult, and await idles the main looper until that field is set or about
 * five seconds pass. The tests cover JSON parsing, GET, error routing, repeated execution,
 * reconnection retries, parameter-string parsing, interruption and BaseAsyncTask cancellation.
 */
package com.caltavik.framework;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.caltavik.framework.task.BaseAsyncTask;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.exception.BindDataException;
import com.caltavik.framework.task.http.exception.GetOutputStreamException;
import com.caltavik.framework.task.http.exception.TryReconnectionException;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.task.http.callback.StringCallback;
import com.caltavik.framework.util.Utils;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
	/**
	 * Gson target for the /json reply; its fields match the body and day keys.
	 */
	public static class Echo {
		String body;
		Date day;
	}

	private HttpServer mServer;
	/**
	 * Written by the callbacks and read by await; JUnit's fresh instance per test starts it at
	 * null.
	 */
	private Object mResult;

	/** Keeps the answer, or the error, as the result. */
	private class Recording extends StringCallback {
		@Override
		public void callback(String data) {
			mResult = data;
		}

		@Override
		public void onHasAnyException(Throwable t) {
			mResult = t;
		}
	}

	@Before
	public void start() throws Exception {
		// Port 0 picks a free port, which builder reads back, so runs never clash over a fixed
		// port.
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/", ex -> {
			String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
			String path = ex.getRequestURI().getPath();
			// Only /json echoes the request body, letting POST parameters be checked as the server
			// received them.
			byte[] b = (path.equals("/json") ? "{\"body\":\"" + body + "\",\"day\":\"2024-05-06\"}" : "hello").getBytes("UTF-8");
			// The length is declared from the byte array, so the reply has a fixed-length body.
			ex.sendResponseHeaders(path.equals("/err") ? 500 : 200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		mServer.start();
	}

	@After
	public void stop() {
		mServer.stop(0);
	}

	private HttpTaskBuilder builder(String path) {
		return new HttpTaskBuilder("http://127.0.0.1:" + mServer.getAddress().getPort() + path);
	}

	private Object run(HttpTaskBuilder builder) throws InterruptedException {
		builder.execute(RuntimeEnvironment.getApplication());
		return await();
	}

	private Object await() throws InterruptedException {
		// Up to 200 rounds of 25 ms, about five seconds; each round idles the paused main looper
		// so callbacks posted there run, and a timeout returns null, which fails the caller's
		// assertion.
		for (int i = 0; i < 200 && mResult == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return mResult;
	}

	@Test
	public void postParsesJsonIntoModel() throws Exception {
		JsonCallback<Echo> callback = new JsonCallback<Echo>() {
			@Override
			public void callback(Echo data) {
				mResult = data;
			}
		};
		// The date pattern lets Gson parse day, and setBackType names the class the callback
		// builds.
		callback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd").create()).setBackType(Echo.class);
		Echo echo = (Echo) run(builder("/json").addPostParam("name", "a b").setCallback(callback));
		// Form encoding turns the space into +.
		assertEquals("name=a+b", echo.body);
		assertEquals("2024-05-06", Utils.dateToString(echo.day, "yyyy-MM-dd"));
	}

	@Test
	public void getReturnsString() throws Exception {
		assertEquals("hello", run(builder("/text").setType(HttpTaskBuilder.GET).setCallback(new Recording())));
	}

	@Test
	public void errorStatusReachesOnHasAnyException() throws Exception {
		Object result = run(builder("/err").setType(HttpTaskBuilder.GET).setCallback(new Recording()));
		// A 500 status reaches onHasAnyException instead of callback, so the result is a
		// Throwable.
		assertTrue(result instanceof Throwable);
	}

	@Test
	public void executeOnExecutorSendsAgain() throws Exception {
		HttpTaskBuilder builder = builder("/text").setType(HttpTaskBuilder.GET).setCallback(new Recording());
		for (int i = 0; i < 2; i++) {
			// Cleared so await waits for this round's answer, not the previous one.
			mResult = null;
			// Running one builder twice shows it can be executed again.
			builder.executeOnExecutor(RuntimeEnvironment.getApplication(), AsyncTask.THREAD_POOL_EXECUTOR);
			assertEquals("hello", await());
		}
	}

	/**
	 * Fails execute with TryReconnectionException for the first failures calls, then reads
	 * normally, to probe how many reconnection errors the builder retries.
	 */
	private Object retried(final int failures) throws InterruptedException {
		return run(builder("/text").setType(HttpTaskBuilder.GET).setCallback(new Recording() {
			int mCalls;

			@Override
			public String execute(HttpURLConnection conn, HttpTaskBuilder request) throws GetOutputStreamException, BindDataException {
				if (mCalls++ < failures)
					throw new TryReconnectionException("again");
				return super.execute(conn, request);
			}
		}));
	}

	@Test
	public void retryAfterReconnectionErrorGetsTheAnswer() throws Exception {
		// One failure is retried and the next attempt returns the body.
		assertEquals("hello", retried(1));
	}

	@Test
	public void reconnectionErrorsPastTheLimitReachOnHasAnyException() throws Exception {
		// Nine failures exceed the retry limit, so the last error reaches onHasAnyException.
		assertTrue(retried(9) instanceof TryReconnectionException);
	}

	@Test
	public void postParamStringSplitsAtTheFirstEquals() {
		// Each &-separated pair splits at its first =, so a maps to b=c and d, having no =, maps
		// to an empty string.
		HttpTaskBuilder builder = builder("/").addPostParam("a=b=c&d");
		assertEquals("b=c", builder.getPostParamMap().get("a"));
		assertEquals("", builder.getPostParamMap().get("d"));
	}

	@Test
	public void interruptBeforeExecuteSetsTheFlag() {
		HttpTaskBuilder builder = builder("/");
		builder.interrupt();
		assertTrue(builder.isInterrupt());
	}

	@Test
	public void cancelledTaskRunsOnCancelled() {
		new BaseAsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				return null;
			}

			@Override
			protected void onCancelled() {
				mResult = "cancelled";
			}
		}.cancel(true);
		// onCancelled is seen only after the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cancelled", mResult);
	}
}
