/*
 * Hosts the day history and month history lists as two action bar tabs over a ViewPager. startAc
 * copies the caller's bundle into the intent and turns off the right menu flag. The tab adapter
 * hands those same extras to both fragments, so they share the class ids and starting day. onPause
 * records the visible page and onResume moves the pager back to it.
 */
package com.evvilio.js.ac.singin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.evvilio.MyTabPageFragmentActivity;
import com.evvilio.js.R;

public class HistorySingRecordActivity extends MyTabPageFragmentActivity {

	/**
	 * 页面下标
	 */
	private static final int PAGE_ONE = 0;
	private static final int PAGE_TWO = 1;
	// -1 until the first pause, so a recreated screen keeps the tab restored from saved state.
	private int nInitPage = -1;
	
	
	/**
	 * args must not be null, since every key is copied into the intent and later becomes the
	 * fragments' arguments.
	 */
	public static void startAc(final Context context, final Bundle args) {
		Intent intent = new Intent(context, HistorySingRecordActivity.class);
		intent.putExtras(args);
		intent.putExtra("arg_had_right_menu", false);
		context.startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		nInitPage = mViewPager.getCurrentItem();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The range check skips the initial -1, so nothing is forced before the first pause.
		if (nInitPage >= PAGE_ONE && nInitPage <= PAGE_TWO)
			mViewPager.setCurrentItem(nInitPage);
		
	}
	@Override
	protected int getContentViewResId() {
		return R.layout.tab_view_pager;
	}

	@Override
	protected void setupTabs() {
		ActionBar actionBar = getSupportActionBar();
		ActionBar.Tab tab = actionBar.newTab().setCustomView(R.layout.tab_item_left)
				.setTabListener(HistorySingRecordActivity.this);
		((TextView) tab.getCustomView().findViewById(R.id.text_view))
				.setText(R.string.day_history);
		// Tab positions match the pager indices used by TabAdapter: the left tab is the day list
		// and the right tab is the month list.
		actionBar.addTab(tab, PAGE_ONE);
		
		tab = actionBar.newTab()
				.setCustomView(R.layout.tab_item_right)
				.setTabListener(HistorySingRecordActivity.this);
		((TextView) tab.getCustomView().findViewById(R.id.text_view))
		.setText(R.string.month_history);
		actionBar.addTab(tab, PAGE_TWO);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}

	@Override
	protected void setupTabContent() {
		if (mViewPager != null) {
			mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
		}
	}

	class TabAdapter extends FragmentPagerAdapter {

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// Position PAGE_TWO builds the month list; PAGE_ONE and any other position build the
			// day list.
			switch(position) {
			case PAGE_TWO:
				fragment = HistoryMonthSingRecordFragment.newInstance(getIntent().getExtras());
				break;
			case PAGE_ONE:
			default:
				fragment = HistoryDaySingRecordFragment.newInstance(getIntent().getExtras());
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Two pages, matching the two tabs added in setupTabs.
			return 2;
		}
	}
	

}
