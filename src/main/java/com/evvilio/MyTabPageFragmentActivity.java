/*
 * Abstract activity base whose ViewPager is driven by action bar tabs and drives them in turn.
 * onCreate turns embedded tabs off, sets the subclass layout, locks the sliding menu against
 * touch, fills the pager through setupTabContent, hides the home icon, switches to tab navigation,
 * lets setupTabs add the tabs and then restores the saved tab. nCurrentTab follows the selected
 * page and is saved across recreation under "currentTabIdx".
 */
package com.evvilio;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.app.ActionBarImpl;
import com.actionbarsherlock.internal.app.ActionBarWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class MyTabPageFragmentActivity extends MyBaseFragmentActivity
		implements ActionBar.TabListener, ViewPager.OnPageChangeListener {

	private boolean bTabChangedByViewPager = false;

	protected ViewPager mViewPager;

	protected int nCurrentTab;

	protected abstract int getContentViewResId();

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before setContentView and passes false, the opposite of the fragment version.
		enableEmbeddedTabs(getSupportActionBar());

		setContentView(getContentViewResId());

		// sliding menu cannot be opened by touch on this screen
		getSlidingMenu().setTouchModeAbove(2);

		mViewPager = (ViewPager) findViewById(R.id.tab_view_pager);

		setupTabContent();

		mViewPager.setOnPageChangeListener(this);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);

		View homeIcon = findViewById(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.id.home
				: R.id.abs__home);
		if (homeIcon != null) {
			if (homeIcon.getParent() != null) {
				((View) homeIcon.getParent()).setVisibility(View.GONE);
			}
			homeIcon.setVisibility(View.GONE);
		}

		// Tab navigation mode is set before setupTabs adds tabs and before a saved index is
		// selected.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		setupTabs();

		// The saved tab is reselected only when the activity is recreated from saved state.
		if (savedInstanceState != null) {
			nCurrentTab = savedInstanceState.getInt("currentTabIdx");
			// Runs after setupTabs so the index refers to a tab it added; selecting it fires
			// onTabSelected with the flag clear, which moves the pager, e.g. a saved 2 shows page
			// 2. A missing key reads as 0.
			actionBar.setSelectedNavigationItem(nCurrentTab);
		}
	}

	protected abstract void setupTabContent();

	protected abstract void setupTabs();

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("currentTabIdx", nCurrentTab);
	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Only a user-chosen tab moves the pager, and positions outside 0 to count minus 1 are
		// ignored.
		if (!bTabChangedByViewPager) {
			int position = tab.getPosition();
			if (mViewPager != null && position >= 0
					&& position < mViewPager.getAdapter().getCount())
				mViewPager.setCurrentItem(position, true);
		}
		bTabChangedByViewPager = false;
	}

	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

	}

	public void onPageSelected(int position) {
		// This is the value onSaveInstanceState stores; the flag makes the onTabSelected fired by
		// the next line skip moving the pager.
		nCurrentTab = position;
		bTabChangedByViewPager = true;
		getSupportActionBar().setSelectedNavigationItem(position);
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Same reflective unwrapping and call as in MyTabFragment, but sets embedded tabs to false;
	 * any exception is printed and swallowed.
	 */
	protected void enableEmbeddedTabs(Object actionbar) {
		try {
			if (!(actionbar instanceof ActionBarImpl)
					&& actionbar instanceof ActionBarWrapper) {
				Field f = actionbar.getClass().getDeclaredField("mActionBar");
				f.setAccessible(true);
				actionbar = f.get(actionbar);
			}
			Method m = actionbar.getClass().getDeclaredMethod(
					"setHasEmbeddedTabs", boolean.class);
			m.setAccessible(true);
			m.invoke(actionbar, false);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
