/*
 * Edits an existing post. The bean from the arguments fills the text field and the picture host.
 * issueOper checks the text and then hands over to picOper from the base class. doSendOper
 * receives the picture URL string and posts the update. On success, mCallback broadcasts the bean
 * returned by the server with the edit action, so DynamicListFragment replaces its copy, and then
 * closes the activity.
 */
package com.evvilio.ac.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyMultiPicFragment;
import com.evvilio.R;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.dynamic.DynamicBean;
import com.evvilio.model.dynamic.DynamicModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

/**
 * 修改动态页面
 */
public class EditDynamicFragment extends MyMultiPicFragment {
    private EditText mContentView;
    private DynamicBean mDetailBean;
    private Integer mChildId;

    public static Fragment newInstance(Bundle args) {
	EditDynamicFragment framgent = new EditDynamicFragment();
	framgent.setArguments(args);
	return framgent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View view = super.onCreateView(inflater, container, savedInstanceState);
	mContentView = (EditText) view.findViewById(R.id.content_view);
	return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	if (getArguments() != null) {
	    // These are the extras written by EditDynamicActivity.startAc, passed through unchanged.
	    mDetailBean = (DynamicBean) getArguments().getSerializable("arg_bean");
	    mChildId = getArguments().getInt("arg_child_id");
	}
	// This runs after onCreateView, so mContentView is already bound. It needs the "arg_bean"
	// argument.
	mContentView.setText(mDetailBean.getContent());
	setHostPic(mDetailBean.getMorepicurl());
    }

    public void issueOper() {
	// Empty text stops here with a toast; nothing is uploaded or sent.
	if (Utils.isEmpty(mContentView.getText().toString())) {
	    MessageUtil.showShortToast(getActivity(), "请输入动态内容");
	} else {
	    picOper();
	}
    }

    @Override
    public void doSendOper(String morepicurl) {
	show("保存", "保存提交中...");
	mCallback.setBackType(DynamicModel.class);
	// Dates in the reply use the same yearless pattern as the list request.
	mCallback.setGson(new GsonBuilder().setDateFormat("MM-dd HH:mm").create());
	HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getUptDynamicUri());
	builder.addPostParam("dynamicId", mDetailBean.getId());
	// Teachers are identified by their own id, anyone else by the child id from the arguments.
	if (mTeacherInfo != null) {
	    builder.addPostParam("tid", mTeacherInfo.getId());
	} else {
	    builder.addPostParam("cid", mChildId);
	}
	builder.addPostParam("content", mContentView.getText().toString());
	builder.addPostParam("morepicurl", morepicurl);
	builder.setCallback(mCallback).setType(0)
		.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
    }

    private JsonCallback mCallback = new JsonCallback() {
	// Fallback text for non-success replies without a message, unexpected reply types and
	// exceptions.
	private String errorMsg = "保存失败";

	@Override
	public void callback(Object entity) {
	    // Closes the progress shown by doSendOper before any outcome is reported.
	    hidden();
	    if (entity instanceof DynamicModel) {
		DynamicModel model = (DynamicModel) entity;
		if (model.code == 1) {
		    MessageUtil.showShortToast(getActivity(), "保存成功");
		    Intent data = new Intent("com.evvilio.action.EditDynamicAction");
		    // The list receiver matches this bean by id alone, since no class id is sent.
		    data.putExtra("arg_bean", model.result.dynamicinfo);
		    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(data);
		    // The screen closes only after a successful save; on failure the user stays to retry.
		    getActivity().finish();
		} else {
		    String msg = model.message;
		    if (TextUtils.isEmpty(msg)) {
			msg = errorMsg;
		    }
		    MessageUtil.showShortToast(getActivity(), msg);
		}
	    } else {
		MessageUtil.showShortToast(getActivity(), errorMsg);
	    }
	}

	@Override
	public void onHasAnyException(Throwable e) {
	    hidden();
	    MessageUtil.showShortToast(getActivity(), errorMsg);
	}
    };

    @Override
    public int getLayoutResId() {
	return R.layout.fragment_new_add_dynamic;
    }
}
