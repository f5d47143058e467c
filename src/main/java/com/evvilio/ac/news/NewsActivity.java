/*
 * Hosts the news list fragment and passes the launching intent's extras to it as arguments; the
 * tag identifies the fragment.
 */
package com.evvilio.ac.news;

import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

public class NewsActivity extends MyNoSlidingCommActivity {
	private static final String FRAGMENT_TAG = "news_fragment";

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return NewsFragment.newInstance(getIntent().getExtras());
	}

}
