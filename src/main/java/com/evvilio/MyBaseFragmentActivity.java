/*
 * Builds a shared custom action-bar header for subclass screens and routes taps on its left and
 * right areas to overridable click hooks. onCreate reads the menu flags and a title from the
 * launching intent and loads a stored teacher or user profile chosen by the fromtype resource. It
 * then calls setCustomTitleText, which inflates the header on first use; the right-text, icon and
 * visibility setters dereference those header views, so they work only after that call. Lifecycle
 * callbacks report to MobclickAgent and set or clear this activity on the application object, and
 * one ProgressDialog backs show and hidden.
 */
package com.evvilio;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.utils.CommonUtils;
import com.easemob.util.EasyUtils;
import com.caltavik.framework.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.evvilio.db.Store;
import com.evvilio.dialog.MyDialogInterface;
import com.evvilio.model.techer.TeacherBean;
import com.evvilio.model.user.UserBean;

import java.util.HashMap;

/**
 * @ClassName: MyBaseFragmentActivity.java
 * 
 *             Activity碰到SlidingMenu后，主要是layout文件做修改。根据这个类整理代码，无需修改其他东西就可以了。
 * 
 */
public class MyBaseFragmentActivity extends MyBaseSlidingActivity implements View.OnClickListener, MyDialogInterface {
	/**
	 * Obtained in onCreate; notifyNewMessage posts through it.
	 */
	protected NotificationManager notificationManager;
	// 统一的左右按钮的图片
	protected ImageView mLeftImgView;
	protected ImageView mRightImgView;
	protected TextView mLeftTextView;
	protected TextView mRightTextView;

	// 标题
	protected TextView mTitleView;
	// 标题
	protected CharSequence mTitleText;
	// 是否有左边菜单
	protected boolean mHasLeftMenu;

	// 是否有右边菜单
	protected boolean mHasRightMenu;

	public static final String ARG_HAD_LEFT_MENU = "arg_had_left_menu";

	public static final String ARG_HAD_RIGHT_MENU = "arg_had_right_menu";
	public static final String ARG_HOME_MENU = "arg_had_home_menu";

	public static final String ARG_TITLE_TEXT = "arg_title_text";

	/**
	 * Uses the runtime class, so each subclass gets its own simple name.
	 */
	protected String TAG = this.getClass().getSimpleName();

	/**
	 * Copied from the static application instance in onCreate; onResume and onPause skip
	 * registration when it is null.
	 */
	private MyBaseApplication mApplication;

	protected CharSequence mLeftTitleText;

	// 教师信息
	public TeacherBean mTeacherInfo;
	// 用户信息
	public UserBean mUserInfo;

	/**
	 * Used both as the PendingIntent request code and as the notification id, so successive
	 * messages reuse one notification slot.
	 */
	private static final int notifiId = 11;

	private ProgressDialog mDialog;

	/**
	 * Set false in onResume and true in onPause.
	 */
	public boolean bIsPaused;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		mApplication = MyBaseApplication.mApp;

		mDialog = new ProgressDialog(this);

		// handleIntent must run before the title is set below, because it fills mTitleText and the
		// menu flags that initCustomTitleView reads when it first builds the header.
		if (!handleIntent()) {

			this.finish();
		}

		try {
			// The resource value picks the profile: "1" loads a teacher, "2" a user, and any other
			// value leaves both null; a failed read is only printed, so both can also stay null.
			String fromType = this.getString(R.string.fromtype);
			if ("1".equals(fromType)) {
				mTeacherInfo = (TeacherBean) Store.getObject(this, "teacher_info");
			} else if ("2".equals(fromType)) {
				mUserInfo = (UserBean) Store.getObject(this, "user_info");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		getSupportActionBar().show();

		// Title precedence is the intent extra held in mTitleText, then the activity's own title,
		// then null; every branch calls setCustomTitleText, so the header views exist once
		// onCreate returns.
		if (!TextUtils.isEmpty(mTitleText)) {
			setCustomTitleText(mTitleText);
		} else {
			if (!TextUtils.isEmpty(this.getTitle())) {
				setCustomTitleText(this.getTitle());
			} else {
				setCustomTitleText(null);
			}
		}
		getSupportActionBar().setDisplayShowHomeEnabled(false);

		// Locks every subclass to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	}

	/**
	 * Shows a ticker notification for an incoming chat message, and only while the app is in the
	 * foreground.
	 */
	protected void notifyNewMessage(EMMessage message) {
		// 程序不在前台时直接返回
		if (!EasyUtils.isAppRunningForeground(this)) {
			return;
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(this.getApplicationInfo().icon).setWhen(System.currentTimeMillis()).setAutoCancel(true);

		String ticker = CommonUtils.getMessageDigest(message, this);

		String expressionText = getResources().getString(R.string.expression);
		if (message.getType() == EMMessage.Type.TXT) {
			// Replaces each bracketed token of 2 or 3 characters with the expression string, e.g.
			// "hi[ab]" becomes "hi" followed by that string; other message types keep the digest
			// unchanged.
			ticker = ticker.replaceAll("\\[.{2,3}\\]", expressionText);
		}

		mBuilder.setTicker(message.getFrom() + ": " + ticker);

		// 点击后进入通知界面
		String indexAction = getResources().getString(R.string.index_action);
		// Tapping opens the activity registered for the action named by the index_action resource,
		// in a new task; FLAG_ONE_SHOT lets the PendingIntent fire only once.
		Intent intent = new Intent(indexAction);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, notifiId, intent, PendingIntent.FLAG_ONE_SHOT);
		mBuilder.setContentIntent(pendingIntent);
		Notification notification = mBuilder.getNotification();
		// 发送通知
		notificationManager.notify(notifiId, notification);
		notificationManager.cancel(notifiId);

	}

	public void back(View view) {
		finish();
	}

	/**
	 * Each overload forwards an event id, optionally with a label or an attribute map, to
	 * MobclickAgent.
	 */
	public void onEvent(String eventId) {
		MobclickAgent.onEvent(this, eventId);
	}

	public void onEvent(String eventId, String label) {
		MobclickAgent.onEvent(this, eventId, label);
	}

	public void onEvent(String eventId, HashMap<String, String> map) {
		MobclickAgent.onEvent(this, eventId, map);
	}

	@Override
	protected void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		setIntent(intent);

		if (!handleIntent()) {
			this.finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		bIsPaused = false;
		MobclickAgent.onResume(this);
		if (mApplication != null) {
			// Registers this activity on the application; onPause sets it back to null.
			mApplication.setActivity(this);
		}
		EMChatManager.getInstance().activityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		bIsPaused = true;
		MobclickAgent.onPause(this);
		if (mApplication != null) {
			mApplication.setActivity(null);
		}
	}

	/**
	 * Overide this if need to customize right icon res. Default is R.drawable.settings.
	 */
	protected int getCustomRightRes() {
		// Read once, when the header is first inflated, so a different value returned later has no
		// effect.
		return 0;
	}

	/**
	 * Overide this if need to customize left icon res. Default is R.drawable.ic_abs_back.
	 */
	protected int getCustomLeftRes() {
		// Read only in initCustomTitleView, so it applies once per header inflation.
		return 0;
	}

	public void onClick(View v) {
		// The listener sits on the parent containers, so a tap anywhere in the left or right area
		// lands here.
		if (v.getId() == R.id.left_parent_view) {
			onLeftClick(v);
		} else if (v.getId() == R.id.right_parent_view) {
			onRightClick(v);
		}
	}

	/**
	 * override to customize left button click action
	 */
	protected void onLeftClick(View v) {
		// By default closes the screen, matching the back arrow shown unless getCustomLeftRes says
		// otherwise.
		MyBaseFragmentActivity.this.finish();
	}

	/**
	 * override to customize right button click action
	 */
	protected void onRightClick(View v) {

	}

	/**
	 * override to customize center button click action
	 */
	protected void onCenterClick(View v) {

	}

	/**
	 * set custom title
	 * 
	 * @param title
	 */
	public void setCustomTitleText(CharSequence title) {
		// The text is stored before the header is built so the new view shows it; a non-empty
		// title clears the activity's own title.
		mTitleText = title;
		if (!TextUtils.isEmpty(title)) {
			setTitle(null);
		}
		if (mTitleView == null) {
			initCustomTitleView();
		}
		mTitleView.setText(mTitleText);
	}

	public void setCustomLeftTitleText(CharSequence title) {
		mLeftTitleText = title;
		if (!TextUtils.isEmpty(title)) {
			// Needs the header already built; an empty or null title falls back to the app name.
			mLeftTextView.setText(mLeftTitleText);
		} else {
			mLeftTextView.setText(R.string.app_name);
		}
	}

	/**
	 * set custom title res id
	 * 
	 * @param resid
	 */
	public void setCustomTitleText(int resid) {
		setCustomTitleText(this.getText(resid));
	}

	/**
	 * set custom right res id
	 * 
	 * @param resId
	 */
	public void setCustomTitleRightRes(int resId) {
		// 0 falls back to the settings drawable, the same default initCustomTitleView uses.
		if (resId == 0) {
			mRightImgView.setImageResource(R.drawable.settings);
		} else {
			mRightImgView.setImageResource(resId);
		}
	}

	/**
	 * set custom right text
	 */
	public void setRightText(String text, int viewVisible) {
		// The caller chooses the image visibility, while the text is always made visible.
		mRightImgView.setVisibility(viewVisible);
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText(text);
	}

	public void setRightTextAndImg(int imgVisibility, int textVisibility) {
		mRightImgView.setVisibility(imgVisibility);
		mRightTextView.setVisibility(textVisibility);
	}

	public void setRightTextAndRes(String text, int resId) {
		mRightImgView.setVisibility(View.GONE);
		mRightTextView.setVisibility(View.VISIBLE);
		mRightTextView.setText(text);
		// Puts resId on the right side of the text; 0 shows no drawable there.
		mRightTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
	}

	public void setCenterTitle(String text) {
		// Empty text is ignored, and unlike setCustomTitleText this does not update mTitleText.
		if (!Utils.isEmpty(text)) {
			mTitleView.setText(text);
		}
	}

	public void showOrHideRightBtn(int visible) {
		mRightImgView.setVisibility(visible);
	}

	public void showOrHideTitleView(int visible) {
		mTitleView.setVisibility(visible);
	}

	private boolean handleIntent() {
		// Defaults are no right menu and a visible left button; a missing title extra leaves
		// mTitleText as it was, so onNewIntent without a title keeps the old one.
		mHasRightMenu = getIntent().getBooleanExtra(ARG_HAD_RIGHT_MENU, false);
		mHasLeftMenu = getIntent().getBooleanExtra(ARG_HAD_LEFT_MENU, true);
		CharSequence titleCs = getIntent().getCharSequenceExtra(ARG_TITLE_TEXT);
		if (titleCs != null) {
			mTitleText = titleCs;
		}
		return true;
	}

	private void initCustomTitleView() {
		// Runs only while mTitleView is null, so the header is inflated once per activity.
		View customView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.custom_title_layout, null, false);

		mLeftImgView = (ImageView) customView.findViewById(R.id.custom_abs_back_view);
		customView.findViewById(R.id.right_parent_view).setOnClickListener(this);
		customView.findViewById(R.id.left_parent_view).setOnClickListener(this);

		int resId = getCustomLeftRes();

		if (resId == 0) {
			mLeftImgView.setImageResource(R.drawable.ic_abs_back);
		} else {
			mLeftImgView.setImageResource(resId);
		}

		mTitleView = (TextView) customView.findViewById(R.id.custom_abs_title_view);
		mRightImgView = (ImageView) customView.findViewById(R.id.custom_abs_btn_view);
		mLeftTextView = (TextView) customView.findViewById(R.id.custom_abs_left_title_view);
		mRightTextView = (TextView) customView.findViewById(R.id.custom_abs_right_title_view);

		// The flags set only the initial visibility; a later onNewIntent updates them but does not
		// rebuild the header.
		if (mHasLeftMenu) {
			mLeftImgView.setVisibility(View.VISIBLE);
		} else {
			mLeftImgView.setVisibility(View.GONE);

		}
		if (mHasRightMenu) {
			mRightImgView.setVisibility(View.VISIBLE);

		} else {
			mRightImgView.setVisibility(View.GONE);
		}

		int rightResId = getCustomRightRes();

		if (rightResId == 0) {
			mRightImgView.setImageResource(R.drawable.settings);
		} else {
			mRightImgView.setImageResource(rightResId);
		}

		// Custom display must be enabled or the inflated view is not shown.
		getSupportActionBar().setCustomView(customView);

		getSupportActionBar().setDisplayShowCustomEnabled(true);

	}

	@Override
	public void onDialogCancel(int where) {

	}

	@Override
	public void onDialogClick(int where, int which, Bundle data) {

	}

	public void handler(Object obj, int act) {

	}

	public void show(String title, String msg) {
		// One dialog is reused, so a second call replaces the title and message of the dialog
		// already visible.
		if (mDialog != null) {
			mDialog.setTitle(title);
			mDialog.setMessage(msg);
			mDialog.show();
		}
	}

	public void hidden() {
		// Does nothing when the dialog is not showing.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

	}
}
