/*
 * Sends a text-and-picture reply to one dynamic in a class. The ids come from the fragment
 * arguments. issueOper refuses empty text and otherwise calls the inherited picOper. The
 * overridden doSendOper posts the reply with the poster id, the dynamic id, the picture string and
 * the class id. A successful reply is broadcast locally with the reply bean and both ids before
 * the activity closes; failures only show a toast.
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
import com.evvilio.model.dynamic.DynamicBackModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

public class BackDynamicFragment extends MyMultiPicFragment {

	private Integer mDynamicId, mClassId, mChildId;
	private EditText mContentView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The ids are read before super.onCreateView; Bundle.getInt gives 0 for any absent key.
		if (getArguments() != null) {
			mDynamicId = getArguments().getInt("arg_dynamic_id");
			mClassId = getArguments().getInt("arg_id");
			mChildId = getArguments().getInt("arg_child_id");
		}
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		// The view from super.onCreateView must contain content_view.
		mContentView = (EditText) rootView.findViewById(R.id.content_view);
		return rootView;
	}

	public void issueOper() {
		if (Utils.isEmpty(mContentView.getText().toString()))
			MessageUtil.showShortToast(getActivity(), "请输入内容");
		else
			picOper();
	}

	@Override
	public void doSendOper(String picUrl) {
		show("回复", "回复提交中...");
		mCallback.setBackType(DynamicBackModel.class);
		// Dates in the reply are parsed as MM-dd HH:mm, without a year.
		mCallback.setGson(new GsonBuilder().setDateFormat("MM-dd HH:mm").create());
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getBackDynamicUri());
		// Unlike posting a dynamic, a user is checked first and sent as cid with the child id; a
		// teacher is sent as tid; with neither set, no poster id is added.
		if (mUserInfo != null)
			builder.addPostParam("cid", mChildId);
		else if (mTeacherInfo != null)
			builder.addPostParam("tid", mTeacherInfo.getId());
		builder.addPostParam("dynamicId", mDynamicId);
		builder.addPostParam("content", mContentView.getText().toString());
		builder.addPostParam("morepicurl", picUrl);
		builder.addPostParam("classids", mClassId);
		builder.setCallback(mCallback).setType(0).executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	private JsonCallback mCallback = new JsonCallback() {
		// Fallback toast for a non-DynamicBackModel result, an empty server message and an
		// exception.
		private String errorMsg = "回复失败";
		@Override
		public void callback(Object entity) {
			hidden();
			if (entity instanceof DynamicBackModel) {
				DynamicBackModel model = (DynamicBackModel) entity;
				if (model.code == 1) {
					MessageUtil.showShortToast(getActivity(), "回复成功");
					// Listeners on back_dynamic_action receive the reply bean with its class and
					// dynamic ids.
					Intent data = new Intent(getString(R.string.back_dynamic_action));
					data.putExtra("arg_bean", model.result.backinfo);
					data.putExtra("arg_id", mClassId);
					data.putExtra("arg_dynamic_id", mDynamicId);
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(data);
					getActivity().finish();
				} else {
					String msg = model.message;
					if (TextUtils.isEmpty(msg))
						msg = errorMsg;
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

	public static Fragment newInstance(Bundle args) {
		BackDynamicFragment framgent = new BackDynamicFragment();
		framgent.setArguments(args);
		return framgent;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_new_back_dynamic;
	}
}
