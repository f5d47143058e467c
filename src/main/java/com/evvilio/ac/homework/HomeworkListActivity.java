/*
 * Shows a two-tab pager of homework lists: a current tab and a history tab. Both pages are
 * HomeworkListFragment and differ only in type 0 or 1. setupTabs labels the tabs from mTitleText,
 * and setupTabContent attaches the adapter to mViewPager. The selected page is saved in onPause
 * and reapplied in onResume, so returning to the screen reopens the tab that was last shown.
 */
package com.evvilio.ac.homework;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.evvilio.MyTabPageFragmentActivity;
import com.evvilio.R;

public class HomeworkListActivity extends MyTabPageFragmentActivity {
	private static final int PAGE_ONE = 0;
	private static final int PAGE_TWO = 1;
	
	// -1 until the first pause, so a recreated screen keeps the tab restored from saved state.
	private int nInitPage = -1;
	
	@Override
	protected void onPause() {
		super.onPause();
		
		nInitPage = mViewPager.getCurrentItem();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		// Only indices 0 and 1 are restored, so the -1 start value never moves the pager.
		if(nInitPage >=0 && nInitPage <= PAGE_TWO){
			mViewPager.setCurrentItem(nInitPage);
		}
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.tab_view_pager;
	}
	
	@Override
	protected void setupTabs(){
		ActionBar actionBar = getSupportActionBar();
        
	    ActionBar.Tab tab = actionBar.newTab().setCustomView(R.layout.tab_item_left).setTabListener(this);
	    TextView textView = (TextView)tab.getCustomView().findViewById(R.id.text_view);
	    // The left tab prefixes the title with "new" and the right tab with "history". Tab indices
	    // match PAGE_ONE and PAGE_TWO, which the pager uses too.
	    textView.setText("新"+mTitleText);
	    actionBar.addTab(tab,PAGE_ONE);
	    tab = actionBar.newTab().setCustomView(R.layout.tab_item_right).setTabListener(this);
	    textView = (TextView)tab.getCustomView().findViewById(R.id.text_view);
	    textView.setText("历史"+mTitleText);
	    actionBar.addTab(tab,PAGE_TWO);
        
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}
	
	@Override
	protected void setupTabContent(){
		if(null != mViewPager){
			mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
		}
	}
	
	class TabAdapter extends FragmentPagerAdapter{

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			
			switch (position) {
			case PAGE_ONE:
				fragment = HomeworkListFragment.newInstance(PAGE_ONE,""+mTitleText);
				break;
			case PAGE_TWO:
				fragment = HomeworkListFragment.newInstance(PAGE_TWO,""+mTitleText);
				break;
			// Any other position falls back to a type 0 fragment. getCount returns 2, so the pager
			// only asks for 0 and 1.
			default:
				fragment = HomeworkListFragment.newInstance(PAGE_ONE,""+mTitleText);
				break;
			}
			
			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}

	}
}
