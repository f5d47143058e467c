/*
 * Activity that shows AnnoListFragment under a fixed fragment tag, handing it the extras of the
 * launching intent.
 */
package com.evvilio.ac.anno;

import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

/**
 * 列表
 */
public class AnnoListActivity extends MyNoSlidingCommActivity {

	private static final String FRAGMENT_TAG = "anno_list_fragment";

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return AnnoListFragment.newInstance(getIntent().getExtras());
	}

}
