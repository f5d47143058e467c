/*
 * Loads one saved student growth record from the server and displays it through SecondLevelView.
 * The record is a three-level tree of CPResultBean parsed from a JSON string, and its third-level
 * entries are matched against the option list for their display text. Editing is only allowed when
 * the record's month equals the current year-month. Saving collects third-level entries that have
 * a new local picture or a change flag, asks for confirmation, uploads the pictures one after
 * another, and then posts the whole tree back as JSON. The CPParamMap singleton, which holds
 * bitmaps keyed by local file path, is cleared on create and on destroy.
 */
package com.evvilio.ac.studentcp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.R;
import com.evvilio.ac.picture.MyBasePicFragment;
import com.evvilio.ac.picture.UploadPicTask;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.studentcp.CPResultBean;
import com.evvilio.model.studentcp.CpOptionBean;
import com.evvilio.model.studentcp.StudentCPModel;
import com.evvilio.ui.CPParamMap;
import com.evvilio.ui.LoadingLayout;
import com.evvilio.ui.SecondLevelView;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.Bimp;
import com.evvilio.util.UrlConstant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 编辑学生成长记录
 * 
 */
public class EditStudentCPFragment extends MyBasePicFragment implements View.OnClickListener {

	private View mRootView;
	private SecondLevelView mSecondLevelView;
	private LoadingLayout mLoadingLayout;
	private View mParentView;

	/**
	 * Top-level entries of the record tree; each one may hold second-level entries, which in turn
	 * hold the editable third-level entries.
	 */
	List<CPResultBean> mCPList;
	/**
	 * Local file paths still to upload, rebuilt on every save(); the list order is the upload
	 * order.
	 */
	private List<String> mUpPicList;
	/**
	 * Maps a local path to its third-level bean so that an upload result can be written back; a
	 * path used by two beans is listed twice in mUpPicList but maps only to the bean put last.
	 */
	private Map<String, CPResultBean> mPicCPMap;
	private Integer mClassId;
	private Integer mChildId;
	private Integer mStudentCPId;
	/**
	 * Set together with mThreeCPBean when a picture view is clicked, and read later by
	 * picFileCallback.
	 */
	private ImageView mTargetView;
	private CPResultBean mThreeCPBean;
	/**
	 * Starts true and is set false by mInitCallback when the record's month is not the current
	 * month; it then gates the save button and save().
	 */
	private boolean mEditFlg = true;
	private ArrayList<CpOptionBean> mCPOptionList;
	
	public static Fragment newInstance(Bundle bundle) {
		EditStudentCPFragment fr = new EditStudentCPFragment();
		fr.setArguments(bundle);
		return fr;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Bundle.getInt returns 0 for a missing key, so an absent argument is sent to the server
		// as 0.
		if (getArguments() != null) {
			mClassId = getArguments().getInt("arg_id");
			mChildId = getArguments().getInt("arg_child_id");
			mStudentCPId = getArguments().getInt("arg_student_cp_id");
		}
		// Clears bitmaps cached for an earlier record so they are not shown for this one.
		CPParamMap.getInstance().clear();
		mCPList = new ArrayList<CPResultBean>();
		mRootView = inflater.inflate(R.layout.fragment_edit_cp_second_step, container, false);
		mSecondLevelView = (SecondLevelView) mRootView.findViewById(R.id.secondLevelView);
		mLoadingLayout = (LoadingLayout) mRootView.findViewById(R.id.loading_layout);
		mParentView = mRootView.findViewById(R.id.parentView);
		
		// The loading layout's refresh action repeats the whole load after a failure.
		mLoadingLayout.setOnRefreshLoadingListener(new LoadingLayout.OnRefreshLoadingListener() {
			@Override
			public void onRefreshLoadingListener() {
				getData();
			}
		});
		getData();
		return mRootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		CPParamMap.getInstance().clear();
	}
	
	/**
	 * Posts the class id, the issuer and the record id; the issuer is the teacher id as issueTId
	 * when mTeacherInfo is set, otherwise the user id as issueUId.
	 */
	void getData(){
		mLoadingLayout.onLoadingStart();
		mInitCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create());
		mInitCallback.setBackType(StudentCPModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getStudentCPDetailUri());
		builder.addPostParam("classId", mClassId);
		if(mTeacherInfo != null){
			builder.addPostParam("issueTId", mTeacherInfo.getId());
		}else{
			builder.addPostParam("issueUId", mUserInfo.getId());
		}
		builder.addPostParam("id", mStudentCPId);
		builder.setCallback(mInitCallback)
				.setType(0)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	/**
	 * Succeeds only when code > 0 and result.obj is present; a code of 0 or less with a message
	 * shows that message, and anything else, including code > 0 with no result, ends in the
	 * generic failure toast.
	 */
	JsonCallback mInitCallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			mLoadingLayout.onLoadingSuccess();
			mParentView.setVisibility(View.VISIBLE);
			
			if (entity instanceof StudentCPModel) {
				StudentCPModel model = (StudentCPModel) entity;
				if (model.code > 0) {
					if(model.result != null && model.result.obj != null){
						String resultInfo = model.result.obj.getResultInfo();
						mCPOptionList = model.result.cpOptionList;
						//设置CP结果
						Gson gson = new Gson();
						// resultInfo is itself a JSON array string, so it is parsed a second time
						// into the bean tree.
						mCPList = gson.fromJson(resultInfo, new TypeToken<ArrayList<CPResultBean>>(){}.getType());
						//是否可编辑
						if(!Utils.dateToString(new Date(), "yyyy-MM").equals(model.result.obj.getMonthVal())){
							mEditFlg = false;
						}
						for(CPResultBean firstBean : mCPList){
							firstBean.setEditFlg(mEditFlg);
							if(firstBean.getSubResultList() != null && firstBean.getSubResultList().size() > 0){
								for(CPResultBean secondBean : firstBean.getSubResultList()){
									secondBean.setEditFlg(mEditFlg);
									if(secondBean.getSubResultList() != null && secondBean.getSubResultList().size() > 0){
										for(CPResultBean thridBean : secondBean.getSubResultList()){
											thridBean.setEditFlg(mEditFlg);
											// Clearing the local picture and change flag right
											// after loading means save() only sees edits made in
											// this session.
											thridBean.setLocalPicUrl("");
											thridBean.setChangeFlg(false);
											
											String typeVal = "";
											// Concatenates the three level types as strings; types
											// 1, 2 and 3 give "123", which is compared with each
											// option's typeVal.
											typeVal = typeVal + firstBean.getType() + secondBean.getType() + thridBean.getType();
											
											String typeStr = "";
											String optionText = "";
											if(mCPOptionList != null && mCPOptionList.size() > 0){
												// The first matching option wins; with no match, the
												// type and option text stay empty strings.
												for(CpOptionBean optionBean : mCPOptionList){
													if(typeVal.equals(optionBean.getTypeVal())){
														typeStr = optionBean.getTypeText();
														optionText = optionBean.getOptionText();
														break;
													}
												}
											}
											thridBean.setTypestr(typeStr);
											thridBean.setOptionText(optionText);
										}
									}
								}
							}
						}
						// The view is built only after the tree and mEditFlg are final, because
						// reset() hands the beans to SecondLevelView.
						init(mRootView);
						return;
					}
				}else if(!Utils.isEmpty(model.message)){
					MessageUtil.showShortToast(getActivity(), model.message);
					mLoadingLayout.onLoadingFail();
					return;
				}
			}
			mLoadingLayout.onLoadingFail();
			MessageUtil.showShortToast(getActivity(), "获取信息失败");
		}
		@Override
		public void onHasAnyException(Throwable e) {
			mLoadingLayout.onLoadingFail();
			MessageUtil.showShortToast(getActivity(), "获取信息失败");
		}
	};

	private void init(View rootView) {
		//初始化默认值
		reset(1);
		
		if(mEditFlg){
			// The save button stays hidden for read-only records, so save() is reached only
			// through other callers.
			rootView.findViewById(R.id.save_btn).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.save_btn).setOnClickListener(this);
		}
	}
	/**
	 * 内部列表切换条目重置（子条目等）
	 * @param type 条目序号（从1开始）
	 */
	public void reset(int type){
		// type is 1-based; for example, type 3 with two top-level entries returns without changing
		// the view.
		if(mCPList == null || mCPList.size() < type){
			return;
		}
		mSecondLevelView.setResult(mCPList.get(type - 1), this, mCPOptionList);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.save_btn){
			save(false);
		}else if(v.getId() == R.id.picView){
			// Each picture view carries its third-level bean as its tag; the bean and the view are
			// kept for picFileCallback.
			mThreeCPBean = (CPResultBean) v.getTag();
			if(v instanceof ImageView){
				mTargetView = (ImageView) v;
			}
			showDialog();
		}else{
			super.onClick(v);
		}
	}
	/**
	 * exitFlg only affects the cancel button; with no changes, or when the record is read-only,
	 * the activity finishes either way.
	 */
	public void save(final boolean exitFlg){
		// 可编辑时才可保存
		if(mEditFlg){
			boolean changeFlg = false;
			mUpPicList = new ArrayList<String>();
			mPicCPMap = new HashMap<String, CPResultBean>();
			for(CPResultBean firstBean : mCPList){
				if(firstBean.getSubResultList() != null && firstBean.getSubResultList().size() > 0){
					for(CPResultBean secondBean : firstBean.getSubResultList()){
						if(secondBean.getSubResultList() != null && secondBean.getSubResultList().size() > 0){
							for(CPResultBean threeBean : secondBean.getSubResultList()){
								// A non-empty local path marks an entry that has a new, not yet
								// uploaded picture.
								if(!Utils.isEmpty(threeBean.getLocalPicUrl())){
									mUpPicList.add(threeBean.getLocalPicUrl());
									mPicCPMap.put(threeBean.getLocalPicUrl(), threeBean);
									changeFlg = true;
								}
								if(threeBean.isChangeFlg()){
									changeFlg = true;
								}
							}
						}
					}
				}
			}
			
			if(changeFlg){
				new AlertDialog.Builder(getActivity()).setMessage("是否保存成长记录内容?").setPositiveButton("保 存", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doSaveOper();
					}
				}).setNegativeButton("取 消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(exitFlg){
							getActivity().finish();
						}
					}
				}).show();
			}else{
				getActivity().finish();
			}
		}else{
			getActivity().finish();
		}
	}
	private void doSaveOper(){
		if(mUpPicList != null && mUpPicList.size() > 0){
			uploadPic(0);
		}else{
			submit();
		}
	}
	/**
	 * Recursive chain: each successful upload calls uploadPic(pos + 1), so with two pictures the
	 * calls run 0, 1, 2, and pos 2 triggers submit().
	 */
	private void uploadPic(final int pos){
		if(pos < mUpPicList.size()){
			show("上传图片", "正在上传第" + (pos + 1) + "张图片");
			UploadPicTask.getInstance().uploadPic(getActivity(), mUpPicList.get(pos), new UploadPicTask.IUploadPicCallback() {
				@Override
				public void handlePic(String picUrl) {
					if(mPicCPMap.containsKey(mUpPicList.get(pos))){
						mPicCPMap.get(mUpPicList.get(pos)).setPicUrl(picUrl);
						mPicCPMap.get(mUpPicList.get(pos)).setLocalPicUrl("");
					}
					uploadPic(pos + 1);
				}
				@Override
				public void handleError(int type) {
					// On error the chain stops and nothing is submitted; beans uploaded earlier
					// keep their picUrl and an empty local path, so a later save does not upload
					// them again.
					MessageUtil.showShortToast(getActivity(), "上传图片失败");
					hidden();
				}
			});
		}else{
			submit();
		}
	}
	/**
	 * Sends the whole tree, including the picUrl values written back by the uploads, as the
	 * resultInfo JSON string.
	 */
	void submit(){
		show("成长记录保存", "保存提交中...");
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getUptStudentCPUri());
		builder.addPostParam("classId", mClassId);
		if(mTeacherInfo != null){
			builder.addPostParam("issueTId", mTeacherInfo.getId());
		}else{
			builder.addPostParam("issueUId", mUserInfo.getId());
		}
		builder.addPostParam("childId", mChildId);
		builder.addPostParam("id", mStudentCPId);
		Gson gson = new Gson();
		builder.addPostParam("resultInfo", gson.toJson(mCPList));
		mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create());
		mCallback.setBackType(StudentCPModel.class);
		builder.setCallback(mCallback)
				.setType(0)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}
	JsonCallback mCallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			hidden();
			
			if (entity instanceof StudentCPModel) {
				StudentCPModel model = (StudentCPModel) entity;
				// Saving needs code == 1 exactly, which is stricter than the load check of code >
				// 0.
				if (model.code == 1 && model.result != null && model.result.obj != null) {
					MessageUtil.showShortToast(getActivity(), "保存成长记录成功");
					//设置提交过后状态
					mUpPicList.clear();
					mPicCPMap.clear();
					getActivity().finish();
					return;
				}
				if(!Utils.isEmpty(model.message)){
					MessageUtil.showShortToast(getActivity(), model.message);
					return;
				}
			}
			MessageUtil.showShortToast(getActivity(), "保存成长记录失败");
		}
		@Override
		public void onHasAnyException(Throwable e) {
			hidden();
			MessageUtil.showShortToast(getActivity(), "保存成长记录失败");
		}
	};
	
	@Override
	public void picFileCallback(String filePath) {
		if(mTargetView != null){
			// The local path is set before decoding, so the entry is uploaded on save even when no
			// bitmap could be shown.
			mThreeCPBean.setLocalPicUrl(filePath);
			Bitmap bm = CPParamMap.getInstance().getBitmap(mThreeCPBean.getLocalPicUrl());
			// Decodes through Bimp only on a cache miss and caches the result under the same path;
			// an IOException leaves bm null and the image view unchanged.
			if(bm == null){
				try {
					bm = Bimp.revitionImageSize(mThreeCPBean.getLocalPicUrl());
					if(bm != null){
						CPParamMap.getInstance().putBitmap(mThreeCPBean.getLocalPicUrl(), bm);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(bm != null){
				mTargetView.setImageBitmap(bm);
				mTargetView.setLongClickable(true);
			}
		}
	}
}
