/*
 * Shows a teacher's growth index: createFragment supplies a TeacherGrowthIndexFragment and
 * buildFragment supplies a TeacherGrowthClassFragment for the right menu. Both fragments get the
 * same intent extras. The right button opens or closes the sliding menu. Choosing a class goes
 * through changeClass, which closes the menu and asks the list fragment to reload for that class.
 */
package com.evvilio.ac.growth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvilio.CustomZoomAnimation;
import com.evvilio.R;

/**
 * 教师成长档案主页
 */
public class TeacherGrowthIndexActivity extends CustomZoomAnimation {
	private static final String FRAGMENT_TAG = "teacher_growth_index_fragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRightTextAndRes(getString(R.string.classinfo), R.drawable.xia_gou);
	}

	@Override
	protected void onRightClick(View v) {
		// 设置右部点击对应事件
		if (getSlidingMenu().isShown()) {
			getSlidingMenu().toggle();
		} else {
			getSlidingMenu().showMenu();
		}
	}

	public void changeClass(Integer classId) {
		// Does nothing unless mFragment is a TeacherGrowthIndexFragment. The menu is closed first,
		// then the list reloads for the chosen class.
		if (mFragment != null && mFragment instanceof TeacherGrowthIndexFragment) {
			// 这里需要做的是切换班级
			getSlidingMenu().toggle();
			TeacherGrowthIndexFragment fr = (TeacherGrowthIndexFragment) mFragment;
			fr.reset(classId);
		}
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return TeacherGrowthIndexFragment.newInstance(getIntent().getExtras());
	}

	@Override
	protected Fragment buildFragment() {
		// 设置右侧menu的内容
		Fragment classInfoFragment = TeacherGrowthClassFragment.newInstance(getIntent().getExtras());
		return classInfoFragment;
	}
}
