/*
 * Builds one ViewPager tab per entry in mClassList, and each page is a StudentCPIndexFragment for
 * that class's cid. No adapter is set when mViewPager is null.
 */
package com.evvilio.ac.studentcp;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvilio.MyClassTabPageFragmentActivity;

public class StudentCPIndexActivity extends MyClassTabPageFragmentActivity{

	@Override
	protected void setAdapter() {
		if(mViewPager != null){
			mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
		}
	}
	
	class TabAdapter extends FragmentPagerAdapter{

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ClassBean bean = mClassList.get(position);
			return StudentCPIndexFragment.newInstance(StudentCPIndexActivity.this,bean.cid);
		}

		@Override
		public int getCount() {
			// The tab count follows mClassList, and getItem indexes the same list.
			return mClassList.size();
		}
		
	}
}
