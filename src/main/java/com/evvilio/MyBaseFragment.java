/*
 * Base fragment that reads a title argument, creates a progress dialog, and loads the stored
 * profile and menu click settings when created. show and hidden display and dismiss that dialog.
 */
package com.evvilio;

import android.app.ProgressDialog;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.evvilio.db.Store;
import com.evvilio.model.techer.TeacherBean;
import com.evvilio.model.user.UserBean;

public class MyBaseFragment extends SherlockFragment{

	protected String mTitle;

	public ProgressDialog mDialog;

	//教师信息，已经存储在本地
	public TeacherBean mTeacherInfo;
	//普通用户信息，已经存储在本地
	public UserBean mUserInfo;
	//click事件数据
	public String mMenuInfo;
	//点击事件文字显示
	public String mMenuInfoStr;
	//点击事件颜色选择
	public String mMenuInfoColor;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getArguments() != null) {
			mTitle = getArguments().getString("arg_title_text");
		}
		mDialog = new ProgressDialog(getActivity());
		
		
		// If any store read throws, the fields not yet assigned stay null.
		try {
			String fromType = getString(R.string.fromtype);
			// The fromtype resource chooses the profile: "1" loads the teacher record and "2"
			// loads the user record. Any other value leaves both null.
			if ("1".equals(fromType)) {
				mTeacherInfo = (TeacherBean) Store.getObject(getActivity(), "teacher_info");
			}else if ("2".equals(fromType)) {
				mUserInfo = (UserBean) Store.getObject(getActivity(), "user_info");
			}
			mMenuInfo = Store.getVal(getActivity(), "menu_info");
			mMenuInfoStr = Store.getVal(getActivity(), "menu_info_str");
			mMenuInfoColor = Store.getVal(getActivity(), "menu_info_color");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * mDialog is created in onCreate, so calling this before then does nothing.
	 */
	public void show(String title,String message){
		if(mDialog!=null){
			mDialog.setTitle(title);
			mDialog.setMessage(message);
			mDialog.show();
		}
	}
	
	public void hidden(){
		if(mDialog!=null){
			if(mDialog.isShowing()){
				mDialog.dismiss();
			}
		}
	}
}
