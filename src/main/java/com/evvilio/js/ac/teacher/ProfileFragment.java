/*
 * Profile editor for the signed-in teacher, filled from mTeacherInfo when the view is created;
 * with no teacher info the activity closes. Taps on the avatar, gender and birthday ask the
 * hosting ProfileActivity for a picker. Its results return through bitmapCallback, genderCallback
 * and dateCallback, which update mTeacherInfo and the views. Saving uploads a newly picked avatar
 * first, then posts the fields. A successful reply is stored as teacher_info and updates the
 * application's avatar.
 */
package com.evvilio.js.ac.teacher;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.ImageOper;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyBaseApplication;
import com.evvilio.MyBaseFragment;
import com.evvilio.ac.picture.UploadPicTask;
import com.evvilio.db.Store;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.js.R;
import com.evvilio.model.techer.TeacherModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.io.IOException;

public class ProfileFragment extends MyBaseFragment implements View.OnClickListener {

	public static Fragment newInstance() {
		return new ProfileFragment();
	}

	private TextView mNameView;
	private TextView mGenderView;
	private TextView mBirtydayView;
	private TextView mMobileView;
	private EditText mMarkView;
	
	private ImageView mAvatarView;
	private ImageFetcher mImageFetcher;
	
	/**
	 * Avatar picked in this session; when non-null, saveOper uploads it before posting the
	 * profile.
	 */
	private Bitmap mBitmap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mImageFetcher = ApplicationUtil.getImageFetcher(getActivity());
		View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
	
		findViews(rootView);
		
		setViews();
		
		return rootView;
	}

	private void setViews() {
		if(mTeacherInfo != null){
			mNameView.setText(mTeacherInfo.getName());
			setGenderStr();
			// The same yyyy-MM-dd pattern is used to parse dateCallback input and to post the
			// birthday, so shown and sent dates match.
			mBirtydayView.setText(Utils.dateToString(mTeacherInfo.getBirthday(), "yyyy-MM-dd"));
			mMobileView.setText(mTeacherInfo.getMobile());
			mMarkView.setText(mTeacherInfo.getMark());
			
			if(!TextUtils.isEmpty(mTeacherInfo.getAvatar())){
				// View.post runs the load once the view is attached to a window, on the UI thread.
				mAvatarView.post(new Runnable() {
					
					@Override
					public void run() {
						mImageFetcher.loadImage(UrlConstant.newInstance().getPicUrl(mTeacherInfo.getAvatar()), mAvatarView);
					}
				});
			}
		}else{
			getActivity().finish();
		}
	}
	
	private void setGenderStr() {
		
		// Gender 0 shows the women string and any other value shows man; for example 1 shows man.
		if(mTeacherInfo.getGender() == 0){
			mGenderView.setText(R.string.women);
		}else{
			mGenderView.setText(R.string.man);
		}
	}

	private void findViews(View rootView) {
		mAvatarView = (ImageView)rootView.findViewById(R.id.profile_avatar_view);
		// The click target is the avatar's parent, not the image view itself.
		rootView.findViewById(R.id.profile_avatar_parent_view).setOnClickListener(this);
		
		mNameView = (TextView)rootView.findViewById(R.id.profile_name_view);
		
		mGenderView = (TextView)rootView.findViewById(R.id.profile_gender_view);
		mGenderView.setOnClickListener(this);
		
		mBirtydayView = (TextView)rootView.findViewById(R.id.profile_birtyday_view);
		mBirtydayView.setOnClickListener(this);
		
		mMobileView = (TextView)rootView.findViewById(R.id.profile_mobile);
		mMobileView.setOnClickListener(this);
		
		mMarkView = (EditText)rootView.findViewById(R.id.profile_mark_view);
		rootView.findViewById(R.id.save_view).setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		if(id == R.id.save_view){
		
			saveOper();
			
		}else if(id == R.id.profile_avatar_parent_view){
			
			// The pickers live in ProfileActivity; under any other host these taps do nothing.
			if(getActivity() instanceof ProfileActivity){
				ProfileActivity ac = (ProfileActivity)getActivity();
				ac.showDialog();
			}
			
		}else if(id == R.id.profile_gender_view){
			
			if(getActivity() instanceof ProfileActivity){
				ProfileActivity ac = (ProfileActivity)getActivity();
				ac.showGender(mTeacherInfo.getGender());
			}
			
		} else if(id == R.id.profile_birtyday_view){
			
			if(getActivity() instanceof ProfileActivity){
				ProfileActivity ac = (ProfileActivity)getActivity();
				ac.showDate(Utils.dateToString(mTeacherInfo.getBirthday(), "yyyy-MM-dd"));
			}
			
		}else if(id == R.id.profile_title_view){
			
		}else if(id == R.id.profile_mobile){
			// The mobile number is read-only here, so a tap only shows a toast saying it cannot be
			// changed.
			MessageUtil.showShortToast(getActivity(), "哎呀,电话自己不能修改的...");
		}
		
	}

	private void saveOper() {
		
		// Saving is blocked while the shown name is empty.
		if(Utils.isEmpty(mNameView.getText().toString())){
			MessageUtil.showShortToast(getActivity(), "姓名不能够为空!");
			return;
		}
		// Progress dialog; it is hidden by handleError or by mCallback.
		show("修改个人信息", "修改提交中...");
		if(mBitmap != null){//先上传头像图片
			// The uploaded URL replaces the avatar in mTeacherInfo before the post, so the request
			// sends the new URL; an upload error stops the save without posting.
			UploadPicTask.getInstance().uploadPic(getActivity(), mBitmap, new UploadPicTask.IUploadPicCallback() {
				
				@Override
				public void handlePic(String picUrl) {
					mTeacherInfo.setAvatar(picUrl);
					
					doSaveOper();
				}
				
				@Override
				public void handleError(int type) {
					MessageUtil.showShortToast(getActivity(), "上传图片失败");
					hidden();
				}
			});
		}else{
			doSaveOper();
		}
	}
	
	public void bitmapCallback(Bitmap bitmap){
		mBitmap = bitmap;
		// Crops to a circle at the view's measured width, or 100 when it has not been measured yet
		// and reports 0.
		mAvatarView.setImageBitmap(ImageOper.getCircleBitmap
				(mAvatarView.getMeasuredWidth() > 0 ? mAvatarView.getMeasuredWidth() : 100, bitmap));
	}
	
	public void genderCallback(Integer gender){
		// Only the local copy changes; the server gets the value on the next save.
		mTeacherInfo.setGender(gender);
		setGenderStr();
	}
	
	public void dateCallback(String date){
		mBirtydayView.setText(date);
		// The text is shown as given and parsed with the pattern used for display and for posting.
		mTeacherInfo.setBirthday(Utils.getDateByStr(date, "yyyy-MM-dd"));
	}
	
	private void doSaveOper() {
		mCallback.setBackType(TeacherModel.class);
		mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd").create());
		
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance()
				.editTeacherInfoUri());
		
		// Mark and name are read from the views; birthday, gender, avatar and id come from
		// mTeacherInfo as the pickers changed it.
		builder.addPostParam("birthday", Utils.dateToString(mTeacherInfo.getBirthday(), "yyyy-MM-dd"));
		builder.addPostParam("gender", mTeacherInfo.getGender());
		builder.addPostParam("avatar", mTeacherInfo.getAvatar());
		builder.addPostParam("mark", mMarkView.getText().toString());
		builder.addPostParam("id", mTeacherInfo.getId());
		builder.addPostParam("name", mNameView.getText().toString());
		
		builder.setCallback(mCallback).setType(0)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}
	
	private JsonCallback mCallback = new JsonCallback() {
		private String errorMsg = "修改信息失败";
		
		@Override
		public void callback(Object entity) {
			hidden();
			if(entity instanceof TeacherModel){
				TeacherModel model = (TeacherModel)entity;
				// Only code 1 counts as success here; any other code shows the server message, or
				// errorMsg when that is empty.
				if(model.code == 1){
					try {
						// If saveObject throws, the avatar update is skipped and the exception
						// only logged, but the success toast is still shown.
						Store.saveObject(getActivity(), "teacher_info", model.result.teacherinfo);
						MyBaseApplication.getInstance().setAvatar(model.result.teacherinfo.getAvatar());
					} catch (IOException e) {
						e.printStackTrace();
					}
					MessageUtil.showShortToast(getActivity(), "修改信息成功");
					
				}else{
					
					String message = model.message;
					if(TextUtils.isEmpty(message)){
						message = errorMsg;
					}
					MessageUtil.showShortToast(getActivity(), message);
				}
			}else{
				// A reply that did not parse into TeacherModel is reported with the generic error.
				MessageUtil.showShortToast(getActivity(), errorMsg);
			}
		}
		@Override
		public void onHasAnyException(Throwable e) {
			hidden();
			MessageUtil.showShortToast(getActivity(), errorMsg);
		}
	};


}
