/*
 * Hosts AddZytyFragment for creating a record for one child, handing its launch extras straight to
 * the fragment. The back button calls the fragment's save(true) so unsaved changes are confirmed
 * before closing. The right button opens the history list for the same class and child.
 */
package com.evvilio.ac.zyty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvilio.MyNoSlidingCommActivity;
import com.evvilio.R;

public class AddZytyActivity extends MyNoSlidingCommActivity {

	private static final String FRAGMENT_TAG = "add_zyty_fragment";
	
	/**
	 * The extra keys written here are the ones the fragment and onRightClick read back, so they
	 * must stay in step.
	 */
	public static void startAc(Context context, Integer classId, Integer childId, String childName) {
		Intent intent = new Intent(context, AddZytyActivity.class);
		intent.putExtra("arg_had_right_menu", true);
		intent.putExtra("arg_id", classId);
		intent.putExtra("arg_child_id", childId);
		intent.putExtra("arg_title_text", childName);
		context.startActivity(intent);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightText(getString(R.string.history), View.GONE);
    }
	
	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return AddZytyFragment.newInstance(getIntent().getExtras());
	}
	 
	@Override
	protected void onLeftClick(View view) {
		// Finishes directly when the hosted fragment is absent or of another type.
		if(mFragment != null && mFragment instanceof AddZytyFragment) {
			((AddZytyFragment)mFragment).save(true);
		} else {
			finish();
		}
	}
	
	@Override
	protected void onRightClick(View v) {
		// Missing id extras default to 0 when passed on to the history list.
		ZytyHistoryListActivity.startAc(this, getIntent().getIntExtra("arg_id", 0), 
				getIntent().getIntExtra("arg_child_id", 0), getIntent().getStringExtra("arg_title_text"));
	}
}
