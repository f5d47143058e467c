/*
 * Hosts SettingsFragment under a fixed tag and relays dialog button presses, which arrive at the
 * activity, to that fragment.
 */
package com.evvilio.ac.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

/**
 * 设置：个人资料、修改密码、密码锁、意见反馈、退出登录
 */
public class SettingsActivity extends MyNoSlidingCommActivity {
	private static final String FRAGMENT_TAG = "settings_fragment";

	public static void startAc(Context context) {
		Intent intent = new Intent(context, SettingsActivity.class);
		intent.putExtra("arg_title_text", "设置");
		context.startActivity(intent);
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return SettingsFragment.newInstance();
	}

	/**
	 * 对话框的按钮回调到Activity，转给设置Fragment处理
	 */
	@Override
	public void onDialogClick(int dialogId, int which, Bundle extra) {
		// The fragment is found by the same tag it was added under; if it is absent or of another
		// type, the press is dropped, and the extra bundle is never passed on.
		Fragment fr = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
		if (fr instanceof SettingsFragment) {
			((SettingsFragment) fr).onDialogClick(dialogId, which);
		}
	}
}
