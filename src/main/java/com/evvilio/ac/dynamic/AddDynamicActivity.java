/*
 * Opens the screen for posting a new dynamic and forwards its right-menu tap to the hosted
 * AddDynamicFragment.
 */
package com.evvilio.ac.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvilio.MyNoSlidingCommActivity;
import com.evvilio.R;

public class AddDynamicActivity extends MyNoSlidingCommActivity {

	private static final String FRAGMENT_TAG = "add_dynamic_fragment";

	/**
	 * Packs the class and child ids under arg_id and arg_child_id, which AddDynamicFragment reads
	 * back from its arguments, and prefixes the title with 新增.
	 */
	public static void startAc(Context context, Integer classId, Integer childId, String title) {
		Intent intent = new Intent(context, AddDynamicActivity.class);
		intent.putExtra("arg_had_home_menu", true);
		intent.putExtra("arg_id", classId);
		intent.putExtra("arg_child_id", childId);
		intent.putExtra("arg_had_right_menu", true);
		intent.putExtra("arg_title_text", "新增" + title);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightText(getString(R.string.send), View.GONE);
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		// The activity's intent extras become the fragment arguments as they are.
		return AddDynamicFragment.newInstance(getIntent().getExtras());
	}

	@Override
	protected void onRightClick(View v) {
		// The instanceof check also rejects a null fragment; the tap only starts the fragment's
		// validation and send.
		if (mFragment != null && mFragment instanceof AddDynamicFragment) {
			AddDynamicFragment fr = (AddDynamicFragment) mFragment;
			fr.issueOper();
		}
	}
}
