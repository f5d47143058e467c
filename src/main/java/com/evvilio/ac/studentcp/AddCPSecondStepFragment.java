package com.evvilio.ac.studentcp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.myjson.Gson;
import com.google.myjson.GsonBuilder;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增学生成长记录（第二步）：EditStudentCPFragment的新建版，载入评价选项后编辑所选类别，保存时新建记录
 */
public class AddCPSecondStepFragment extends MyBasePicFragment implements View.OnClickListener {

	private View mRootView;
	private SecondLevelView mSecondLevelView;
	private LoadingLayout mLoadingLayout;

	private ArrayList<CPResultBean> mCPList;
	private List<String> mUpPicList;
	private Map<String, CPResultBean> mPicCPMap;
	private Integer mClassId;
	private Integer mChildId;
	/**
	 * 当前类别（从1开始）
	 */
	private int mType;
	private ImageView mTargetView;
	private CPResultBean mThreeCPBean;
	/**
	 * null until the options have loaded; reset waits for them.
	 */
	private ArrayList<CpOptionBean> mCPOptionList;

	public static Fragment newInstance(Bundle bundle) {
		AddCPSecondStepFragment fr = new AddCPSecondStepFragment();
		fr.setArguments(bundle);
		return fr;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mClassId = getArguments().getInt("arg_id");
		mChildId = getArguments().getInt("arg_child_id");
		mType = getArguments().getInt("arg_type", 1);
		mCPList = (ArrayList<CPResultBean>) getArguments().getSerializable("arg_list");
		CPParamMap.getInstance().clear();
		mRootView = inflater.inflate(R.layout.fragment_edit_cp_second_step, container, false);
		mSecondLevelView = (SecondLevelView) mRootView.findViewById(R.id.secondLevelView);
		mLoadingLayout = (LoadingLayout) mRootView.findViewById(R.id.loading_layout);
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

	private void getData() {
		mLoadingLayout.onLoadingStart();
		mInitCallback.setBackType(StudentCPModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getStudentCPOptionUri());
		builder.addPostParam("classId", mClassId);
		if (mTeacherInfo != null) {
			builder.addPostParam("issueTId", mTeacherInfo.getId());
		} else {
			builder.addPostParam("issueUId", mUserInfo.getId());
		}
		builder.setCallback(mInitCallback)
				.setType(0)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	private JsonCallback mInitCallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			if (entity instanceof StudentCPModel) {
				StudentCPModel model = (StudentCPModel) entity;
				if (model.code > 0 && model.result != null && model.result.cpOptionList != null) {
					mLoadingLayout.onLoadingSuccess();
					mRootView.findViewById(R.id.parentView).setVisibility(View.VISIBLE);
					init(model.result.cpOptionList);
					return;
				} else if (!Utils.isEmpty(model.message)) {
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

	/**
	 * Builds the items of all five categories (so the saved record holds them all), makes them
	 * editable, then shows the chosen category.
	 */
	private void init(ArrayList<CpOptionBean> cpOptionList) {
		for (CPResultBean firstBean : mCPList) {
			mSecondLevelView.setResult(firstBean, this, cpOptionList);
			firstBean.setEditFlg(true);
			for (CPResultBean secondBean : firstBean.getSubResultList()) {
				secondBean.setEditFlg(true);
				for (CPResultBean thridBean : secondBean.getSubResultList()) {
					thridBean.setEditFlg(true);
				}
			}
		}
		mCPOptionList = cpOptionList;
		reset(mType);
		mRootView.findViewById(R.id.save_btn).setVisibility(View.VISIBLE);
		mRootView.findViewById(R.id.save_btn).setOnClickListener(this);
	}

	/**
	 * 切换类别
	 * @param type 类别序号（从1开始）
	 */
	public void reset(int type) {
		mType = type;
		if (mCPOptionList == null || mCPList.size() < type) {
			return;
		}
		mSecondLevelView.setResult(mCPList.get(type - 1), this, mCPOptionList);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.save_btn) {
			save(false);
		} else if (v.getId() == R.id.picView) {
			mThreeCPBean = (CPResultBean) v.getTag();
			if (v instanceof ImageView) {
				mTargetView = (ImageView) v;
			}
			showDialog();
		} else {
			super.onClick(v);
		}
	}

	/**
	 * exitFlg: cancelling the dialog also closes the screen; with nothing entered it just closes.
	 */
	public void save(final boolean exitFlg) {
		boolean changeFlg = false;
		mUpPicList = new ArrayList<String>();
		mPicCPMap = new HashMap<String, CPResultBean>();
		for (CPResultBean firstBean : mCPList) {
			for (CPResultBean secondBean : firstBean.getSubResultList()) {
				for (CPResultBean threeBean : secondBean.getSubResultList()) {
					if (!Utils.isEmpty(threeBean.getLocalPicUrl())) {
						mUpPicList.add(threeBean.getLocalPicUrl());
						mPicCPMap.put(threeBean.getLocalPicUrl(), threeBean);
						changeFlg = true;
					}
					if (threeBean.isChangeFlg()) {
						changeFlg = true;
					}
				}
			}
		}
		if (changeFlg) {
			new AlertDialog.Builder(getActivity()).setMessage("是否保存成长记录内容?").setPositiveButton("保 存", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					uploadPic(0);
				}
			}).setNegativeButton("取 消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (exitFlg) {
						getActivity().finish();
					}
				}
			}).show();
		} else {
			getActivity().finish();
		}
	}

	/**
	 * Uploads the pictures one at a time, then submits; a failed upload stops it.
	 */
	private void uploadPic(final int pos) {
		if (pos < mUpPicList.size()) {
			show("上传图片", "正在上传第" + (pos + 1) + "张图片");
			UploadPicTask.getInstance().uploadPic(getActivity(), mUpPicList.get(pos), new UploadPicTask.IUploadPicCallback() {
				@Override
				public void handlePic(String picUrl) {
					mPicCPMap.get(mUpPicList.get(pos)).setPicUrl(picUrl);
					mPicCPMap.get(mUpPicList.get(pos)).setLocalPicUrl("");
					uploadPic(pos + 1);
				}

				@Override
				public void handleError(int type) {
					MessageUtil.showShortToast(getActivity(), "上传图片失败");
					hidden();
				}
			});
		} else {
			submit();
		}
	}

	private void submit() {
		show("成长记录保存", "保存提交中...");
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().crtStudentCPUri());
		builder.addPostParam("classId", mClassId);
		if (mTeacherInfo != null) {
			builder.addPostParam("issueTId", mTeacherInfo.getId());
		} else {
			builder.addPostParam("issueUId", mUserInfo.getId());
		}
		builder.addPostParam("childId", mChildId);
		builder.addPostParam("resultInfo", new Gson().toJson(mCPList));
		mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create());
		mCallback.setBackType(StudentCPModel.class);
		builder.setCallback(mCallback)
				.setType(0)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	private JsonCallback mCallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			hidden();
			if (entity instanceof StudentCPModel) {
				StudentCPModel model = (StudentCPModel) entity;
				if (model.code == 1 && model.result != null && model.result.obj != null) {
					// The first step, the child grid and the history list all listen for this.
					Intent intent = new Intent(getString(R.string.add_student_cp_action));
					intent.putExtra("arg_id", mClassId);
					intent.putExtra("arg_child_id", mChildId);
					intent.putExtra("arg_student_cp_id", model.result.obj.getId());
					getActivity().sendBroadcast(intent);
					MessageUtil.showShortToast(getActivity(), "保存成长记录成功");
					getActivity().finish();
					return;
				}
				if (!Utils.isEmpty(model.message)) {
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
		if (mTargetView != null) {
			mThreeCPBean.setLocalPicUrl(filePath);
			Bitmap bm = CPParamMap.getInstance().getBitmap(filePath);
			if (bm == null) {
				try {
					bm = Bimp.revitionImageSize(filePath);
					CPParamMap.getInstance().putBitmap(filePath, bm);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bm != null) {
				mTargetView.setImageBitmap(bm);
				mTargetView.setLongClickable(true);
			}
		}
	}
}
