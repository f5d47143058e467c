package com.evvilio.js;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evvilio.js.ac.teacher.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
		server = SchoolApiServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.port());
	}

	public static void stopServer() {
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Idles the main looper until cond holds; false after about ten seconds. */
	public static boolean waitFor(BooleanSupplier cond) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Lets pending background work and its answers finish (about a second). */
	public static void settle() {
		final long end = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > end);
	}

	/** Moves the clock on, running what falls due on the main looper. */
	public static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The intent of the last activity the app started, or null. */
	public static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity of the intent, as the system does. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws Exception {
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

	/** Runs each service the app has started. */
	@SuppressWarnings("unchecked")
	public static void runServices() throws Exception {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<Service> cls = (Class<Service>) Class.forName(intent.getComponent().getClassName());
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
		return next();
	}

	/** Draws the activity's window into target/screens/name.png. */
	public static File shot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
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
