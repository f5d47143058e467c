/*
 * Supplies the base activity with a periodical list fragment and its tag, passing the launching
 * intent's extras on as the fragment's arguments.
 */
package com.evvilio.ac.perio;

import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

public class PerioListActivity extends MyNoSlidingCommActivity {
	private static final String FRAGMENT_TAG = "perio_list_fragment";

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return PerioListFragment.newInstance(getIntent().getExtras());
	}

}
