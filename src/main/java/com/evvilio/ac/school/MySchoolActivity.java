/*
 * Hosts MySchoolFragment under FRAGMENT_TAG, passing the launching intent's extras on as the
 * fragment's arguments.
 */
package com.evvilio.ac.school;

import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

/**
 * 学校介绍：文字和图片
 */
public class MySchoolActivity extends MyNoSlidingCommActivity {
	private static final String FRAGMENT_TAG = "my_school_fragment";

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return MySchoolFragment.newInstance(getIntent().getExtras());
	}
}
