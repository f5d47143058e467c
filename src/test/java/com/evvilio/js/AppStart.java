package com.evvilio.js;

import android.app.Activity;

import com.evvilio.js.ac.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the school API stand-in, then the app launched as the launcher does (WelcomeActivity),
 * its services run and the clock moved past the splash; the screen shown goes to target/screens/.
 * Run with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Host.startServer();
		try {
			Robolectric.buildActivity(WelcomeActivity.class).setup();
			Host.runServices();
			// The splash only moves on once the clock passes its delay; 3000 ms is taken to be
			// past it, so the next started screen can be opened.
			Host.pass(3000);
			Activity shown = Host.next();
			// The services are run again because the screen just opened may start its own.
			Host.runServices();
			Host.settle();
			System.out.println("Screen shown: " + shown.getClass().getName() + " -> " + Host.shot(shown, shown.getClass().getSimpleName()));
		} finally {
			// Stopped in finally so that a failed launch does not leave the server running.
			Host.stopServer();
		}
	}
}
