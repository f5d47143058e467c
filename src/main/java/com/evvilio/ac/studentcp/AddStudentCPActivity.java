/*
 * Launches the first step of adding a child's evaluation, passing the class id, the child id and
 * the child's name as title. It builds AddStudentCPFragment from those extras under a fixed tag.
 */
package com.evvilio.ac.studentcp;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

/**
 * First step of adding a child's evaluation: the five first-level categories.
 */
public class AddStudentCPActivity extends MyNoSlidingCommActivity {
	private static final String FRAGMENT_TAG = "add_student_cp_fragment";

	public static void startAc(Context context, Integer classId, Integer childId, String childName) {
		Intent intent = new Intent(context, AddStudentCPActivity.class);
		// Integer arguments resolve to the Serializable overload of putExtra, so a null id is
		// stored as null.
		intent.putExtra("arg_id", classId);
		intent.putExtra("arg_child_id", childId);
		intent.putExtra("arg_title_text", childName);
		context.startActivity(intent);
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return AddStudentCPFragment.newInstance(getIntent().getExtras());
	}
}
