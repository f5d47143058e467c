/*
 * Fills in the two hooks of MyNoSlidingCommActivity: a constant fragment tag and a factory
 * returning a fresh ChatAllHistoryFragment on each call.
 */
package com.easemob.chat.ac;

import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

/**
 * 用MyNoSlidingCommActivity包含一个单独的ChatAllHistoryFragment
 */
public class ChatAllHistoryActivity extends MyNoSlidingCommActivity {
	private static final String FRAGMENT_TAG = "chat_all_history_fragment";

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return new ChatAllHistoryFragment();
	}

}
