package com.evvilio.js;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evvilio.js.ac.teacher.LoginActivity;
import com.evvilio.model.school.MenuInfoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import schoolapi.SchoolApiServer;

/**
 * Plays the host's part for the app under Robolectric: the school API stand-in pointed at through
 * the JVM's proxy settings, the activities and services that the app starts, the clock.
 */
public final class Host {
	public static SchoolApiServer server;

	private Host() {
	}

	public static void startServer() throws Exception {
		// Port 0 lets the server take a free port. The http.proxy properties route this JVM's
		// plain HTTP connections to it, so the app's URLs reach it unchanged.
		server = SchoolApiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
	}

	public static void stopServer() {
		if (server != null) {
			server.stop();
			// Cleared so a second stop does nothing.
			server = null;
		}
	}

	/** The stand-in server, started before each test and stopped after it. */
	public static TestRule server() {
		return new ExternalResource() {
			@Override
			protected void before() throws Throwable {
				startServer();
			}

			@Override
			protected void after() {
				stopServer();
			}
		};
	}

	/** Idles the main looper until cond holds; false after about ten seconds. */
	public static boolean waitFor(BooleanSupplier cond) {
		// 500 rounds of 20 ms sleep, about ten seconds plus the idling time.
		for (int i = 0; i < 500; i++) {
			// Runs what is posted to the main looper before each check, so answers delivered there
			// can satisfy cond.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// An interrupt ends the wait with false.
				return false;
			}
		}
		return false;
	}

	/** Lets pending background work and its answers finish (a second at least). */
	public static void settle() {
		final long end = System.currentTimeMillis() + 1000;
		// Waits at least a second and until no AsyncTask pool thread is busy. Work on other
		// executors is not awaited, and after about ten seconds settle returns even if the pool is
		// still busy.
		waitFor(() -> System.currentTimeMillis() > end && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
	}

	/** Moves the clock on, running what falls due on the main looper. */
	public static void pass(long millis) {
		// Moves the looper's clock, not wall time, so delayed posts and timers fall due at once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The intent of the last activity the app started, or null. */
	public static Intent started() {
		// Each call takes one intent off the queue.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity of the intent, as the system does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
		// The intent must name its component. A null component throws here.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits for the app to start an activity, then starts it. */
	public static <T extends Activity> T next() throws Exception {
		final Intent[] intent = new Intent[1];
		if (!waitFor(() -> (intent[0] = started()) != null)) {
			throw new AssertionError("no activity was started");
		}
		return open(intent[0]);
	}

	/** Starts the next activity the app starts and lets it load. */
	public static <T extends Activity> T loaded() throws Exception {
		T a = next();
		settle();
		return a;
	}

	/** Runs each service the app has started. */
	@SuppressWarnings("unchecked")
	public static void runServices() throws Exception {
		Intent intent;
		// Services started while this loop runs are picked up as well, since the queue is read
		// until empty.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<Service> cls = (Class<Service>) Class.forName(intent.getComponent().getClassName());
			// Services are created and sent one start command with startId 1. They are never
			// destroyed.
			Robolectric.buildService(cls, intent).create().startCommand(0, 1);
		}
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the login screen and returns home. */
	public static Activity login(String mobile, String passw) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.mobile_text)).setText(mobile);
		((TextView) login.findViewById(R.id.passw_text)).setText(passw);
		login.findViewById(R.id.login_btn).performClick();
		// Home is the first activity the login starts.
		return next();
	}

	/** The home menu view whose tag is the menu with this id. */
	public static View menuView(Activity home, int id) {
		// The left column is searched before the right one, and the first match is returned.
		for (int p : new int[] { R.id.leftParentView, R.id.rightParentView }) {
			ViewGroup g = (ViewGroup) home.findViewById(p);
			for (int i = 0; i < g.getChildCount(); i++) {
				Object tag = g.getChildAt(i).getTag();
				if (tag instanceof MenuInfoBean && ((MenuInfoBean) tag).getMenuId() == id) {
					return g.getChildAt(i);
				}
			}
		}
		throw new AssertionError("no menu " + id);
	}

	/** Touches the home menu with this id as a finger does (down, then up). */
	public static void menu(Activity home, int id) {
		View v = menuView(home, id);
		// Both events are stamped at time 0 at position 0, 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The visible texts under v, each followed by sep. */
	public static String texts(View v, String sep) {
		// A view that is not VISIBLE, and everything under it, adds nothing.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			// Any TextView, including buttons and edit fields, adds its own text plus sep.
			return ((TextView) v).getText() + sep;
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i), sep));
		}
		return b.toString();
	}

	/** The texts of the list's row i, each followed by '|'. */
	public static String row(ListView list, int i) {
		// Builds the row fresh with no view to reuse.
		return texts(list.getAdapter().getView(i, null, list), "|");
	}

	public static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.common_listview);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The content of the popup window shown last. */
	public static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Confirms the dialog shown last. */
	public static void ok() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs what the confirm posted to the main looper.
		pass(0);
	}

	/** Writes a blank w x h PNG picture to path. */
	public static void png(String path, int w, int h) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Draws the activity's window into target/screens/name.png. */
	public static File shot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Laid out at a fixed 720 x 1280, whatever the configured screen size.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
