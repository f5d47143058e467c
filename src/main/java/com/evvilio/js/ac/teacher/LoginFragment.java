/*
 * Teacher login screen. On creation it clears any stored school info and id_num and listens for a
 * school-selected broadcast that closes the activity. It then either shows the visit entry at once
 * or looks up the school for the configured id number. A login posts the mobile number and an MD5
 * digest of the password, and mCallback handles the reply. On success it stores session values and
 * the teacher info, starts IndexActivity and FirstComeService, and finishes. The visit entry opens
 * the fetched school directly, or opens VisitSchoolActivity when none was found.
 */
package com.evvilio.js.ac.teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.Md5Util;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyBaseFragment;
import com.evvilio.ac.school.VisitSchoolActivity;
import com.evvilio.db.Store;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.js.R;
import com.evvilio.js.ac.IndexActivity;
import com.evvilio.model.school.VisitSchoolBean;
import com.evvilio.model.school.VisitSchoolModel;
import com.evvilio.model.techer.TeacherModel;
import com.evvilio.service.FirstComeService;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.io.IOException;

public class LoginFragment extends MyBaseFragment implements View.OnClickListener {

	public static Fragment newInstance() {
		return new LoginFragment();
	}

	private EditText mMobileView;
	private EditText mPasswView;
	private View mVisitView;
	/**
	 * Shows the visit entry only when the reply carries a school; otherwise mSchoolBean stays null
	 * and the view keeps its inflated visibility.
	 */
	private JsonCallback mSchoolInfoCallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			if (entity instanceof VisitSchoolModel) {
				VisitSchoolModel model = (VisitSchoolModel) entity;
				if (model.result != null && model.result.school != null) {
					mSchoolBean = model.result.school;
					mVisitView.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	/**
	 * Null until mSchoolInfoCallback gets a school; onClick uses this to choose between gotoSchool
	 * and VisitSchoolActivity.
	 */
	private VisitSchoolBean mSchoolBean;
	private BroadcastReceiver mReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
        	// The filter registered in onCreateView holds only this action, so any broadcast
        	// delivered here passes the check.
        	if(intent.getAction().equals("com.evvilio.action.SelSchoolAction")){
        		getActivity().finish();
        	}
        }
    };
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.fragment_login, container, false);
		// Resets stored school state so that id_num is set only by a new login (mCallback) or by
		// gotoSchool; an IOException is just logged and the view is still built.
		try {
			Store.clearSchoolInfo(getActivity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Store.saveVal(getActivity(), "id_num", "");
		
		findViews(root);
		
		IntentFilter filter = new IntentFilter("com.evvilio.action.SelSchoolAction");
		// Registered on the activity; onDestroy unregisters it from that same activity.
		getActivity().registerReceiver(mReceiver, filter);
		
		return root;
	}

	private void findViews(View root) {

		mMobileView = (EditText) root.findViewById(R.id.mobile_text);
		mPasswView = (EditText) root.findViewById(R.id.passw_text);
		root.findViewById(R.id.login_btn).setOnClickListener(this);
		// The trial-login button is removed when ty_username is empty; it is still given a
		// listener below, but a GONE view gets no clicks.
		if (Utils.isEmpty(getResources().getString(R.string.ty_username))) {
			root.findViewById(R.id.ty_login_btn).setVisibility(View.GONE);
		}
		root.findViewById(R.id.ty_login_btn).setOnClickListener(this);
		
		mVisitView = root.findViewById(R.id.visitView);
		mVisitView.setOnClickListener(this);
		
		// With no configured id number the visit entry is shown at once, and with mSchoolBean
		// still null a click opens VisitSchoolActivity.
		if (Utils.isEmpty(getResources().getString(R.string.school_idnum))) {
			mVisitView.setVisibility(View.VISIBLE);
		}else{
			doGetSchoolInfo(getResources().getString(R.string.school_idnum));
		}
	}
	
	private void doGetSchoolInfo(String idnum) {
		// The callback parses the reply into the class given here.
		mSchoolInfoCallback.setBackType(VisitSchoolModel.class);
		
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant
				.newInstance().getSchoolInfoByIdNumUri());
		builder.addPostParam("idnum", idnum);
		
		builder.setType(0)
				.setCallback(mSchoolInfoCallback)
				.executeOnExecutor(
						getActivity().getApplicationContext(),
						ApplicationUtil.getExecutor(getActivity()));
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.login_btn) {
			doLogin();
		}else if(v.getId() == R.id.ty_login_btn){
			doAutoLogin();
		} else if(v.getId() == R.id.visitView){
			if(mSchoolBean != null){
				gotoSchool();
			}else{
				VisitSchoolActivity.startAc(getActivity());
			}
		}
	}

	/**
	 * 0 for a normal login and 1 once the trial button is used; stored as login_flg after a
	 * successful login.
	 */
	private int mLoginFlg = 0;

	private void doAutoLogin() {
		mLoginFlg = 1;
		login(getResources().getString(R.string.ty_username), "111111");
	}

	private void doLogin() {
		String mobile = mMobileView.getText().toString();

		// Both fields are checked before any request is sent; an empty one only shows a toast.
		if (TextUtils.isEmpty(mobile)) {
			MessageUtil.showShortToast(getActivity(), R.string.mobile_null);
			return;
		}
		String passw = mPasswView.getText().toString();
		if (TextUtils.isEmpty(passw)) {
			MessageUtil.showShortToast(getActivity(), R.string.passw_null);
			return;
		}

		login(mobile, passw);
	}

	private void login(String mobile, String passw) {
		// Dates in the TeacherModel reply are parsed with the yyyy-MM-dd pattern; the Gson
		// instance and back type are set on the shared mCallback before each request.
		Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
		mCallback.setBackType(TeacherModel.class);
		mCallback.setGson(gson);

		// Progress dialog; both callback and onHasAnyException call hidden() first, so every
		// outcome closes it.
		show(getString(R.string.login), getString(R.string.logining));
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant
				.newInstance().getTeacherLoginUri());
		builder.addPostParam("mobile", mobile);
		// The password is sent as its MD5 digest rather than as typed.
		builder.addPostParam("passw", Md5Util.md5(passw));

		builder.setType(0).setCallback(mCallback)
				.executeOnExecutor(
						getActivity().getApplicationContext(),
						ApplicationUtil.getExecutor(getActivity()));
	}

	private JsonCallback mCallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			hidden();
			if (entity instanceof TeacherModel) {
				TeacherModel model = (TeacherModel) entity;
				// A code of zero or below is a failed login; the server message is shown, or
				// login_error when it is empty.
				if (model.code <= 0) {
					if (Utils.isEmpty(model.message)) {
						MessageUtil.showShortToast(getActivity(),
								R.string.login_error);
					} else {
						MessageUtil.showShortToast(getActivity(), model.message);
					}
				}else{
					// A positive code without teacher info still counts as a failure, and nothing
					// is stored.
					if(model.result == null || model.result.teacherinfo == null){
						MessageUtil.showShortToast(getActivity(),
								R.string.login_error);
						return;
					}
					
					// Stored as the string "0" or "1"; passw_lock_flg is reset to "0" on every
					// successful login.
					Store.puts(getActivity(), "login_flg", "" + mLoginFlg);
					Store.puts(getActivity(), "passw_lock_flg", "0");
					Store.puts(getActivity(), "id_num", model.result.idnum);
					Store.puts(getActivity(), "menu_info", model.result.menuinfo);
					Store.saveTeacherInfo(getActivity(), model.result.teacherinfo, model.result.classlist,
							model.result.schoolName, model.result.iconUrl, model.result.guochangPic
							, model.result.themesUrl, model.result.videoFlg, 
							model.result.leftMenuList, model.result.rightMenuList, model.result.bookUrl);
					MessageUtil.showShortToast(getActivity(),
							R.string.login_succ);
					IndexActivity.startAc(getActivity());
					FirstComeService.startService(getActivity());
					
					// Finishing after starting the index screen means Back does not return to the
					// login form.
					getActivity().finish();
				}
			}
		}

		@Override
		public void onHasAnyException(Throwable e) {
			hidden();
			MessageUtil.showShortToast(getActivity(), R.string.login_error);
		}
	};
	
	private void gotoSchool(){
		// Visit mode: stores the chosen school's id number and details instead of teacher info,
		// then opens the index screen and closes login.
		Store.saveVal(getActivity(), "id_num", mSchoolBean.getIdnum());
		
		Store.saveSchoolInfo(getActivity(), mSchoolBean.getName(), mSchoolBean.getIconUrl(), 
				"", "", mSchoolBean.getVisitMenuInfo(), 0, 0, mSchoolBean.getLeftMenuList(), mSchoolBean.getRightMenuList(), "");
		IndexActivity.startAc(getActivity());
		
		getActivity().finish();
	}
}
