/*
 * Hosts a PhotoFragment that starts at the extra "ID" (0 if absent). The right title button,
 * created hidden, is routed to the fragment's delete.
 */
package com.evvilio.ac.multipic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvilio.MyNoSlidingCommActivity;

/**
 * 已选图片大图浏览（从extra "ID"所指的一张开始），可删除当前图片
 */
public class PhotoActivity extends MyNoSlidingCommActivity {

	private static final String FRAGMENT_TAG = "photo_fragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightText("删除", View.GONE);
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return PhotoFragment.newInstance(getIntent().getIntExtra("ID", 0));
	}

	@Override
	protected void onRightClick(View v) {
		// The type check covers the case where mFragment is not yet a PhotoFragment.
		if (mFragment instanceof PhotoFragment) {
			((PhotoFragment) mFragment).delete();
		}
	}
}
