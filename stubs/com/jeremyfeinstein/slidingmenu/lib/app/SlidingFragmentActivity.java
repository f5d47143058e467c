// Stand-in for SlidingMenu's com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity on
// ActionBarSherlock: the activity's content view is a SlidingMenu; setContentView puts the content
// into its above view, setBehindContentView the menu into its behind view.
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends SherlockFragmentActivity {
	private SlidingMenu mSlidingMenu;
	private boolean mSlidingActionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlidingMenu = new SlidingMenu(this);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	/**
	 * This stub only stores the flag and never reads it. In the SlidingMenu library, the flag
	 * chooses whether the action bar slides with the content, with the menu attached to the
	 * window, or stays fixed.
	 */
	public void setSlidingActionBarEnabled(boolean enabled) {
		mSlidingActionBar = enabled;
	}

	public void setBehindContentView(int layoutResId) {
		setBehindContentView(getLayoutInflater().inflate(layoutResId, mSlidingMenu, false));
	}

	public void setBehindContentView(View view) {
		mSlidingMenu.setMenu(view);
		attach();
	}

	@Override
	public void setContentView(int layoutResId) {
		View view = getLayoutInflater().inflate(layoutResId, mSlidingMenu, false);
		setContentView(view, view.getLayoutParams());
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		view.setLayoutParams(params);
		mSlidingMenu.setContent(view);
		attach();
	}

	private void attach() {
		if (mSlidingMenu.getParent() == null) {
			super.setContentView(mSlidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}
}
