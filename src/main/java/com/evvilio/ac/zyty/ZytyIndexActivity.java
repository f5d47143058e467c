/*
 * Pages one ZytyIndexFragment per ClassBean in mClassList, handing each fragment only that class's
 * cid. The adapter is attached only when a ViewPager exists.
 */
package com.evvilio.ac.zyty;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvilio.MyClassTabPageFragmentActivity;

public class ZytyIndexActivity extends MyClassTabPageFragmentActivity {

	@Override
	protected void setAdapter() {
		if (mViewPager != null) {
			mViewPager
					.setAdapter(new TabAdapter(this.getSupportFragmentManager()));
		}
	}

	class TabAdapter extends FragmentPagerAdapter {

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ClassBean bean = mClassList.get(position);
			return ZytyIndexFragment.newInstance(ZytyIndexActivity.this, bean.cid);
		}

		@Override
		public int getCount() {
			return mClassList.size();
		}

	}
}
