/*
 * Opens a detail screen that hosts SingRecordDetailFragment. startAc packs the child id, class id,
 * day and title into the intent along with "arg_had_home_menu" set to true. createFragment then
 * hands those same extras to the fragment.
 */
package com.evvilio.js.ac.singin;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

public class SingRecordDetailActivity extends MyNoSlidingCommActivity {

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}
	
	public static void startAc(Context contex, Integer childId, String classId, String dayval, String title) {
		Intent intent = new Intent(contex, SingRecordDetailActivity.class);
		intent.putExtra("arg_had_home_menu", true);
		intent.putExtra("arg_child_id", childId);
		intent.putExtra("arg_id", classId);
		intent.putExtra("arg_title_text", title);
		intent.putExtra("arg_day_val", dayval);
		contex.startActivity(intent);
	}

	@Override
	public Fragment createFragment() {
		return SingRecordDetailFragment
				.newInstance(getIntent().getExtras());
	}
	
	/**
	 * Returned by getFragmentTag as the tag for the hosted fragment.
	 */
	private static final String FRAGMENT_TAG = "sing_record_detail_fragment";

}
