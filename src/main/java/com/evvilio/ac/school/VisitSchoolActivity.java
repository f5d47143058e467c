/*
 * Guest school selection, hosting VisitSchoolFragment under FRAGMENT_TAG with the intent's extras
 * as its arguments.
 */
package com.evvilio.ac.school;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

/**
 * 游客选择学校
 */
public class VisitSchoolActivity extends MyNoSlidingCommActivity {
	private static final String FRAGMENT_TAG = "visit_school_fragment";

	/**
	 * The title travels as arg_title_text in the extras, which createFragment hands on to the
	 * fragment.
	 */
	public static void startAc(Context context) {
		Intent intent = new Intent(context, VisitSchoolActivity.class);
		intent.putExtra("arg_title_text", "选择学校");
		context.startActivity(intent);
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return VisitSchoolFragment.newInstance(getIntent().getExtras());
	}
}
