/*
 * Collects a consultation text and contact details, checks that both are filled in, and posts them
 * to the consultation endpoint. A press on send_view runs doSend, which shows a progress dialog
 * and starts an HTTP task whose callback hides that dialog on every outcome. A response code of 1
 * thanks the user and closes the activity; any other result keeps the screen open and shows a
 * toast.
 */
package com.evvilio.ac.consultation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.BasicDataModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

public class ConsultationFragment extends MyBaseFragment implements View.OnClickListener {

	private EditText mContentView,mContactView;

	public static ConsultationFragment newInstance() {
		return new ConsultationFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_consultation, container, false);
		rootView.findViewById(R.id.send_view).setOnClickListener(this);
		mContentView = (EditText) rootView.findViewById(R.id.content_view);
		mContactView = (EditText) rootView.findViewById(R.id.contact_view);
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_view:
			doSend();
			break;
		}
	}

	private void doSend() {
		// TextUtils.isEmpty only checks for null or zero length, so text made of spaces passes;
		// content is checked before contact, so only the first missing field is reported.
		if (TextUtils.isEmpty(mContentView.getText().toString())) {
			MessageUtil.showShortToast(getActivity(), R.string.sugg_content_null);
		} else if(TextUtils.isEmpty(mContactView.getText().toString())){
			MessageUtil.showShortToast(getActivity(), R.string.sugg_contact_null);
		}else {
			show("", "提交中...");
			// The back type is set before each request so the callback receives the response
			// parsed as BasicDataModel.
			mCallback.setBackType(BasicDataModel.class);
			HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getIssueConsultation());
			builder.addPostParam("content", mContentView.getText().toString());
			// The contact field is sent under the mobile key.
			builder.addPostParam("mobile", mContactView.getText().toString());
			builder.setType(0).setCallback(mCallback).executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
		}
	}
	private JsonCallback mCallback = new JsonCallback() {

		@Override
		public void callback(Object entity) {
			hidden();
			if (entity instanceof BasicDataModel) {
				BasicDataModel model = (BasicDataModel) entity;
				if (model.code == 1) {
					MessageUtil.showShortToast(getActivity(), "感谢您的咨询，我们会尽快处理");
					getActivity().finish();
				} else {
					// The server message is shown when present; the fallback text covers an empty
					// message.
					String msg = model.message;
					if (TextUtils.isEmpty(msg)) {
						msg = "咨询发送失败,请重试";
					}
					MessageUtil.showShortToast(getActivity(), msg);
				}
			} else {
				MessageUtil.showShortToast(getActivity(), "咨询发送失败,请重试");
			}
		}

		@Override
		public void onHasAnyException(Throwable e) {
			hidden();
			MessageUtil.showShortToast(getActivity(), "咨询发送失败,请重试");
		}
	};
}
