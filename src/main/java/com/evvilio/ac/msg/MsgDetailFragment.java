/*
 * Runs one chat thread. On resume, a Handler calls sendService, which posts the largest message id
 * stored locally. refreshListView stores the reply through MsgDao, rebuilds the rows from the
 * database and schedules the next poll. Sending goes through doOper: a picture is uploaded first
 * and its URL becomes the message, otherwise the typed text is posted, and the add reply is merged
 * in the same way. mType, read from the arguments in onCreateView, decides on every request
 * whether uid and cid or targetTid identify the other party.
 */
package com.evvilio.ac.msg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.FileHelper;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.R;
import com.evvilio.ac.msg.item.MsgBeanItem;
import com.evvilio.ac.picture.UploadPicTask;
import com.evvilio.db.MsgDao;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.msg.MsgBean;
import com.evvilio.model.msg.MsgListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen for one conversation; it polls for new messages every DELAY_TIME ms while in front
 * and sends text or picture messages.
 */
@SuppressLint("HandlerLeak")
public class MsgDetailFragment extends MyPageItemListFragment<MsgListModel> implements View.OnClickListener{
	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery pick; they only
	 * need to differ from each other.
	 */
	private static final int REQ_CODE_FROM_CAMERA=40961;
	private static final int REQ_CODE_FROM_GALLERY=40962;
	/**
	 * Camera shots are written into this directory under timestamped names; doTakePhoto creates
	 * the directory when it is missing.
	 */
	private static final File PHOTO_DIR=new File(Environment.getExternalStorageDirectory()+"/DCIM/Camera");
	/**
	 * Poll interval in milliseconds, so the chat polls every 10 seconds.
	 */
	private static final Integer DELAY_TIME=10000;
	/**
	 * The file handed to the camera app. onActivityResult reads its path back, so it must still be
	 * set when the result arrives.
	 */
	private File mCurrentPhotoFile;
	private String mFilePath;
	private Integer mUid;
	private Integer mCid;
	private Integer mTid;
	private Integer mTargetTId;
	private int mType;
	private Integer mPage;
	private EditText mContentView;
	private PopupWindow mPopupWindow;
	private TextView mFromCameraView;
	private TextView mFromGalleryView;
	private TextView mCancelView;
	private String mAvatar; 
	/**
	 * Handles the reply to a sent message. Success counts only when the code is 1, the result is
	 * non-null and flg is set. Every other path, including code 1 without flg, falls through to
	 * the failure toast, even after any returned messages have been merged.
	 */
	private JsonCallback mAddCallback=new JsonCallback(){

		@Override
		public void callback(Object entity) {
			hidden();
			if(entity instanceof MsgListModel){
				MsgListModel model=(MsgListModel)entity;
				if(model.code==1&&model.result!=null){
					if(model.result.list!=null){
						appendListItems(model.result.list,false);
						getAdapter().notifyDataSetChanged();
						// The newest message is last in the list, so selecting the list size
						// scrolls it into view.
						mListView.setSelection(getList().size());
					}
					if(model.result.flg){
						MessageUtil.showShortToast(getActivity(), "发布留言成功");
						mContentView.setText("");
						// toggleSoftInput flips the keyboard state, here to close the keyboard the
						// user typed with. The return that follows skips the failure toast.
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); 
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						return;
					}
				}
			}
			MessageUtil.showShortToast(getActivity(), "发布留言失败");
		}

		@Override
		public void onHasAnyException(Throwable th) {
			hidden();
			MessageUtil.showShortToast(getActivity(), "发布留言失败");
			
		}
		
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView=super.onCreateView(inflater, container, savedInstanceState);
		// getInt returns 0 for a missing key, so arguments without arg_type take the type 2
		// branch.
		mType=getArguments().getInt("arg_type");
		if(mType==1){
			mUid=this.getArguments().getInt("arg_uid");
			mCid=this.getArguments().getInt("arg_child_id");
		}
		else{
			mTargetTId=this.getArguments().getInt("arg_target_tid");
		}
		mTid=this.getArguments().getInt("arg_tid");
		mAvatar=this.getArguments().getString("arg_pic_url");
		mContentView=(EditText)rootView.findViewById(R.id.msgContentView);
		rootView.findViewById(R.id.msgSendView).setOnClickListener(this);
		rootView.findViewById(R.id.msgAddPicView).setOnClickListener(this);
		return rootView;
	}
	public static Fragment newInstance(Bundle bundle) {
		Fragment fragment=new MsgDetailFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}
	@Override
	public void onClick(View v) {
		// The send and picture buttons are matched by id. The popup's views are matched by
		// reference, because they exist only after showDialog has built them.
		if(v.getId()==R.id.msgSendView){
			doSendOper();
		}
		else if(v.getId()==R.id.msgAddPicView){
			showDialog();
		}
		else if(v==mCancelView){
			popupDismiss();
		}
		else if(v==mFromCameraView){
			// The camera writes to PHOTO_DIR on external storage, so it is launched only when that
			// storage is mounted. The popup closes in either case.
			String status = Environment.getExternalStorageState();
			if (status.equals(Environment.MEDIA_MOUNTED)) {
				doTakePhoto();
			} else {
				MessageUtil.showShortToast(getActivity(), R.string.no_sdcard);
			}
			popupDismiss();
		}
		else if(v==mFromGalleryView){
			doPickPhotoFromGallery();
			popupDismiss();
		}
	}
	private void popupDismiss(){
		if(mPopupWindow!=null&&mPopupWindow.isShowing()){
			mPopupWindow.dismiss();
		}
	}
	
	/**
	 * Blank text is rejected here. An empty path passed to doOper means a text message.
	 */
	private void doSendOper(){
		if(Utils.isEmpty(mContentView.getText().toString())){
			MessageUtil.showShortToast(getActivity(), "请输入留言内容");
			return;
		}
		doOper("");
	}
	
	/**
	 * A non-empty path is uploaded first, and its returned URL becomes the message through crtMsg.
	 * On an upload error, the progress is hidden and nothing is sent. An empty path goes straight
	 * to a text message.
	 */
	private void doOper( String filePath) {
		if(!Utils.isEmpty(filePath)){
			show("上传图片","图片上传中...");
			UploadPicTask.getInstance().uploadPic(getActivity(), filePath, new UploadPicTask.IUploadPicCallback() {
				@Override
				public void handlePic(String picUrl) {
					hidden();
					crtMsg(picUrl);
				}
				@Override
				public void handleError(int type) {
					MessageUtil.showShortToast(getActivity(),"上传图片失败");
					hidden();
				}
			});
		}
		else{
			crtMsg("");
		}
	}
	/**
	 * Builds the add-message POST with the same identity parameters as sendService. fromval is 2
	 * when mUserInfo is present and 1 otherwise. msgtype is 1 for text, with the typed content,
	 * and 2 for a picture, with empty content and the URL in picUrl.
	 */
	private void crtMsg(String picUrl) {
		HttpTaskBuilder builder=new XyhHttpTaskBuilder(UrlConstant.newInstance().getAddMsgUri());
		builder.addPostParam("tid", mTid);
		if(mType==1){
			builder.addPostParam("uid", mUid);
			builder.addPostParam("cid", mCid);
		}
		else{
			builder.addPostParam("targetTid", mTargetTId);
		}
		if(mUserInfo!=null){
			builder.addPostParam("fromval", 2);
		}
		else{
			builder.addPostParam("fromval", 1);
		}
		builder.addPostParam("picUrl", picUrl);
		if(Utils.isEmpty(picUrl)){
			builder.addPostParam("msgtype", 1);
			builder.addPostParam("content", mContentView.getText().toString());
		}
		else{
			builder.addPostParam("msgtype", 2);
			builder.addPostParam("content", "");
		}
		mAddCallback.setBackType(MsgListModel.class);
		show("发送留言","留言发送中...");
		// mMaxId holds the value computed by the latest sendService, -1 before any poll. The add
		// reply can therefore also carry messages stored on the server since then, and
		// mAddCallback merges them.
		builder.addPostParam("maxId", mMaxId);
		builder.setType(0).setCallback(mAddCallback).executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}
	@Override
	protected void refreshListView(MsgListModel listModel) {
		// Each poll path rebuilds the rows from the database and schedules the next poll, whether
		// or not the reply carried data.
		mLoadingLayout.onLoadingSuccess();
		if(listModel!=null&&listModel.result!=null){
			appendListItems(listModel.result.list,false);
			getAdapter().notifyDataSetChanged();
				mListView.setSelection(getList().size());
			// Each reply, empty or not, schedules the next poll, keeping the polling loop running
			// until a pause.
			mHandler.sendEmptyMessageDelayed(1, DELAY_TIME);
		}
		else{
				// An empty list inserts nothing, but the thread is still reloaded from the
				// database, so stored messages stay on screen after an empty or failed reply.
				appendListItems(new ArrayList<MsgBean>(),false);
				getAdapter().notifyDataSetChanged();
				mListView.setSelection(getList().size());
				mHandler.sendEmptyMessageDelayed(1, DELAY_TIME);
		}
	}

	/**
	 * Clears the rows, saves the reply through MsgDao, then rebuilds every row from the stored
	 * thread. The list therefore shows what the database holds, not only the latest reply. When
	 * flg is true, setOldList is called afterwards.
	 */
	private void appendListItems(ArrayList<MsgBean> list,boolean flg) {
		getList().clear();
		MsgDao.getInstance(getActivity()).insertMsgList(getActivity(), list);
		List<MsgBean> result=MsgDao.getInstance(getActivity()).getMsgList(getActivity(), mTid, mUid, mCid, -1);
		for(MsgBean bean:result){
			getList().add(new MsgBeanItem(getActivity(),bean,mAvatar,mUserInfo,mTeacherInfo));
			
		}
		if (flg) {
			setOldList();
		}
	}
	/**
	 * Drives the polling loop. Message 1 is queued by onResume and by each refreshListView, and
	 * removed in onStop.
	 */
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// One loop only: a poll drops the others queued, and none runs paused (onResume polls).
			if(msg.what==1&&isResumed()){
				removeMessages(1);
				sendService(2);
			}
		}
		
	};
	/**
	 * The largest stored id for this thread. sendService refreshes it on each poll and crtMsg
	 * reuses it; it stays -1 until the first poll.
	 */
	private Integer mMaxId=-1;
	@Override
	public void onStop() {
		super.onStop();
		// Drops any queued poll; together with the isResumed check, this stops the loop while the
		// screen is hidden.
		mHandler.removeMessages(1);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Sends the poll message without delay, so returning to the screen fetches at once instead
		// of after DELAY_TIME.
		mHandler.sendEmptyMessage(1);
	}

	/**
	 * page is stored in mPage. Any exception while the request is built or started is printed and
	 * swallowed, so that poll sends nothing.
	 */
	@Override
	protected void sendService(int page) {
		mPage=page;
		// The loading layout is set to success before each request, so the screen shows no loading
		// state while a poll runs.
		mLoadingLayout.onLoadingSuccess();
		try {
			mCallback.setBackType(MsgListModel.class);
			HttpTaskBuilder builder=new XyhHttpTaskBuilder(UrlConstant.newInstance().getMsgListUri());
			builder.addPostParam("tid", mTid);
			if(mType==1){
				builder.addPostParam("uid", mUid);
				builder.addPostParam("cid", mCid);
			}
			else{
				builder.addPostParam("targetTid", mTargetTId);
			}
			// The max id is looked up with the same identity as the request. If the stored
			// messages for this thread go up to id 57, the request carries maxId 57.
			if(mType==1){
				mMaxId=MsgDao.getInstance(getActivity()).getMaxId(getActivity(), mTid, mUid, mCid);
			}
			else{
				mMaxId=MsgDao.getInstance(getActivity()).getMaxId(getActivity(), mTid,mTargetTId); 
			}
			builder.addPostParam("maxId", mMaxId);
			builder.setType(0).setCallback(mCallback).executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_send_msg;
	}
	/**
	 * The popup and its three views are built once, on first use, and reused on later calls. Its
	 * click targets are compared by reference in onClick, and it is shown at the bottom, anchored
	 * to the title view.
	 */
	public void showDialog(){
		if(mPopupWindow==null){
			LayoutInflater inflater=(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.fragment_pic_dialog, null);
			mPopupWindow=new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mFromCameraView=(TextView)view.findViewById(R.id.from_camera_view);
			mFromGalleryView=(TextView)view.findViewById(R.id.from_gallery_view);
			mCancelView=(TextView)view.findViewById(R.id.cancel_view);
			
			mFromCameraView.setOnClickListener(this);
			mFromGalleryView.setOnClickListener(this);
			mCancelView.setOnClickListener(this);
		}
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
		mPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.title_view), Gravity.BOTTOM, 0, 0);
	}
	/**
	 * The directory is created if missing before the camera starts. Any failure, including no
	 * camera app, shows the photo error toast instead of crashing.
	 */
	protected void doTakePhoto() {
		try {
			if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()) {
				PHOTO_DIR.mkdirs();
			}
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, REQ_CODE_FROM_CAMERA);
		} catch (Exception e) {
			MessageUtil.showShortToast(getActivity(),"拍照出错");
		}
	}

	/**
	 * Names the file "img_" plus the current millisecond count plus ".jpg", so two shots taken in
	 * the same millisecond would share a name.
	 */
	private String getPhotoFileName() {
		return "img_" + System.currentTimeMillis() + ".jpg";
	}
	/**
	 * EXTRA_OUTPUT asks the camera app to write the image to this file. This is why
	 * onActivityResult reads mCurrentPhotoFile rather than the returned intent.
	 */
	private static Intent getTakePickIntent(File file) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/**
	 * If no app can pick content, the ActivityNotFoundException is printed and nothing else
	 * happens.
	 */
	protected void doPickPhotoFromGallery() {
		try {
			// Launch picker to choose a photo
			final Intent intent = getPhotoPickIntent();
			startActivityForResult(intent, REQ_CODE_FROM_GALLERY);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * CATEGORY_OPENABLE limits the choice to items that can be opened as a stream, which the
	 * cache-copy fallback in onActivityResult needs.
	 */
	public Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		return intent;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled camera or picker, are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQ_CODE_FROM_CAMERA) {
				mFilePath=mCurrentPhotoFile.getPath();
				doOper( mFilePath);
			}
			else if(requestCode==REQ_CODE_FROM_GALLERY){
				Uri uri = data.getData();
				Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null);
				// Content URIs are resolved to a file path through the DATA column; without that
				// column or a row, the picture's content is copied to a file in the cache.
				mFilePath = null;
				if (cursor != null) {
					int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (column >= 0 && cursor.moveToFirst()) {
						mFilePath = cursor.getString(column);
					}
					cursor.close();
				}
				// The copy reuses the timestamped name, but in the app's cache directory. If the
				// copy fails, the failure toast is shown and no message is sent.
				if (Utils.isEmpty(mFilePath)) {
					File file = new File(getActivity().getCacheDir(), getPhotoFileName());
					// try-with-resources closes both streams, even when the copy throws.
					try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
							OutputStream out = new FileOutputStream(file)) {
						FileHelper.copy(in, out);
						mFilePath = file.getPath();
					} catch (Exception e) {
						MessageUtil.showShortToast(getActivity(),"上传图片失败");
						return;
					}
				}
				doOper( mFilePath);
			}
		}
	}
}
