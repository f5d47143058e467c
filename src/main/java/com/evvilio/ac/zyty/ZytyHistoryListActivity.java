/*
 * Hosts a single ZytyHistoryListFragment. It passes the launching intent's extras straight through
 * as the fragment arguments, so the class id, child id and title put by startAc are what the
 * fragment reads.
 */
package com.evvilio.ac.zyty;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

public class ZytyHistoryListActivity extends MyNoSlidingCommActivity {

	public static void startAc(Context context, Integer classId,
			Integer childId, String childName) {
		Intent intent = new Intent(context, ZytyHistoryListActivity.class);
		intent.putExtra("arg_id", classId);
		intent.putExtra("arg_child_id", childId);
		intent.putExtra("arg_title_text", childName);
		context.startActivity(intent);
	}

	@Override
	public String getFragmentTag() {
		return FRAGEMENT_TAG;
	}

	private static final String FRAGEMENT_TAG = "zyty_history_fragment";

	@Override
	public Fragment createFragment() {
		return ZytyHistoryListFragment.newInstance(getIntent().getExtras());
	}

}
