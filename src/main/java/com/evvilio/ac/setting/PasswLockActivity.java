/*
 * Opens the password-lock screen and hands its extras to PasswLockFragment.
 */
package com.evvilio.ac.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

/**
 * 密码锁：输入登录密码解锁
 */
public class PasswLockActivity extends MyNoSlidingCommActivity {
	private static final String FRAGMENT_TAG = "passw_lock_fragment";

	/**
	 * type为1：启动时解锁，成功后进入首页
	 */
	public static void startAc(Context context, int type) {
		Intent intent = new Intent(context, PasswLockActivity.class);
		intent.putExtra("arg_had_left_menu", false);
		intent.putExtra("arg_title_text", "密码锁");
		// PasswLockFragment reads this after a correct password: 1 also opens IndexActivity, and
		// any other value only closes the lock screen.
		intent.putExtra("arg_type", type);
		context.startActivity(intent);
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return PasswLockFragment.newInstance(getIntent().getExtras());
	}
}
