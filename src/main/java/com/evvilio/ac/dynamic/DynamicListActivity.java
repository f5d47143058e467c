/*
 * Builds a swipeable page of class feeds, one tab for each entry in mClassList. For each tab
 * position the adapter creates a DynamicListFragment with that class's cid and childId plus this
 * activity's intent extras.
 */
package com.evvilio.ac.dynamic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvilio.MyClassTabPageFragmentActivity;

public class DynamicListActivity extends MyClassTabPageFragmentActivity {

    @Override
    protected void setAdapter() {

        // No adapter is attached when the base layout has no pager.
        if (mViewPager != null) {
            mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
        }

    }

    class TabAdapter extends FragmentPagerAdapter {

        public TabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The tab position indexes mClassList directly, so the tab order follows the list
            // order.
            final ClassBean cb = mClassList.get(position);
            return DynamicListFragment.newInstance(DynamicListActivity.this, cb.cid, cb.childId, getIntent()
                    .getExtras());
        }

        @Override
        public int getCount() {
            return mClassList.size();
        }

    }

}
