/*
 * Opens the reply screen for one dynamic and forwards its right-menu tap to the hosted
 * BackDynamicFragment.
 */
package com.evvilio.ac.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvilio.MyNoSlidingCommActivity;
import com.evvilio.R;

public class BackDynamicActivity extends MyNoSlidingCommActivity {

	private static final String FRAGMENT_TAG = "back_dynamic_fragment";

	/**
	 * Besides the class and child ids, it passes the dynamic being replied to as arg_dynamic_id
	 * and prefixes the title with 回复; BackDynamicFragment reads all three ids from its arguments.
	 */
	public static void startAc(Context context, Integer classId, Integer childId, Integer dynamicId, String title) {
		Intent intent = new Intent(context, BackDynamicActivity.class);
		intent.putExtra("arg_had_home_menu", true);
		intent.putExtra("arg_id", classId);
		intent.putExtra("arg_child_id", childId);
		intent.putExtra("arg_dynamic_id", dynamicId);
		intent.putExtra("arg_had_right_menu", true);
		intent.putExtra("arg_title_text", "回复" + title);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightText(getString(R.string.back_oper), View.GONE);
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		// The intent extras pass through unchanged as the fragment arguments.
		return BackDynamicFragment.newInstance(getIntent().getExtras());
	}

	@Override
	protected void onRightClick(View v) {
		// Only a BackDynamicFragment gets the tap; instanceof is false for null.
		if (mFragment != null && mFragment instanceof BackDynamicFragment) {
			BackDynamicFragment fr = (BackDynamicFragment) mFragment;
			fr.issueOper();
		}
	}
}
