/*
 * Picture-picking activity that hosts ProfileFragment and forwards the results of its pickers to
 * it. The bitmap, gender and date callbacks each pass their value to the fragment's method of the
 * same name.
 */
package com.evvilio.js.ac.teacher;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.evvilio.ac.picture.MyBasePicActivity;

public class ProfileActivity extends MyBasePicActivity {
	private static final String FRAGMENT_TAG = "profile_fragment";
	
	@Override
	public void bitmapCallback(Bitmap bitmap) {
		// A result is dropped when mFragment is null or is not a ProfileFragment.
		if(mFragment != null && mFragment instanceof ProfileFragment){
			ProfileFragment fr = (ProfileFragment) mFragment;
			fr.bitmapCallback(bitmap);
		}
	}
	

	@Override
	public void genderCallback(Integer gender) {
		if(mFragment != null && mFragment instanceof ProfileFragment){
			ProfileFragment fr = (ProfileFragment) mFragment;
			fr.genderCallback(gender);
		}
	}

	@Override
	public void dateCallback(String date) {
		if(mFragment != null && mFragment instanceof ProfileFragment){
			ProfileFragment fr = (ProfileFragment) mFragment;
			fr.dateCallback(date);
		}
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return ProfileFragment.newInstance();
	}

}
