/*
 * Turns the stored class list of the user or teacher into one action-bar tab per class over a view
 * pager. setupTabContent calls init to read the profile and class list from Store, maps each entry
 * to a ClassBean, and, if any class exists, calls the subclass's setAdapter before adding tabs.
 * With no classes it shows a dialog that finishes the screen. The pager position is saved on pause
 * and reapplied on resume.
 */
package com.evvilio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.evvilio.db.Store;
import com.evvilio.model.techer.TeacherBean;
import com.evvilio.model.techer.TeacherClassBean;
import com.evvilio.model.user.UserBean;
import com.evvilio.model.user.UserClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: MyClassTabPageFragmentActivity.java
 * 
 *             使用ActionBar 进行Tab 布局，每个班级对应一个Tab。
 */
public abstract class MyClassTabPageFragmentActivity extends MyTabPageFragmentActivity {

	/**
	 * Common tab model for both roles; childName and childId are filled only for user classes.
	 */
	public class ClassBean {
		public String name;
		public Integer cid;
		public String childName;
		public Integer childId;
	}

	/**
	 * setupTabContent appends to this list without clearing it.
	 */
	protected List<ClassBean> mClassList = new ArrayList<ClassBean>();

	/** 教师班级列表 */
	protected ArrayList<TeacherClassBean> mTeacherClassList;

	/** 当前教师信息 */
	protected TeacherBean mTeacherInfo;

	/** 用户班级列表 */
	protected ArrayList<UserClassBean> mUserClassList;

	/** 当前用户信息 */
	protected UserBean mUserInfo;

	// -1 until the first pause, so a recreated screen keeps the tab restored from saved state.
	protected int nInitPage = -1;

	@Override
	protected void setupTabs() {

	}

	@Override
	protected int getContentViewResId() {
		return R.layout.tab_view_pager;
	}

	@Override
	protected void setupTabContent() {
		// Loading must come first because the mapping below reads the fields init fills, which
		// shadow the same-named fields of the base class.
		init();

		// A user profile takes precedence; teacher classes are read only when no user profile
		// loaded.
		if (mUserInfo != null) {

			if (mUserClassList != null && mUserClassList.size() > 0) {

				for (UserClassBean ucbean : mUserClassList) {
					ClassBean bean = new ClassBean();
					bean.cid = ucbean.getClassid();
					// The tab label is the grade name and class name joined with no separator.
					bean.name = ucbean.getGradeName() + ucbean.getClassName();
					bean.childId = ucbean.getChildId();
					bean.childName = ucbean.getChildName();
					mClassList.add(bean);
				}

			}
		} else if (mTeacherInfo != null) {

			if (mTeacherClassList != null && mTeacherClassList.size() > 0) {
				for (TeacherClassBean tcbean : mTeacherClassList) {
					ClassBean bean = new ClassBean();
					bean.cid = tcbean.getClassId();
					bean.name = tcbean.getGradeName() + tcbean.getClassName();
					mClassList.add(bean);
				}
			}
		}

		if (mClassList != null && mClassList.size() > 0) {
			// The subclass adapter is set before any tab is added.
			setAdapter();

			ActionBar actionBar = getSupportActionBar();

			// Edge tabs get the left and right layouts and inner tabs the center one, e.g. four
			// classes give left, center, center, right at indexes 0 to 3, while a single class
			// uses the center layout.
			if (mClassList.size() == 1) {
				addTab(actionBar, mClassList.get(0), 0, R.layout.tab_item_center);
			} else if (mClassList.size() == 2) {
				addTab(actionBar, mClassList.get(0), 0, R.layout.tab_item_left);
				addTab(actionBar, mClassList.get(1), 1, R.layout.tab_item_right);
			} else {
				addTab(actionBar, mClassList.get(0), 0, R.layout.tab_item_left);
				for (int i = 1; i < mClassList.size() - 1; i++) {
					addTab(actionBar, mClassList.get(i), i, R.layout.tab_item_center);
				}
				addTab(actionBar, mClassList.get(mClassList.size() - 1), mClassList.size() - 1, R.layout.tab_item_right);
			}

		} else {
			// Also reached when loading failed, since init then leaves the lists null.
			new AlertDialog.Builder(this).setMessage("您还没有加入任何班级").setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			}).show();
		}

	}

	abstract protected void setAdapter();

	public void addTab(ActionBar actionBar, ClassBean bean, int index, int layoutid) {
		// The activity itself is the tab listener; the custom layout must contain a text_view for
		// the label.
		ActionBar.Tab tab = actionBar.newTab().setCustomView(layoutid).setTabListener(this);
		TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text_view);
		textView.setText(bean.name);
		actionBar.addTab(tab, index);
	}

	protected void init() {

		try {
			String fromType = this.getString(R.string.fromtype);
			if ("1".equals(fromType)) {
				mTeacherInfo = (TeacherBean) Store.getObject(this, "teacher_info");
				mTeacherClassList = (ArrayList<TeacherClassBean>) Store.getObject(this, "teacher_class_list");
			} else if ("2".equals(fromType)) {
				mUserInfo = (UserBean) Store.getObject(this, "user_info");
				mUserClassList = (ArrayList<UserClassBean>) Store.getObject(this, "user_class_list");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stores the pager position so onResume can restore it.
		nInitPage = mViewPager.getCurrentItem();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (nInitPage >= 0)
			mViewPager.setCurrentItem(nInitPage);
	}

}
