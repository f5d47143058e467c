/*
 * Hosts three tabs: signed in, not signed in, and on leave. Each tab is a list fragment built from
 * this activity's intent extras, and each shows a count badge. A Handler message with what 1
 * triggers getSingStat, which posts the day, teacher id and class ids to the sign-stat address.
 * The shared callback updates the badges and schedules the next request one minute later, on
 * success or failure alike. setViews sends a separate broadcast for each count that changed, so
 * the matching list fragment reloads. The open tab is saved in onPause and restored in onResume.
 */
package com.evvilio.js.ac.singin;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.evvilio.MyTabPageFragmentActivity;
import com.evvilio.db.Store;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.js.R;
import com.evvilio.model.singin.SingStatBean;
import com.evvilio.model.singin.SingStatModel;
import com.evvilio.model.techer.TeacherBean;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

@SuppressLint("HandlerLeak")
public class SingRecordActivity extends MyTabPageFragmentActivity {

	/**
	 * These indices are used both as tab positions in setupTabs and as pager positions in
	 * TabAdapter, so the two must agree.
	 */
	private final static int PAGE_ONE = 0;
	private final static int PAGE_TWO = 1;
	private final static int PAGE_THREE = 2;
	// -1 until the first pause, so a recreated screen keeps the tab restored from saved state.
	private int nInitPage = -1;

	private TextView mSinginNumView;
	private TextView mNoSingNumView;
	private TextView mQjNumView;
	/**
	 * -1 means no stat has arrived yet. Unless the server reports -1, the first stat differs from
	 * it and fires each change broadcast once.
	 */
	private int mSinginNum = -1;
	private int mNoSingNum = -1;
	private int mQjNum = -1;
	private String mClassIds = "";
	private String mDayval;
	/**
	 * Checked by the handler so that messages arriving after onDestroy start no request.
	 */
	private boolean mDestroyed = false;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The right-hand text is created hidden. onRightClick opens the history screen with the
		// same extras.
		setRightText(getResources().getString(R.string.history_singin),
				View.GONE);
		mClassIds = getIntent().getStringExtra("arg_id");
		mDayval = getIntent().getStringExtra("arg_day_val");
		// Starts the polling loop. Each response or failure schedules the next request, so one
		// initial message keeps it running until onDestroy.
		mSingStatHandler.sendEmptyMessage(1);
		IntentFilter filter = new IntentFilter("com.evvilio.action.SingStatChange");
		registerReceiver(mReceiver, filter);
	}

	@Override
	protected void onRightClick(View view) {
		HistorySingRecordActivity.startAc(this, getIntent().getExtras());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
		// Ends the polling loop: the pending poll is dropped, and one that a request still under
		// way schedules does nothing.
		mDestroyed = true;
		mSingStatHandler.removeMessages(1);
	}

	@Override
	protected void onPause() {
		super.onPause();
		nInitPage = mViewPager.getCurrentItem();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Skips the -1 initial value, so the first resume leaves the pager where it is.
		if (nInitPage >= PAGE_ONE && nInitPage <= PAGE_THREE) {
			mViewPager.setCurrentItem(nInitPage);
		}
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.tab_view_pager;
	}

	@Override
	protected void setupTabs() {
		// All three tabs use the same custom layout. The numView of each is kept as that tab's
		// badge, which setViews fills in.
		ActionBar actionBar = getSupportActionBar();
		ActionBar.Tab actionTab = actionBar.newTab()
				.setCustomView(R.layout.icon_tab_item_center)
				.setTabListener(this);
		TextView tabText = ((TextView) actionTab.getCustomView().findViewById(
				R.id.text_view));
		mSinginNumView = ((TextView) actionTab.getCustomView().findViewById(
				R.id.numView));

		tabText.setText(R.string.had_singin);
		actionBar.addTab(actionTab, PAGE_ONE);

		actionTab = actionBar.newTab()
				.setCustomView(R.layout.icon_tab_item_center)
				.setTabListener(this);
		tabText = ((TextView) actionTab.getCustomView().findViewById(
				R.id.text_view));
		mNoSingNumView = ((TextView) actionTab.getCustomView().findViewById(
				R.id.numView));

		tabText.setText(R.string.nosingin);
		actionBar.addTab(actionTab, PAGE_TWO);

		actionTab = actionBar.newTab()
				.setCustomView(R.layout.icon_tab_item_center)
				.setTabListener(this);
		tabText = ((TextView) actionTab.getCustomView().findViewById(
				R.id.text_view));
		mQjNumView = ((TextView) actionTab.getCustomView().findViewById(
				R.id.numView));

		tabText.setText(R.string.qingjia);
		actionBar.addTab(actionTab, PAGE_THREE);

		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	}

	/**
	 * Every page receives the same intent extras, so all three fragments read the same "arg_id"
	 * and "arg_day_val".
	 */
	class TabAdapter extends FragmentPagerAdapter {
		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fr;
			switch (position) {
			case PAGE_TWO:
				fr = NoSinginListFragment.newInstance(SingRecordActivity.this,
						getIntent().getExtras());
				break;
			case PAGE_THREE:
				fr = QingjiaListFragment.newInstance(SingRecordActivity.this,
						getIntent().getExtras());
				break;
			case PAGE_ONE:
			// Any position outside the three known pages falls back to the signed-in list.
			default:
				fr = SinginListFragment.newInstance(SingRecordActivity.this,
						getIntent().getExtras());
				break;

			}
			return fr;
		}

		@Override
		public int getCount() {
			// Must match the three tabs added in setupTabs.
			return 3;
		}
	}

	@Override
	protected void setupTabContent() {
		if (mViewPager != null) {
			mViewPager.setAdapter(new TabAdapter(getSupportFragmentManager()));
		}
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.evvilio.action.SingStatChange")) {
				// Requests fresh counts at once instead of waiting for the next one-minute poll.
				mSingStatHandler.sendEmptyMessage(1);
			}
		}
	};

	private Handler mSingStatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled. Once mDestroyed is set, even a message already queued sends
			// nothing.
			if (msg.what == 1 && !mDestroyed) {
				getSingStat();
			}
		}
	};
	
	private void getSingStat() {
		try {
			// The back type is set before each request because mCallback is the single callback
			// for this screen.
			mCallback.setBackType(SingStatModel.class);
			TeacherBean teacherInfo = (TeacherBean) Store
					.getObject(this, "teacher_info");
			// With no stored teacher info no request is sent, so no callback follows and nothing
			// schedules the next poll until another message arrives.
			if (teacherInfo != null) {
				HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant
						.newInstance().getSingStatUri());
				builder.addPostParam("dayval", mDayval);
				builder.addPostParam("tid", teacherInfo.getId());
				builder.addPostParam("classIds", mClassIds);
				builder.setType(0)
						.setCallback(mCallback)
						.executeOnExecutor(
								getApplicationContext(),
								ApplicationUtil
										.getExecutor(SingRecordActivity.this));
			}
		} catch (Exception e) {
			// An exception here is only printed. As with a missing teacher, no next poll is
			// scheduled from this path.
			e.printStackTrace();
		}
	}

	private void setViews(SingStatBean bean) {
		// Each count broadcasts its own action only when it differs from the last value stored, so
		// unchanged lists are not reloaded.
		if (bean.getSinginCnt() != mSinginNum) {
			mSinginNum = bean.getSinginCnt();
			Intent intent = new Intent("com.evvilio.action.SinginNumChnage");
			sendBroadcast(intent);
		}
		if (bean.getNoSingCnt() != mNoSingNum) {
			mNoSingNum = bean.getNoSingCnt();
			Intent intent = new Intent("com.evvilio.action.NoSinginNumChange");
			sendBroadcast(intent);
		}
		if (bean.getQjCnt() != mQjNum) {
			mQjNum = bean.getQjCnt();
			Intent intent = new Intent("com.evvilio.action.QingjiaNumChange");
			sendBroadcast(intent);
		}


		mSinginNumView.setVisibility(View.VISIBLE);
		// Counts above 99 show as "N" to keep the badge short. For example, 120 gives "N" and 42
		// gives "42".
		mSinginNumView.setText(mSinginNum > 99 ? "N" : "" + mSinginNum);

		mNoSingNumView.setVisibility(View.VISIBLE);
		mNoSingNumView.setText(mNoSingNum > 99 ? "N" : "" + mNoSingNum);

		mQjNumView.setVisibility(View.VISIBLE);
		mQjNumView.setText(mQjNum > 99 ? "N" : "" + mQjNum);
	}

	private JsonCallback mCallback = new JsonCallback() {

		@Override
		public void callback(Object object) {
			// Replies of another type, or with a code other than 1 or a missing singstat, leave
			// the badges unchanged but still reach the rescheduling below.
			if (object instanceof SingStatModel) {
				SingStatModel statModel = (SingStatModel) object;
				if (statModel.code == 1 && statModel.result != null
						&& statModel.result.singstat != null) {
					SingStatBean singstat = statModel.result.singstat;
					setViews(singstat);
				}
			}
			// 1 * 60 * 1000 = 60000 ms, so the next poll comes one minute after this reply.
			mSingStatHandler.sendEmptyMessageDelayed(1, 1 * 60 * 1000);
		}

		@Override
		public void onHasAnyException(Throwable ex) {
			// Failures retry on the same one-minute interval, so one network error does not stop
			// the polling.
			mSingStatHandler.sendEmptyMessageDelayed(1, 1 * 60 * 1000);
		}
	};
}
