/*
 * Hosts the login screen in a single-fragment activity, tagged and created by the two overrides
 * below.
 */
package com.evvilio.js.ac.teacher;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

public class LoginActivity extends MyNoSlidingCommActivity {
	private static final String FRAGMENT_TAG = "login_fragment";
	public static void startAc(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		// startAc passes these two flags so the screen opens with the home menu on and the left
		// menu off.
		intent.putExtra("arg_had_home_menu", true);
		intent.putExtra("arg_had_left_menu", false);
		context.startActivity(intent);
	}
	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return LoginFragment.newInstance();
	}
}
