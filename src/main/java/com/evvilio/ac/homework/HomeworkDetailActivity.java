/*
 * Opens the detail screen for one homework. startAc stores the bean under arg_bean and adds a
 * detail suffix to the title. createFragment passes the whole extras bundle to
 * HomeworkDetailFragment as its arguments, so the fragment reads the same keys.
 */
package com.evvilio.ac.homework;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;
import com.evvilio.model.homework.HomeworkBean;

/***
 * 作业详情activity
 *
 */
public class HomeworkDetailActivity extends MyNoSlidingCommActivity {
	
	private final static String FRAGMENT_TAG = "homework_detail_fragment";
	
	public static void startAc(Context context,HomeworkBean bean,String title){
		Intent intent = new Intent(context,HomeworkDetailActivity.class);
		intent.putExtra("arg_had_home_menu", true);
		intent.putExtra("arg_bean", bean);
		intent.putExtra("arg_title_text", title+"详情");
		context.startActivity(intent);
	}
	
	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return HomeworkDetailFragment.newInstance(getIntent().getExtras());
	}
}
