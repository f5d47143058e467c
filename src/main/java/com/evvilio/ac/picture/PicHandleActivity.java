/*
 * Screen that hosts the picture editing fragment and hands it the launch intent's extras, such as
 * the file path, as its arguments.
 */
package com.evvilio.ac.picture;

import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

public class PicHandleActivity extends MyNoSlidingCommActivity {

	private static final String FRAGMENT_TAG = "pic_handle_fragment";

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return PicHandleFragment.newInstance(getIntent().getExtras());
	}

}
