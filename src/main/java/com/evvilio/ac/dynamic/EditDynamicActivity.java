/*
 * Hosts EditDynamicFragment. startAc packs the post bean, class id, child id and menu flags into
 * intent extras. createFragment passes all extras to the fragment as its arguments, and the right
 * menu button triggers the fragment's save.
 */
package com.evvilio.ac.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvilio.MyNoSlidingCommActivity;
import com.evvilio.R;
import com.evvilio.model.dynamic.DynamicBean;

/***
 * 修改动态页面
 * 
 */
public class EditDynamicActivity extends MyNoSlidingCommActivity {
    private static final String FRAGMENT_TAG = "edit_dynamic_fragment";

    public static void startAc(Context context, Integer classId, Integer childId, DynamicBean bean) {
	Intent intent = new Intent(context, EditDynamicActivity.class);
	intent.putExtra("arg_had_home_menu", true);
	intent.putExtra("arg_had_right_menu", true);
	intent.putExtra("arg_bean", bean);
	intent.putExtra("arg_id", classId);
	// A null child id is stored as 0, so the fragment's getInt always finds a value.
	intent.putExtra("arg_child_id", childId == null ? 0 : childId);
	context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setRightText(getString(R.string.save), View.GONE);
    }

    @Override
    public String getFragmentTag() {
	return FRAGMENT_TAG;
    }

    @Override
    public Fragment createFragment() {
	return EditDynamicFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected void onRightClick(View v) {
	// The instanceof check also skips the call while no fragment exists.
	if (mFragment != null && mFragment instanceof EditDynamicFragment) {
	    EditDynamicFragment fr = (EditDynamicFragment)mFragment;
	    fr.issueOper();
	}
    }
}
