/*
 * Hosts ImageGridFragment in the shared single-fragment activity. It presets a cancelled result,
 * which the fragment overwrites with RESULT_OK and the chosen video's details when one is tapped.
 */
package com.easemob.chat.ac;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

/**
 * 选择本机视频，用MyNoSlidingCommActivity包含一个ImageGridFragment
 */
public class ImageGridActivity extends MyNoSlidingCommActivity {
	private static final String FRAGMENT_TAG = "image_grid_fragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomTitleText("选择视频");
		// 不选择直接返回时带回RESULT_CANCELED和一个空的Intent
		setResult(RESULT_CANCELED, new Intent());
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return new ImageGridFragment();
	}
}
