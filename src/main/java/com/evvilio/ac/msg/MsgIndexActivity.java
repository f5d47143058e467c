/*
 * Hosts the conversation list screen, supplying a new MsgIndexFragment and the fixed tag string
 * the base activity asks for.
 */
package com.evvilio.ac.msg;

import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

public class MsgIndexActivity extends MyNoSlidingCommActivity {
	private static final String FRAGMENT_TAG="msg_fragment";
	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return MsgIndexFragment.newInstance();
	}
}
