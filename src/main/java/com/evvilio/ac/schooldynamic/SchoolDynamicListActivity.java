/*
 * Hosts the school-wide dynamic list in the common single-fragment activity, building the list
 * fragment from the launching intent's extras and identifying it by a fixed tag.
 */
package com.evvilio.ac.schooldynamic;

import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

/**
 * 园所动态列表
 */
public class SchoolDynamicListActivity extends MyNoSlidingCommActivity {

	private static final String FRAGMENT_TAG = "school_dynamic_list_fragment";

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return SchoolDynamicListFragment.newInstance(getIntent().getExtras());
	}

}
