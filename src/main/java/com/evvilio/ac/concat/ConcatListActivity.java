/*
 * Shows one tab per class in mClassList. Each tab holds a ConcatListFragment built from that
 * class's cid and childId, the "arg_type" extra (default 0) and the title text.
 */
package com.evvilio.ac.concat;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evvilio.MyClassTabPageFragmentActivity;

public class ConcatListActivity extends MyClassTabPageFragmentActivity {

    @Override
    protected void setAdapter() {
        // The pager may be absent, in which case no adapter is set.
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
            // The position indexes straight into mClassList, so getCount must stay in step with
            // that list.
            ClassBean bean = mClassList.get(position);
            int type = getIntent().getIntExtra("arg_type", 0);
            return ConcatListFragment.newInstance(ConcatListActivity.this, bean.cid, bean.childId, type, "" + mTitleText);
        }

        @Override
        public int getCount() {
            return mClassList.size();
        }
    }

}
