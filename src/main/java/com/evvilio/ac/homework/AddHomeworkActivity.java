/*
 * Hosts the new-homework form as a fragment inside a single-fragment screen with a title bar.
 * startAc passes the title and menu flags as intent extras, createFragment and getFragmentTag
 * supply the content, and the right-hand title text forwards clicks to the form's publish step.
 */
package com.evvilio.ac.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvilio.MyNoSlidingCommActivity;

public class AddHomeworkActivity extends MyNoSlidingCommActivity {

	private final static String FRAGMENT_TAG = "add_homework_fragment";
	
	/***
	 * 启动新建作业的activity
	 * @param context
	 * @param title
	 */
	public static void startAc(Context context,String title){
		Intent intent = new Intent(context,AddHomeworkActivity.class);
		intent.putExtra("arg_had_home_menu", true);
		intent.putExtra("arg_had_right_menu", true);
		intent.putExtra("arg_title_text", title);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Shows the right-hand "publish" text; View.GONE hides the right image beside it.
		setRightText("发布",View.GONE);
	}
	
	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return AddHomeworkFragment.newInstance();
	}

	@Override
	protected void onRightClick(View v) {
		// The instanceof check makes the click do nothing until a form fragment is attached.
		if(null != mFragment && mFragment instanceof AddHomeworkFragment){
			AddHomeworkFragment fr = (AddHomeworkFragment)mFragment;
			fr.issueOper();
		}
	}	
}
