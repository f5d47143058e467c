/*
 * Shows pictures in a PicImageTouchFragment built from the launch extras, and forwards the right
 * button's save action to that fragment.
 */
package com.evvilio.ac.picture;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvilio.MyNoSlidingCommActivity;
import com.evvilio.R;

/**
 * 图片浏览
 * 
 */
public class PicImageActivity extends MyNoSlidingCommActivity {

	private static final String FRAGMENT_TAG = "pic_image_fragment";

	/**
	 * Both overloads put the picture URL and the menu flags in the intent; createFragment hands
	 * the extras on as the fragment's arguments.
	 */
	public static void startAc(Context context, String picurl) {
		Intent intent = new Intent(context, PicImageActivity.class);
		intent.putExtra("arg_pic_url", picurl);
		intent.putExtra("arg_had_home_menu", true);
		intent.putExtra("arg_had_right_menu", true);
		context.startActivity(intent);
	}
	/**
	 * Also carries a position and a sample size for the fragment.
	 */
	public static void startAc(Context context, String picurl, int position, int sampleSize) {
		Intent intent = new Intent(context, PicImageActivity.class);
		intent.putExtra("arg_pic_url", picurl);
		intent.putExtra("arg_had_home_menu", true);
		intent.putExtra("arg_had_right_menu", true);
		intent.putExtra("arg_position", position);
		intent.putExtra("arg_sample_size", sampleSize);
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
		return PicImageTouchFragment.newInstance(getIntent().getExtras());
	}

	@Override
	protected void onRightClick(View v) {
		// Only a hosted PicImageTouchFragment can save; with any other fragment the click does
		// nothing.
		if (mFragment != null && mFragment instanceof PicImageTouchFragment) {
			PicImageTouchFragment fr = (PicImageTouchFragment) mFragment;
			fr.doSaveOper();
		}
	}

}
