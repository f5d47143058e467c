/*
 * Unlocks the app by checking the typed password against the MD5 hash kept in the teacher info,
 * then closing the screen.
 */
package com.evvilio.ac.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltavik.framework.util.Md5Util;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.js.ac.IndexActivity;

public class PasswLockFragment extends MyBaseFragment implements View.OnClickListener {
	private EditText mPasswView;

	public static Fragment newInstance(Bundle args) {
		Fragment fr = new PasswLockFragment();
		fr.setArguments(args);
		return fr;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_passw_lock, container, false);
		mPasswView = (EditText) rootView.findViewById(R.id.passw_text);
		rootView.findViewById(R.id.unlock_btn).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// Checks run in order: empty input first, then missing teacher info or a hash mismatch
		// (compared ignoring case), then success.
		String passw = mPasswView.getText().toString();
		if (Utils.isEmpty(passw)) {
			MessageUtil.showShortToast(getActivity(), R.string.passw_null);
		} else if (mTeacherInfo == null || !Md5Util.md5(passw).equalsIgnoreCase(mTeacherInfo.getPassw())) {
			// 登录时保存的老师信息中存有密码的MD5
			MessageUtil.showShortToast(getActivity(), "密码错误");
			// Clearing the field lets the user retype from scratch after a wrong password.
			mPasswView.setText("");
		} else {
			// A missing arg_type reads as 0, so the screen just closes; finish runs after
			// IndexActivity is started either way.
			if (getArguments().getInt("arg_type") == 1) {
				IndexActivity.startAc(getActivity());
			}
			getActivity().finish();
		}
	}
}
