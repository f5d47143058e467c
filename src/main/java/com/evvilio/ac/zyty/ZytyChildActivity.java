/*
 * Shows one tab per ClassBean in mClassList, labelled with that bean's childName, and pages a
 * ZytyHistoryListFragment for each entry. The argument keys arg_id, arg_child_id and
 * arg_title_text are the same ones ZytyHistoryListFragment reads in onCreateView.
 */
package com.evvilio.ac.zyty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.evvilio.MyClassTabPageFragmentActivity;
import com.evvilio.R;

public class ZytyChildActivity extends MyClassTabPageFragmentActivity {

	@Override
	public void addTab(ActionBar actionBar, ClassBean classBean,
			int currentIndex, int layoutid) {

		// The tab layout must contain a TextView with id text_view, and selection events go to
		// this activity.
		ActionBar.Tab newTab = actionBar.newTab().setCustomView(layoutid)
				.setTabListener(this);
		TextView textView = (TextView) newTab.getCustomView().findViewById(
				R.id.text_view);
		textView.setText(classBean.childName);
		actionBar.addTab(newTab, currentIndex);
	}

	class TabAdapter extends FragmentPagerAdapter {

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The tab position indexes mClassList directly, so tabs and pages share one order.
			ClassBean bean = mClassList.get(position);
			Bundle args = new Bundle();
			args.putInt("arg_id", bean.cid);
			args.putInt("arg_child_id", bean.childId);
			args.putString("arg_title_text", bean.childName);
			return ZytyHistoryListFragment
					.newInstance(args);
		}

		@Override
		public int getCount() {
			return mClassList.size();
		}

	}

	@Override
	protected void setAdapter() {
		if (mViewPager != null) {
			mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
		}
	}

}
