/*
 * Tabbed screen that creates one action bar tab and one pager page per entry in mClassList. Each
 * tab is labelled with the child's name, and each page is a StudentCPHistoryListFragment built
 * from that entry's class id, child id and name. It uses the same argument keys as
 * StudentCPHistoryListActivity.startAc.
 */
package com.evvilio.ac.studentcp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.evvilio.MyClassTabPageFragmentActivity;
import com.evvilio.R;

/**
 * 学生CP成长记录首页
 * 
 */
public class StudentCPChildActivity extends MyClassTabPageFragmentActivity {

	@Override
	public void addTab(ActionBar actionBar, ClassBean bean,int index, int layoutid) {
		// The tab uses a custom layout that must contain R.id.text_view, which receives the
		// child's name.
		ActionBar.Tab tab = actionBar.newTab().setCustomView(layoutid).setTabListener(this);
		TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text_view);
		textView.setText(bean.childName);
		actionBar.addTab(tab,index);
	}
	@Override
	protected void setAdapter() {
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
			// The pager position indexes mClassList directly, so the tab order and the page order
			// follow the same list.
			ClassBean bean = mClassList.get(position);
			Bundle args = new Bundle();
			args.putInt("arg_id",bean.cid);
			args.putInt("arg_child_id",bean.childId);
			args.putString("arg_title_text",bean.childName);
			return StudentCPHistoryListFragment.newInstance(args);
		}
		@Override
		public int getCount() {
			return mClassList.size();
		}
	}
}
