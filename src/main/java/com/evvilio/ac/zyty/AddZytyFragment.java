/*
 * Lets the user fill in six results for a new record and posts them as JSON to the create
 * endpoint. init builds six blank ResultBeans with types 1 to 6 before findViews binds each one to
 * its ZytyResultView, so init must run first. save checks for changes and asks for confirmation in
 * a dialog, and doSaveOper rejects a form with nothing selected before sending the request. On
 * success mCallback broadcasts the new record id and closes the activity.
 */
package com.evvilio.ac.zyty;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.zyty.ResultBean;
import com.evvilio.model.zyty.ZytyModel;
import com.evvilio.ui.ZytyResultView;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

public class AddZytyFragment extends MyBaseFragment implements android.view.View.OnClickListener {

	private ArrayList<ResultBean> mResultList;
	
	private Integer mClassId;
	
	private Integer mChildId;
	
    /**
     * Hides the progress dialog shown by doSaveOper. Only a code of 1 with a non-null result
     * object counts as success. A server message is shown as it is, and any other outcome falls
     * through to the generic failure toast.
     */
    private JsonCallback mCallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			hidden();
			if(entity instanceof ZytyModel) {
				ZytyModel model = (ZytyModel) entity;
				if(model.code == 1 && model.result != null && model.result.obj != null) {
					// Broadcasts the class, child and new record id under the add_zyty_action
					// string so listeners can refresh before this activity finishes.
					Intent intent = new Intent(getString(R.string.add_zyty_action));
					intent.putExtra("arg_id", mClassId);
					intent.putExtra("arg_child_id", mChildId);
					intent.putExtra("arg_zyty_id", model.result.obj.getId());
					getActivity().sendBroadcast(intent);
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
        AddZytyFragment fr = new AddZytyFragment();
        fr.setArguments(args);
        return fr;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(getArguments() != null) {
			// getInt returns 0 when a key is absent, so missing ids are posted as 0.
			mClassId = getArguments().getInt("arg_id");
			mChildId = getArguments().getInt("arg_child_id");
		}
		View rootView = inflater.inflate(R.layout.fragment_add_zyty, container, false);
        init();
        findViews(rootView);
        return rootView;
	}
	
	/**
	 * Indexes 0 to 5 rely on init having created exactly six beans, and every view gets true as
	 * the second setResult argument.
	 */
	private void findViews(View rootView) {
		((ZytyResultView)rootView.findViewById(R.id.view1)).setResult(mResultList.get(0), true);
		((ZytyResultView)rootView.findViewById(R.id.view2)).setResult(mResultList.get(1), true);
		((ZytyResultView)rootView.findViewById(R.id.view3)).setResult(mResultList.get(2), true);
		((ZytyResultView)rootView.findViewById(R.id.view4)).setResult(mResultList.get(3), true);
		((ZytyResultView)rootView.findViewById(R.id.view5)).setResult(mResultList.get(4), true);
		((ZytyResultView)rootView.findViewById(R.id.view6)).setResult(mResultList.get(5), true);
		rootView.findViewById(R.id.save_btn).setOnClickListener(this);
	}
	
	private void init() {
		mResultList = new ArrayList<ResultBean>();
		// Types run 1 through 6, matching view1 to view6 in order.
		for(int i = 1; i <= 6; i++) {
			ResultBean bean = new ResultBean();
			bean.setType(i);
			mResultList.add(bean);
		}
	}

	/**
	 * exitFlg only matters when the user cancels the dialog: true closes the activity, while false
	 * keeps the form open. With no changes the activity finishes either way.
	 */
	public void save(boolean exitFlg) {
		boolean changeFlg = false;
		for(ResultBean bean : mResultList) {
			// The old and current result types are compared by their toString text.
			if(!bean.getOldResultType().toString().equals(bean.getResultType().toString())) {
				changeFlg = true;
				break;
			}
		}
		if(changeFlg) {
			// Choosing save starts doSaveOper, and the activity finishes only after a successful
			// response.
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
	}
	
	private void doSaveOper() {
		boolean selectedFlg = false;
		for(ResultBean bean : mResultList) {
			// A result type of 0 counts as unselected, so at least one of the six must be non-zero
			// before anything is sent.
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
		// Unlike the edit screen, this reads mTeacherInfo without a null check, both for the
		// builder and for issueTId.
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getCrtZytyUri(), mTeacherInfo.getIsComm());
		builder.addPostParam("classId", mClassId);
		builder.addPostParam("issueTId", mTeacherInfo.getId());
		builder.addPostParam("childId", mChildId);
		Gson gson = new Gson();
		// The whole list of six beans is serialized with a default Gson, while the response is
		// parsed with the dated Gson set just below.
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
