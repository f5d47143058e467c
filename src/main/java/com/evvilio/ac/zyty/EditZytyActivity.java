/*
 * Hosts EditZytyFragment for one existing record, identified by the arg_zyty_id extra together
 * with the class and child ids. Back presses go through the fragment's save(true) so edits can be
 * confirmed before leaving. The right button opens the history list for the same class and child.
 */
package com.evvilio.ac.zyty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvilio.MyNoSlidingCommActivity;
import com.evvilio.R;

public class EditZytyActivity extends MyNoSlidingCommActivity {

	private static final String FRAGMENT_TAG = "edit_zyty_fragment";
	
	public static void startAc(Context context, Integer classId, Integer childId, String childName, Integer id) {
		Intent intent = new Intent(context, EditZytyActivity.class);
		intent.putExtra("arg_had_right_menu", true);
		intent.putExtra("arg_id", classId);
		intent.putExtra("arg_child_id", childId);
		intent.putExtra("arg_zyty_id", id);
		intent.putExtra("arg_title_text", childName);
		context.startActivity(intent);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // When mUserInfo is set, both right-hand title views are hidden outright. Otherwise the
        // history label is passed to setRightText together with View.GONE.
        if(mUserInfo != null) {
        	mRightTextView.setVisibility(View.GONE);
        	mRightImgView.setVisibility(View.GONE);
        } else {
        	setRightText(getString(R.string.history), View.GONE);
        }
    }
	
    @Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}
	
	@Override
	public Fragment createFragment() {
		return EditZytyFragment.newInstance(getIntent().getExtras());
	}
	 
	@Override
	protected void onLeftClick(View view) {
		// Without an EditZytyFragment attached, the activity simply finishes.
		if(mFragment != null && mFragment instanceof EditZytyFragment) {
			((EditZytyFragment)mFragment).save(true);
		} else {
			finish();
		}
	}
	
	@Override
	protected void onRightClick(View v) {
		ZytyHistoryListActivity.startAc(this, getIntent().getIntExtra("arg_id", 0), 
				getIntent().getIntExtra("arg_child_id", 0), getIntent().getStringExtra("arg_title_text"));
	}
}
