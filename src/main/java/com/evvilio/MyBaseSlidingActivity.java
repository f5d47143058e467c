/*
 * Sets menu_frame as the sliding menu area for every subclass. It fills that area once with the
 * fragment from buildFragment, and reuses the fragment the FragmentManager already holds after the
 * activity is recreated.
 */
package com.evvilio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

/**
 * 所有SlidingMenu界面的基类：侧边菜单放在menu_frame中，其Fragment由子类的buildFragment提供
 */
public class MyBaseSlidingActivity extends SlidingFragmentActivity {
	// 侧边菜单的Fragment，没有菜单时为null
	protected Fragment mFrag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBehindContentView(R.layout.menu_frame);
		FragmentManager fm = getSupportFragmentManager();
		// 恢复时沿用已有的菜单Fragment
		mFrag = fm.findFragmentById(R.id.menu_frame);
		// Only a fresh start builds a new fragment, so a restored menu is not added twice.
		if (mFrag == null) {
			mFrag = buildFragment();
			// If buildFragment returns null, menu_frame stays empty.
			if (mFrag != null) {
				fm.beginTransaction().replace(R.id.menu_frame, mFrag).commit();
			}
		}
	}

	/**
	 * 侧边菜单的内容，默认没有
	 */
	protected Fragment buildFragment() {
		return null;
	}
}
