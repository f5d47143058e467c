/*
 * Abstract fragment base that keeps a ViewPager in step with the host activity's action bar tabs.
 * onCreateView inflates the subclass layout, finds the pager, lets setupTabContent fill it,
 * registers itself as page listener, hides the home icon and then calls setupTabs.
 * bTabChangedByViewPager stops a page change and the tab selection it triggers from driving each
 * other back and forth.
 */
package com.evvilio;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.app.ActionBarImpl;
import com.actionbarsherlock.internal.app.ActionBarWrapper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class MyTabFragment extends MyBaseFragment implements
		ViewPager.OnPageChangeListener, ActionBar.TabListener {

	/**
	 * Set by onPageSelected before it selects a tab, so the onTabSelected that follows leaves the
	 * pager alone; onTabSelected clears it on every call.
	 */
	private boolean bTabChangedByViewPager = false;

	protected ViewPager mViewPager;

	protected int nCurrentTab;

	protected abstract int getContentViewResId();

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater
				.inflate(getContentViewResId(), container, false);

		mViewPager = (ViewPager) rootView.findViewById(R.id.tab_view_pager);

		// Has to run before any tab fires, since onTabSelected reads the pager's adapter count.
		setupTabContent();

		mViewPager.setOnPageChangeListener(this);

		getSherlockActivity().getSupportActionBar()
				.setDisplayShowHomeEnabled(true);

		// android.R.id.home exists from Honeycomb on; older releases use the library's abs__home
		// view.
		View homeIcon = getSherlockActivity().findViewById(
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.id.home : R.id.abs__home);
		// The home view may be absent from the layout in use.
		if (homeIcon != null) {
			((View) homeIcon.getParent()).setVisibility(View.GONE);
			homeIcon.setVisibility(View.GONE);
		}

		setupTabs();

		return rootView;
	}

	protected abstract void setupTabContent();

	protected abstract void setupTabs();

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putInt("currentTabIdx", nCurrentTab);
	}

	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (!bTabChangedByViewPager) {
			int position = tab.getPosition();
			// Out-of-range positions are ignored, e.g. with 3 pages a tab at position 3 does
			// nothing.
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
		bTabChangedByViewPager = true;
		if (getSherlockActivity().getSupportActionBar().getNavigationMode() == ActionBar.NAVIGATION_MODE_TABS) {
			getSherlockActivity().getSupportActionBar()
					.setSelectedNavigationItem(position);
		}
	}

	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Unwraps an ActionBarWrapper through its private mActionBar field, then calls the non-public
	 * setHasEmbeddedTabs(true) by reflection; getDeclaredMethod only sees methods declared on the
	 * exact runtime class, and any exception is printed and swallowed.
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
			m.invoke(actionbar, true);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
