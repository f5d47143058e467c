/*
 * Hosts ConsultationFragment in the shared no-sliding activity shell, supplying only its fragment
 * tag and the fragment to create.
 */
package com.evvilio.ac.consultation;

import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

public class ConsultationActivity extends  MyNoSlidingCommActivity{

	private static final String FRAGMENT_TAG = "consultation_fragment";

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return ConsultationFragment.newInstance();
	}

	
}
