/*
 * Home screen host: it hides the action bar, starts an update check at creation, supplies
 * IndexFragment as its content, needs two back presses within three seconds to exit, and clears
 * the app's notifications when destroyed.
 */
package com.evvilio.js.ac;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.caltavik.framework.util.MessageUtil;
import com.umeng.update.UmengUpdateAgent;
import com.evvilio.CommIndexActivity;
import com.evvilio.js.R;

/**
 * 首页面
 */
public class IndexActivity extends CommIndexActivity {
	private static final String FRAMGENT_TAG = "index_fragment";
	/**
	 * Back presses counted since the last reset; the handler sets it back to 0.
	 */
	private int mKeyBackCount = 0;

	public static void startAc(Context context) {
		Intent intent = new Intent(context, IndexActivity.class);
		// Extras ask for a home menu and no left menu.
		intent.putExtra("arg_had_home_menu", true);
		intent.putExtra("arg_had_left_menu", false);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getSupportActionBar().hide();
		UmengUpdateAgent.setDefault();
		// The update dialog pops up on its own, and checks run on any network, not only Wi-Fi.
		UmengUpdateAgent.setUpdateAutoPopup(true);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(IndexActivity.this);
	}

	@Override
	public String getFragmentTag() {
		return FRAMGENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return IndexFragment.newInstance();
	}

	@Override
	public void onBackPressed() {
		if (mKeyBackCount == 0) {
			MessageUtil.showLongToast(this, R.string.exit_mark);
			// Message 0 arrives after 3000 ms and resets the count, so a second press must come
			// within that window to finish.
			mHandler.sendEmptyMessageDelayed(0, 3000);
			mKeyBackCount++;
		} else {
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				mKeyBackCount = 0;
			}
		}

	};

	@Override
	public void updateUnreadMsgCount(int cnt) {
		// Unread counts reach only an IndexFragment; any other or absent fragment ignores them.
		if (mFragment != null && mFragment instanceof IndexFragment) {
			IndexFragment fr = (IndexFragment) mFragment;
			fr.updateUnreadMsgCount(cnt);
		}
	}

}
