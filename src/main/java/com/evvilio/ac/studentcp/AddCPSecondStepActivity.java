package com.evvilio.ac.studentcp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvilio.R;
import com.evvilio.model.studentcp.CPResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Second step of adding a child's evaluation: the items of the chosen category, switched by the
 * right title button. Leaving through the left button or back saves first.
 */
public class AddCPSecondStepActivity extends CPCommActivity {
	private static final String FRAGMENT_TAG = "add_cp_second_step_fragment";

	/**
	 * pos is the 1-based category type; cpList holds the five first-level beans.
	 */
	public static void startAc(Context context, Integer classId, Integer childId, String title, String typestr, int pos, List<CPResultBean> cpList) {
		Intent intent = new Intent(context, AddCPSecondStepActivity.class);
		intent.putExtra("arg_had_right_menu", true);
		intent.putExtra("arg_id", classId);
		intent.putExtra("arg_child_id", childId);
		intent.putExtra("arg_title_text", title);
		intent.putExtra("arg_typestr", typestr);
		intent.putExtra("arg_type", pos);
		// Copied into an ArrayList so it can travel as a Serializable extra. The fragment reads it
		// back as arg_list.
		intent.putExtra("arg_list", new ArrayList<CPResultBean>(cpList));
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightTextAndRes(getIntent().getStringExtra("arg_typestr"), R.drawable.xia_gou);
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return AddCPSecondStepFragment.newInstance(getIntent().getExtras());
	}

	@Override
	protected void onLeftClick(View view) {
		// The left button and back both go through save(true). The activity closes directly only
		// when the fragment is not in place.
		if (mFragment instanceof AddCPSecondStepFragment) {
			((AddCPSecondStepFragment) mFragment).save(true);
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (mFragment instanceof AddCPSecondStepFragment) {
			((AddCPSecondStepFragment) mFragment).save(true);
		} else {
			super.onBackPressed();
		}
	}
}
