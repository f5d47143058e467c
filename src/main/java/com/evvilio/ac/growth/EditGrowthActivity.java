/*
 * Hosts EditGrowthFragment with a save action in the title bar. startAc packs the class id, child
 * id and record into the intent, and createFragment hands those extras to the fragment unchanged.
 * Tapping the right menu calls the fragment's issueOper.
 */
package com.evvilio.ac.growth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvilio.MyNoSlidingCommActivity;
import com.evvilio.R;
import com.evvilio.model.growth.GrowthDetailBean;

public class EditGrowthActivity extends MyNoSlidingCommActivity{
	private static final String FRAGMENT_TAG="edit_growth_fragment";
	
	/**
	 * classId is stored under "arg_id" and childId under "arg_child_id"; the fragment receives the
	 * whole extras bundle.
	 */
	public static void startAc(Context context,Integer classId,Integer childId,GrowthDetailBean bean){
    	Intent intent=new Intent(context, EditGrowthActivity.class);
    	intent.putExtra("arg_had_home_menu", true);
    	intent.putExtra("arg_had_right_menu", true);
    	intent.putExtra("arg_id", classId);
    	intent.putExtra("arg_child_id", childId);
    	intent.putExtra("arg_bean", bean);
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
		return EditGrowthFragment.newInstance(getIntent().getExtras());
	}

	@Override
	protected void onRightClick(View v) {
		// The save tap is ignored until the hosted fragment exists and is an EditGrowthFragment.
		if(mFragment==null||!(mFragment instanceof EditGrowthFragment)){
			 return;
		}
		EditGrowthFragment fr=(EditGrowthFragment) mFragment;
		fr.issueOper();
	}
}
