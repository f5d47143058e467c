/*
 * Home grid fragment that turns menu taps into screens and reacts to app broadcasts. gotoIntent
 * reads the MenuInfoBean from the tapped view's tag and either opens a web page or builds an
 * Intent for a native screen, applying login checks and clearing per-feature unread counters in
 * Store. Guests, meaning no teacher info, reach a menu only when its id is in the visitor menu
 * list, and only for some ids. Broadcast receivers registered in onActivityCreated and
 * unregistered in onDestroy forward events to the shared handler or send the user back to login.
 */
package com.evvilio.js.ac;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.easemob.chat.ac.ChatAllHistoryActivity;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.CommIndexFragment;
import com.evvilio.ac.book.BookActivity;
import com.evvilio.ac.concat.ConcatListActivity;
import com.evvilio.ac.consultation.ConsultationActivity;
import com.evvilio.ac.dynamic.DynamicListActivity;
import com.evvilio.ac.growth.TeacherGrowthIndexActivity;
import com.evvilio.ac.homework.HomeworkListActivity;
import com.evvilio.ac.msg.MsgIndexActivity;
import com.evvilio.ac.schooldynamic.SchoolDynamicListActivity;
import com.evvilio.ac.setting.SettingsActivity;
import com.evvilio.ac.studentcp.StudentCPIndexActivity;
import com.evvilio.ac.webview.WebviewActivity;
import com.evvilio.ac.zyty.ZytyIndexActivity;
import com.evvilio.db.Store;
import com.evvilio.js.R;
import com.evvilio.js.ac.singin.SingRecordActivity;
import com.evvilio.js.ac.teacher.LoginActivity;
import com.evvilio.model.school.MenuInfoBean;

import java.util.Date;

public class IndexFragment extends CommIndexFragment {
	/**
	 * A downloaded-icon broadcast posts handler message 2 right away.
	 */
	private BroadcastReceiver mIconReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(getString(R.string.down_icon_action))) {
				mHandler.sendEmptyMessage(2);
			}
		}
	};

	/**
	 * A notification broadcast posts message 1 one second later, the same message sent after
	 * opening a native screen.
	 */
	private BroadcastReceiver mNotReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.evvilio.action.Notification")) {
				mHandler.sendEmptyMessageDelayed(1, 1000);
			}
		}
	};

	/**
	 * A password change ends this screen's activity and opens the login screen.
	 */
	private BroadcastReceiver mChangePasswReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(getString(R.string.change_passw_action))) {
				LoginActivity.startAc(getActivity());
				getActivity().finish();
			}
		}
	};

	/**
	 * Logout likewise replaces this screen with login.
	 */
	private BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(getString(R.string.logout_action))) {
				LoginActivity.startAc(getActivity());
				getActivity().finish();
			}
		}
	};

	public static Fragment newInstance() {
		return new IndexFragment();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Message 1 is sent at once only when teacher info is present.
		if (mTeacherInfo != null) {
			mHandler.sendEmptyMessage(1);
		}
		// Each of the four receivers registered here is unregistered in onDestroy; adding one
		// means adding both calls.
		IntentFilter filter = new IntentFilter(getString(R.string.logout_action));
		getActivity().registerReceiver(mLogoutReceiver, filter);

		IntentFilter changePasswFilter = new IntentFilter(getString(R.string.change_passw_action));
		getActivity().registerReceiver(mChangePasswReceiver, changePasswFilter);

		IntentFilter notFilter = new IntentFilter("com.evvilio.action.Notification");
		getActivity().registerReceiver(mNotReceiver, notFilter);

		IntentFilter iconFilter = new IntentFilter(getString(R.string.down_icon_action));
		getActivity().registerReceiver(mIconReceiver, iconFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mLogoutReceiver);
		getActivity().unregisterReceiver(mChangePasswReceiver);
		getActivity().unregisterReceiver(mNotReceiver);
		getActivity().unregisterReceiver(mIconReceiver);
	}

	@Override
	public void onClick(View v) {
		// Settings need a logged-in teacher; guests get noAuth instead.
		if (v.getId() == R.id.settingView) {
			if (mTeacherInfo == null) {
				noAuth();
			} else {
				SettingsActivity.startAc(getActivity());
			}
		}
	}

	@Override
	public void gotoIntent(View v) {
		Intent intent = null;
		// The tag must hold a MenuInfoBean; a non-empty basic URL decides web over native
		// handling.
		MenuInfoBean menuBean = (MenuInfoBean) v.getTag();
		int menuId = menuBean.getMenuId();
		if (!Utils.isEmpty(menuBean.getBasicUrl())) { // 网页类
			// A logged-in teacher opens any web menu, a guest only when the menu id as text is in
			// the visitor list. Web menus skip the shared intent extras and delayed message below,
			// since gotoWebview starts the activity itself.
			if (mTeacherInfo != null) {
				gotoWebview(menuBean);
				// Opening web menu 4 also clears the "sing_not_num" counter, as native menu 4
				// does.
				if (menuBean.getMenuId() == 4) {// 考勤
					Store.clearNum(getActivity(), "sing_not_num");
				}
			} else {
				if (mVisitMenuInfo.contains(menuId + "")) {
					gotoWebview(menuBean);
				} else {
					noAuth();
				}
			}

		} else {
			// Ids 7, 11, 6 and 2 follow the guest visitor rule; ids 5, 20, 3, 1, 4, 9, 10, 12, 13,
			// 8 and 15 need a logged-in teacher and return early otherwise; id 16 opens with no
			// check.
			if (menuId == 7) { // 通知
				if (mTeacherInfo != null) {
					intent = gotoAnno();
				} else {
					if (mVisitMenuInfo.contains(menuId + "")) {
						intent = gotoAnno();
					} else {
						// A denied guest leaves the intent null, so nothing starts below.
						noAuth();
					}
				}
			} else if (menuId == 5) { // 通讯录
				if (mTeacherInfo == null) {
					noAuth();
					return;
				}
				intent = new Intent(getActivity(), ConcatListActivity.class);
			} else if (menuId == 11) {
				if (mTeacherInfo != null) {
					intent = gotoPerio();
				} else {
					if (mVisitMenuInfo.contains(menuId + "")) {
						intent = gotoPerio();
					} else {
						noAuth();
					}
				}
			} else if (menuId == 20) {// 读书
				if (mTeacherInfo == null) {
					noAuth();
					return;
				}
				intent = new Intent(getActivity(), BookActivity.class);
			} else if (menuId == 6) { // 学校动态（新闻）
				if (mTeacherInfo != null) {
					intent = gotoNews();
				} else {
					if (mVisitMenuInfo.contains(menuId + "")) {
						intent = gotoNews();
					} else {
						noAuth();
					}
				}
			} else if (menuId == 2) {// 食谱
				if (mTeacherInfo != null) {
					intent = gotoReceipes();
				} else {
					if (mVisitMenuInfo.contains(menuId + "")) {
						intent = gotoReceipes();
					} else {
						noAuth();
					}
				}
			} else if (menuId == 3) {
				if (mTeacherInfo == null) {
					noAuth();
					return;
				}
				intent = new Intent(getActivity(), HomeworkListActivity.class);
			} else if (menuId == 1) {
				if (mTeacherInfo == null) {
					noAuth();
					return;
				}
				intent = new Intent(getActivity(), DynamicListActivity.class);
				// Opening a feature clears its unread counter in Store, here "dynamic_not_num".
				Store.clearNum(getActivity(), "dynamic_not_num");
			} else if (menuId == 4) {
				if (mTeacherInfo == null) {
					noAuth();
					return;
				}
				// Requires a non-empty stored class id list; otherwise a toast says the user has
				// not joined a class and nothing opens.
				String classIds = Store.gets(getActivity(), "class_ids_arr", "");
				if (Utils.isEmpty(classIds)) {
					MessageUtil.showShortToast(getActivity(), "您还没有加入班级,暂时不能够使用该功能");
					return;
				}
				// The stored list is '|'-separated and is passed comma-separated, e.g. "3|7"
				// becomes "3,7", along with today's date as yyyy-MM-dd.
				classIds = classIds.replace("|", ",");
				intent = new Intent(getActivity(), SingRecordActivity.class);
				intent.putExtra("arg_had_right_menu", true);
				intent.putExtra("arg_id", classIds);
				intent.putExtra("arg_day_val", Utils.dateToString(new Date(), "yyyy-MM-dd"));
				Store.clearNum(getActivity(), "sing_not_num");
			} else if (menuId == 9) {
				if (mTeacherInfo == null) {
					noAuth();
					return;
				}
				intent = new Intent(getActivity(), ZytyIndexActivity.class);
			} else if (menuId == 10) {
				if (mTeacherInfo == null) {
					noAuth();
					return;
				}
				intent = new Intent(getActivity(), StudentCPIndexActivity.class);
			} else if (menuId == 12) {
				if (mTeacherInfo == null) {
					noAuth();
					return;
				}
				intent = new Intent(getActivity(), SchoolDynamicListActivity.class);
				Store.clearNum(getActivity(), "school_dynamic_not_num");
			} else if (menuId == 13) {
				if (mTeacherInfo == null) {
					noAuth();
					return;
				}
				intent = new Intent(getActivity(), ChatAllHistoryActivity.class);
			} else if (menuId == 8) { // 家长信箱
				if (mTeacherInfo == null) {
					noAuth();
					return;
				}
				intent = new Intent(getActivity(), MsgIndexActivity.class);
			} else if (menuId == 15) { // 成长
				if (mTeacherInfo == null) {
					noAuth();
					return;
				}
				// Same class check as menu 4, but the ids are not passed on.
				String classIds = Store.gets(getActivity(), "class_ids_arr", "");
				if (Utils.isEmpty(classIds)) {
					MessageUtil.showShortToast(getActivity(), "您还没有加入班级,暂时不能够使用该功能");
					return;
				}
				intent = new Intent(getActivity(), TeacherGrowthIndexActivity.class);
				Store.clearNum(getActivity(), "growth_not_num");
			} else if (menuId == 16) { // 资询
				intent = new Intent(getActivity(), ConsultationActivity.class);
			}
			// Unknown ids also leave the intent null. Each started screen gets the menu title and
			// a home-menu flag, and message 1 is posted one second later.
			if (intent != null) {
				intent.putExtra("arg_title_text", menuBean.getMenuStr());
				intent.putExtra("arg_had_home_menu", true);
				startActivity(intent);

				mHandler.sendEmptyMessageDelayed(1, 1000);
			}
		}
	}

	/**
	 * Starts WebviewActivity with the menu's basic URL; callers ignore the returned intent.
	 */
	private Intent gotoWebview(MenuInfoBean menuBean) {
		Intent intent = new Intent(getActivity(), WebviewActivity.class);
		intent.putExtra("arg_basic_url", menuBean.getBasicUrl());
		getActivity().startActivity(intent);
		return intent;
	}
}
