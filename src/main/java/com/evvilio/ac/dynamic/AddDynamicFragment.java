/*
 * Lets a teacher or parent post a new dynamic with text and pictures for one class. issueOper,
 * called from the activity's right menu, refuses empty text and otherwise hands over to the
 * inherited picOper. The overridden doSendOper takes a morepicurl string and posts it with the
 * class id, the content and the poster id. On success the new dynamic is broadcast locally with
 * its class id, and the activity finishes.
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
import com.evvilio.model.dynamic.DynamicModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

public class AddDynamicFragment extends MyMultiPicFragment {

	private Integer mClassId, mChildId;
	private EditText mContentView;
	public static Fragment newInstance(Bundle args) {
		AddDynamicFragment framgent = new AddDynamicFragment();
		framgent.setArguments(args);
		return framgent;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (getArguments() != null) {
			// Bundle.getInt yields 0 when a key is absent, so a missing id is sent as 0.
			mClassId = getArguments().getInt("arg_id");
			mChildId = getArguments().getInt("arg_child_id");
		}
		// content_view is looked up in the view returned by super.onCreateView, so that layout
		// must contain it.
		mContentView = (EditText) rootView.findViewById(R.id.content_view);
		return rootView;
	}

	public void issueOper() {
		if (Utils.isEmpty(mContentView.getText().toString()))
			MessageUtil.showShortToast(getActivity(), "请输入动态内容");
		else
			picOper();
	}

	@Override
	public void doSendOper(String morepicurl) {
		show("发布动态", "发布动态提交中...");
		mCallback.setBackType(DynamicModel.class);
		// Response dates are parsed with the MM-dd HH:mm pattern, which carries no year.
		mCallback.setGson(new GsonBuilder().setDateFormat("MM-dd HH:mm").create());
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getCrtDynamicUri());
		// A teacher posts under tid; anyone else posts with the child id as cid.
		if (mTeacherInfo != null)
			builder.addPostParam("tid", mTeacherInfo.getId());
		else
			builder.addPostParam("cid", mChildId);
		builder.addPostParam("classids", mClassId);
		builder.addPostParam("content", mContentView.getText().toString());
		builder.addPostParam("morepicurl", morepicurl);
		builder.setCallback(mCallback).setType(0).executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	private JsonCallback mCallback = new JsonCallback() {
		// Shared fallback text for a result of the wrong type, an empty server message and a
		// thrown exception.
		private String errorMsg = "发布动态失败";
		@Override
		public void callback(Object entity) {
			hidden();
			if (entity instanceof DynamicModel) {
				DynamicModel model = (DynamicModel) entity;
				if (model.code == 1) {
					MessageUtil.showShortToast(getActivity(), "发布动态成功");
					// Receivers registered for add_dyanmic_action get the class id and the new
					// dynamic bean.
					Intent data = new Intent(getString(R.string.add_dyanmic_action));
					data.putExtra("arg_id", mClassId);
					data.putExtra("arg_bean", model.result.dynamicinfo);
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

	@Override
	public int getLayoutResId() {
		return R.layout.fragment_new_add_dynamic;
	}
}
