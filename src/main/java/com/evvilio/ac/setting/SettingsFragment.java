/*
 * Drives the settings screen: taps open the profile, a change-password dialog, a feedback dialog
 * or a logout confirmation, or toggle the password-lock flag in Store. Dialog results come back
 * through SettingsActivity into onDialogClick, which reads the still-open dialog's fields and
 * starts a request. Each request shows a progress dialog that isSucc hides when the response or
 * exception arrives. Logout and a successful password change both end in clearLogin, which wipes
 * local data, logs the application out and closes the screen.
 */
package com.evvilio.ac.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.Md5Util;
import com.caltavik.framework.util.MessageUtil;
import com.evvilio.MyBaseApplication;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.db.Store;
import com.evvilio.dialog.MyBaseDialogFragment;
import com.evvilio.dialog.MyCustomDialogFragment;
import com.evvilio.dialog.MyDialogInterface;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.js.ac.teacher.ProfileActivity;
import com.evvilio.model.BasicDataModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

public class SettingsFragment extends MyBaseFragment implements View.OnClickListener {
	/**
	 * Ids given to each dialog so onDialogClick can tell which one's button was pressed.
	 */
	private static final int DIALOG_PASSW = 1;
	private static final int DIALOG_SUGG = 2;
	private static final int DIALOG_LOGOUT = 3;
	/**
	 * Every dialog shares this tag, which is how onDialogClick finds the open one.
	 */
	private static final String DIALOG_TAG = "settings_dialog";

	private CheckBox mLockView;

	public static Fragment newInstance() {
		return new SettingsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
		rootView.findViewById(R.id.profile_view).setOnClickListener(this);
		rootView.findViewById(R.id.passw_view).setOnClickListener(this);
		rootView.findViewById(R.id.sugg_view).setOnClickListener(this);
		rootView.findViewById(R.id.logout_view).setOnClickListener(this);
		mLockView = (CheckBox) rootView.findViewById(R.id.lock_view);
		// The flag is stored as a string: 1 means on, and an unset value defaults to 0, meaning
		// off.
		mLockView.setChecked("1".equals(Store.gets(getActivity(), Store.PASSW_LOCK_FLG, "0")));
		// An OnClickListener sees the box after CompoundButton has already toggled it, so
		// isChecked in onClick gives the new state.
		mLockView.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.profile_view) {
			startActivity(new Intent(getActivity(), ProfileActivity.class));
		} else if (id == R.id.passw_view) {
			showDialog(new MyCustomDialogFragment.Builder(getActivity()).setDialogId(DIALOG_PASSW).setTitle("修改密码")
					.setCustomViewId(R.layout.dialog_change_passw).setPositiveButton("确定").setNegativeButton("取消")
					.setCanceledOnTouchOutside(false).build());
		} else if (id == R.id.sugg_view) {
			showDialog(new MyCustomDialogFragment.Builder(getActivity()).setDialogId(DIALOG_SUGG).setTitle("意见反馈")
					.setCustomViewId(R.layout.dialog_sugg).setPositiveButton("发送").setNegativeButton("取消")
					.setCanceledOnTouchOutside(false).build());
		} else if (id == R.id.logout_view) {
			showDialog(new MyBaseDialogFragment.Builder(getActivity()).setDialogId(DIALOG_LOGOUT).setMessage("确定要退出登录吗？")
					.setPositiveButton("确定").setNegativeButton("取消").build());
		} else if (id == R.id.lock_view) {
			// 密码锁用登录密码解锁，开启时不需要另设密码
			Store.puts(getActivity(), Store.PASSW_LOCK_FLG, mLockView.isChecked() ? "1" : "0");
			MessageUtil.showShortToast(getActivity(), mLockView.isChecked() ? "密码锁已开启" : "密码锁已关闭");
		}
	}

	private void showDialog(MyBaseDialogFragment dialog) {
		dialog.show(getFragmentManager(), DIALOG_TAG);
	}

	/**
	 * 对话框按钮：此时对话框还未移除，可以读取其中的输入
	 */
	public void onDialogClick(int dialogId, int which) {
		// Only the positive button acts; any other button is ignored here.
		if (which != MyDialogInterface.BUTTON_POSITIVE) {
			return;
		}
		// Logout is handled before the lookup below because its dialog is built without a custom
		// view to read.
		if (dialogId == DIALOG_LOGOUT) {
			clearLogin(R.string.logout_action);
			return;
		}
		// Only the password and feedback dialogs reach this cast, and both are built by
		// MyCustomDialogFragment.Builder.
		View v = ((MyCustomDialogFragment) getFragmentManager().findFragmentByTag(DIALOG_TAG)).getCustomView();
		if (dialogId == DIALOG_PASSW) {
			doChangePassw(getText(v, R.id.old_passw_view), getText(v, R.id.new_passw_view), getText(v, R.id.confirm_passw_view));
		} else if (dialogId == DIALOG_SUGG) {
			doSendSugg(getText(v, R.id.content_view));
		}
	}

	private String getText(View parent, int id) {
		return ((EditText) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Validates in order and stops at the first failure; an empty confirmation with a filled new
	 * password reports a mismatch, because the equality check fails.
	 */
	private void doChangePassw(String oldPassw, String newPassw, String confirmPassw) {
		if (TextUtils.isEmpty(oldPassw)) {
			MessageUtil.showShortToast(getActivity(), "请输入原密码");
		} else if (TextUtils.isEmpty(newPassw)) {
			MessageUtil.showShortToast(getActivity(), "请输入新密码");
		} else if (!newPassw.equals(confirmPassw)) {
			MessageUtil.showShortToast(getActivity(), "两次输入的新密码不一致");
		} else {
			show("修改密码", "提交中...");
			mPasswCallback.setBackType(BasicDataModel.class);
			HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().changeTeacherPasswUri());
			builder.addPostParam("tid", mTeacherInfo.getId());
			// Both passwords are sent as MD5 hashes, the same form PasswLockFragment compares
			// against.
			builder.addPostParam("oldPassw", Md5Util.md5(oldPassw));
			builder.addPostParam("newPassw", Md5Util.md5(newPassw));
			builder.setType(0).setCallback(mPasswCallback)
					.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
		}
	}

	private void doSendSugg(String content) {
		// TextUtils.isEmpty only rejects null or zero length, so text made only of spaces is still
		// sent.
		if (TextUtils.isEmpty(content)) {
			MessageUtil.showShortToast(getActivity(), R.string.sugg_content_null);
			return;
		}
		show("意见反馈", "提交中...");
		mSuggCallback.setBackType(BasicDataModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getSendSuggestUri());
		builder.addPostParam("tid", mTeacherInfo.getId());
		builder.addPostParam("content", content);
		builder.setType(0).setCallback(mSuggCallback)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	/**
	 * 退出登录或修改密码后：清除本地登录信息、退出聊天，通知首页回到登录界面
	 */
	private void clearLogin(int actionRes) {
		// Local teacher info and Store are cleared first, and the application logs out before the
		// broadcast and finish.
		Store.clearTeacherInfo(getActivity());
		Store.clearAll(getActivity());
		MyBaseApplication.getInstance().logout(null);
		// The action string comes from the caller, so logout and password change send different
		// broadcasts.
		getActivity().sendBroadcast(new Intent(getString(actionRes)));
		getActivity().finish();
	}

	/**
	 * 返回码为1时成功，否则提示服务器的信息，没有信息时提示failMsg
	 */
	private boolean isSucc(Object entity, String failMsg) {
		// Both callbacks call this on success and on failure, so the progress dialog is hidden
		// first in every case. For example, code 0 with message text shows that text, while a null
		// entity or an empty message shows failMsg.
		hidden();
		if (entity instanceof BasicDataModel && ((BasicDataModel) entity).code == 1) {
			return true;
		}
		String msg = entity instanceof BasicDataModel ? ((BasicDataModel) entity).message : null;
		MessageUtil.showShortToast(getActivity(), TextUtils.isEmpty(msg) ? failMsg : msg);
		return false;
	}

	private JsonCallback mPasswCallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			if (isSucc(entity, "修改密码失败")) {
				MessageUtil.showShortToast(getActivity(), "密码修改成功，请重新登录");
				clearLogin(R.string.change_passw_action);
			}
		}

		@Override
		public void onHasAnyException(Throwable e) {
			// Passing null sends exceptions through the same hide-and-toast path with the fallback
			// message.
			isSucc(null, "修改密码失败");
		}
	};

	private JsonCallback mSuggCallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			if (isSucc(entity, "意见发送失败,请重试")) {
				MessageUtil.showShortToast(getActivity(), "感谢您的反馈");
			}
		}

		@Override
		public void onHasAnyException(Throwable e) {
			isSucc(null, "意见发送失败,请重试");
		}
	};
}
