/*
 * Loads an existing record by id, fills six ZytyResultViews from its JSON result list, and lets
 * the user update it only while it stays editable. getData requests the detail, and mInitCallback
 * parses resultInfo, records each bean's starting result type and decides whether the record is
 * editable. init then binds the views and shows the save button. save and doSaveOper follow the
 * add screen but post to the update endpoint with the record id, and mCallback closes the activity
 * once the update succeeds.
 */
package com.evvilio.ac.zyty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.zyty.ResultBean;
import com.evvilio.model.zyty.ZytyModel;
import com.evvilio.ui.LoadingLayout;
import com.evvilio.ui.ZytyResultView;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;
import java.util.Date;

/**
 * Loads one record, shows its six results, and allows saving only when mEditFlg stays true.
 */
public class EditZytyFragment extends MyBaseFragment implements android.view.View.OnClickListener {

	/**
	 * Starts true and is cleared when the record's day is not today or when there is no teacher
	 * info. Nothing sets it back to true, not even a reload.
	 */
	private boolean mEditFlg = true;
	
	private ArrayList<ResultBean> mResultList;
	
	private Integer mClassId;
	
	private Integer mChildId;
	
	private Integer mZytyId;
	
	/**
	 * Kept so the load callback, which runs later, can bind views through init.
	 */
	private View mRootView;
	
	private LoadingLayout mLoadingLayout;
	
	private View mParentView;
	
    private JsonCallback mInitCallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			// The loading state is hidden and the content shown before the payload is checked; an
			// unusable payload sets the fail state again below.
			mLoadingLayout.onLoadingSuccess();
			mParentView.setVisibility(View.VISIBLE);
			if(entity instanceof ZytyModel) {
				ZytyModel model = (ZytyModel) entity;
				// Any positive code is accepted here, while the save callback requires exactly 1.
				// A positive code without a result object falls through to the generic failure
				// toast.
				if(model.code > 0) {
					if(model.result != null && model.result.obj != null) {
						String info = model.result.obj.getResultInfo();
						Gson gson = new Gson();
						// resultInfo holds the beans as a JSON array, and init later reads indexes
						// 0 to 5 directly.
						mResultList = gson.fromJson(info, new TypeToken<ArrayList<ResultBean>>(){}.getType());
						// Compares today's date, formatted as yyyy-MM-dd, with the record's
						// dayVal, so a record from any other day becomes read-only.
						if(!Utils.dateToString(new Date(), "yyyy-MM-dd").equals(model.result.obj.getDayVal())) {
							mEditFlg = false;
						}
						for(ResultBean bean : mResultList) {
							bean.setEditFlg(mEditFlg);
							// Copying each current type into the old type here is what lets save
							// detect edits later.
							bean.setOldResultType(bean.getResultType());
						}
						init(mRootView);
						return;
					}
				} else {
					// A non-positive code with no message goes on to the generic failure toast
					// below.
					if(!Utils.isEmpty(model.message)) {
						MessageUtil.showShortToast(getActivity(), model.message);
						mLoadingLayout.onLoadingFail();
						return;
					}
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
	
    private JsonCallback mCallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			hidden();
			if(entity instanceof ZytyModel) {
				ZytyModel model = (ZytyModel) entity;
				// Success needs code 1 and a result object; unlike the add screen, no broadcast is
				// sent.
				if(model.code == 1 && model.result != null && model.result.obj != null) {
					MessageUtil.showShortToast(getActivity(), "保存在园体验成功");
					getActivity().finish();
					return;
				} else if(!Utils.isEmpty(model.message)) {
					MessageUtil.showShortToast(getActivity(), model.message);
					return;
				}
			}
			MessageUtil.showShortToast(getActivity(), "保存在园体验失败");
		}

		@Override
		public void onHasAnyException(Throwable e) {
			hidden();
			MessageUtil.showShortToast(getActivity(), "保存在园体验失败");
		}
    };
    
    public static Fragment newInstance(Bundle args) {
        EditZytyFragment fr = new EditZytyFragment();
        fr.setArguments(args);
        return fr;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(getArguments() != null) {
			mClassId = getArguments().getInt("arg_id");
			mChildId = getArguments().getInt("arg_child_id");
			// getInt yields 0 for absent keys, so a missing record id is requested as 0.
			mZytyId = getArguments().getInt("arg_zyty_id");
		}
		mRootView = inflater.inflate(R.layout.fragment_edit_zyty, container, false);
		mLoadingLayout = (LoadingLayout) mRootView.findViewById(R.id.loading_layout);
		mParentView = mRootView.findViewById(R.id.parentView);
		// The retry action reruns getData, which repeats the whole load.
		mLoadingLayout.setOnRefreshLoadingListener(new LoadingLayout.OnRefreshLoadingListener() {
				@Override
				public void onRefreshLoadingListener() {
					getData();
				}
			});
		getData();
		return mRootView;
	}
	
	private void getData(){
		mLoadingLayout.onLoadingStart();
    	mInitCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create());
    	mInitCallback.setBackType(ZytyModel.class);
    	HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getZytyDetailUri());
    	builder.addPostParam("classId", mClassId);
    	// issueTId is sent only when teacher info exists; the detail request is made without it
    	// otherwise.
    	if(mTeacherInfo != null) {
    		builder.addPostParam("issueTId", mTeacherInfo.getId());
    	}
    	builder.addPostParam("id", mZytyId);
    	builder.setCallback(mInitCallback).setType(0).executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}
	
	/**
	 * Each view gets true as the second setResult argument only when teacher info is present.
	 */
	private void init(View rootView) {
		((ZytyResultView)rootView.findViewById(R.id.view1)).setResult(mResultList.get(0), mTeacherInfo != null);
		((ZytyResultView)rootView.findViewById(R.id.view2)).setResult(mResultList.get(1), mTeacherInfo != null);
		((ZytyResultView)rootView.findViewById(R.id.view3)).setResult(mResultList.get(2), mTeacherInfo != null);
		((ZytyResultView)rootView.findViewById(R.id.view4)).setResult(mResultList.get(3), mTeacherInfo != null);
		((ZytyResultView)rootView.findViewById(R.id.view5)).setResult(mResultList.get(4), mTeacherInfo != null);
		((ZytyResultView)rootView.findViewById(R.id.view6)).setResult(mResultList.get(5), mTeacherInfo != null);
		// Without teacher info, editing is turned off, so the save button is neither shown nor
		// wired.
		if(mTeacherInfo == null) {
			mEditFlg = false;
		}
		// The save button is made visible and wired only for editable records; otherwise it keeps
		// the visibility set by the layout.
		if(mEditFlg) {
			rootView.findViewById(R.id.save_btn).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.save_btn).setOnClickListener(this);
		}
	}
	
	public void save(boolean exitFlg) {
		// Read-only records, and a record whose detail has not loaded, close at once without
		// prompting.
		if(mEditFlg && mResultList != null) {
			boolean changeFlg = false;
			for(ResultBean bean : mResultList) {
				// Compares each bean's current type with the type recorded at load time.
				if(bean.getOldResultType() != bean.getResultType()) {
					changeFlg = true;
					break;
				}
			}
			if(changeFlg) {
				new AlertDialog.Builder(getActivity()).setMessage("是否保存在园体验内容?").setPositiveButton("保 存", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						doSaveOper();
					}
				}).setNegativeButton("取 消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(exitFlg) {
							getActivity().finish();
						}
					}
				}).show();
			} else {
				getActivity().finish();
			}
		} else {
			getActivity().finish();
		}
	}
	
	private void doSaveOper() {
		boolean selectedFlg = false;
		for(ResultBean bean : mResultList) {
			// 0 marks an unselected result, so an update with all six unselected is refused before
			// any request is made.
			if(bean.getResultType() != 0) {
				selectedFlg = true;
				break;
			}
		}
		if(!selectedFlg) {
			MessageUtil.showShortToast(getActivity(), "您还没有做任何的选择");
			return;
		}
		show("在园体验保存", "保存提交中...");
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getUptZytyUri());
		builder.addPostParam("classId", mClassId);
		if(mTeacherInfo != null) {
			builder.addPostParam("issueTId", mTeacherInfo.getId());
		}
		builder.addPostParam("childId", mChildId);
		// Sends the record id taken from the arguments alongside the edited list.
		builder.addPostParam("id", mZytyId);
		Gson gson = new Gson();
		builder.addPostParam("resultInfo", gson.toJson(mResultList));
    	mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create());
    	mCallback.setBackType(ZytyModel.class);
    	builder.setCallback(mCallback).setType(0).executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.save_btn:
			save(false);
			break;
		}
	}
}
