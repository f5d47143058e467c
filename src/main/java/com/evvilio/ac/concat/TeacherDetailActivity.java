/*
 * Opens the teacher detail screen. startAc puts the class id, teacher id, child id and a home-menu
 * flag into the intent extras. createFragment then passes those extras unchanged to
 * TeacherDetailFragment, which is registered under a fixed tag.
 */
package com.evvilio.ac.concat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

/**
 * 通讯录老师详细
 */
public class TeacherDetailActivity extends MyNoSlidingCommActivity {
	public static void startAc(Context context, Integer classid, Integer tid,
			Integer childId) {
		Intent intent = new Intent(context, TeacherDetailActivity.class);
		intent.putExtra("arg_id", classid);
		intent.putExtra("arg_tid", tid);
		intent.putExtra("arg_had_home_menu", true);
		intent.putExtra("arg_child_id", childId);
		context.startActivity(intent);
	}

	private static final String FRAGMENT_TAG = "teacher_detail_fragment";

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return TeacherDetailFragment.newInstance(getIntent().getExtras());
	}

}
