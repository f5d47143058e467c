/*
 * Hosts RecipesListFragment under FRAGMENT_TAG, passing the launching intent's extras on as the
 * fragment's arguments.
 */
package com.evvilio.ac.recipes;

import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

/**
 * 食谱列表
 */
public class RecipesListActivity extends MyNoSlidingCommActivity {

	private static final String FRAGMENT_TAG = "recipes_list_fragment";

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return RecipesListFragment.newInstance(getIntent().getExtras());
	}

}
