/*
 * Single-fragment screen showing one child's growth record history. startAc puts the class id, the
 * child id and the name into the intent, and createFragment passes those extras on unchanged as
 * the fragment's arguments.
 */
package com.evvilio.ac.studentcp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

public class StudentCPHistoryListActivity extends MyNoSlidingCommActivity {

	/**
	 * Tag returned to the base activity to identify the hosted fragment.
	 */
	private static final String FRAGEMENT_TAG = "zyty_history_fragment";

	public static void startAc(Context context, Integer classId, Integer childId, String childName) {
		Intent intent = new Intent(context, StudentCPHistoryListActivity.class);
		intent.putExtra("arg_id", classId);
		intent.putExtra("arg_child_id", childId);
		intent.putExtra("arg_title_text", childName);
		context.startActivity(intent);
	}
	@Override
	public String getFragmentTag() {
		return FRAGEMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		// The extras keep the keys written by startAc, so the fragment reads arg_id, arg_child_id
		// and arg_title_text directly.
		return StudentCPHistoryListFragment.newInstance(getIntent().getExtras());
	}

}
