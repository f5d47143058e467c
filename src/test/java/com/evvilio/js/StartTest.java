/*
 * Robolectric tests of the app's start: the welcome activity is built, the services run and 3000
 * ms pass, and the activity started next is checked, the login screen on a fresh install and home
 * with the school's menus and name after a login.
 */
package com.evvilio.js;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvilio.js.ac.IndexActivity;
import com.evvilio.js.ac.WelcomeActivity;
import com.evvilio.js.ac.teacher.LoginActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public final TestRule server = Host.server();

	private Activity start() throws Exception {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		Host.runServices();
		Host.pass(3000);
		return Host.next();
	}

	@Test
	public void freshInstallStartsAtLogin() throws Exception {
		Activity shown = start();
		assertTrue(shown instanceof LoginActivity);
		assertNotNull(shown.findViewById(R.id.mobile_text));
		assertNotNull(shown.findViewById(R.id.passw_text));
		assertNotNull(shown.findViewById(R.id.login_btn));
	}

	@Test
	public void storedTeacherStartsAtHomeWithTheSchoolsMenus() throws Exception {
		// Logging in first leaves a stored teacher, so the welcome screen goes on to home.
		Host.login("13800000001", "123456");
		Activity shown = start();
		assertTrue(shown instanceof IndexActivity);
		List<String> menus = new ArrayList<String>();
		// Menu labels are gathered from both columns, skipping children without a textView; three
		// known menus must be among them.
		for (int parent : new int[] { R.id.leftParentView, R.id.rightParentView }) {
			ViewGroup group = (ViewGroup) shown.findViewById(parent);
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView text = (TextView) group.getChildAt(i).findViewById(R.id.textView);
				if (text != null) {
					menus.add(text.getText().toString());
				}
			}
		}
		assertTrue(menus.toString(), menus.contains("班级动态") && menus.contains("成长档案") && menus.contains("家园咨询"));
		assertEquals("阳光幼儿园", ((TextView) shown.findViewById(R.id.schoolNameView)).getText().toString());
	}
}
