/*
 * Loads the school's profile when the view is created, and again on each retry from the
 * LoadingLayout. mCallback either shows a failure text, preferring the server's message, or fills
 * in the icon, name, address, phone and intro. On success it also uses the name as the activity
 * title and hands the joined picture URLs to MultiPicView. getSchoolInfo sets the reply type on
 * the shared mCallback before every request.
 */
package com.evvilio.ac.school;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.Utils;
import com.caltavik.framework.widget.AsyncImageView;
import com.evvilio.MyBaseFragment;
import com.evvilio.MyBaseFragmentActivity;
import com.evvilio.R;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.school.SchoolInfoBean;
import com.evvilio.model.school.SchoolInfoModel;
import com.evvilio.model.school.SchoolPicBean;
import com.evvilio.ui.LoadingLayout;
import com.evvilio.ui.MultiPicView;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

public class MySchoolFragment extends MyBaseFragment {
	private LoadingLayout mLoadingLayout;
	private AsyncImageView mIconView;
	private TextView mNameView, mAddressView, mTelView, mContentView;
	private MultiPicView mMultiPicView;

	public static Fragment newInstance(Bundle args) {
		Fragment fr = new MySchoolFragment();
		fr.setArguments(args);
		return fr;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_school, container, false);
		mLoadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
		mLoadingLayout.setOnRefreshLoadingListener(new LoadingLayout.OnRefreshLoadingListener() {
			@Override
			public void onRefreshLoadingListener() {
				getSchoolInfo();
			}
		});
		mIconView = (AsyncImageView) rootView.findViewById(R.id.icon_view);
		mNameView = (TextView) rootView.findViewById(R.id.name_view);
		mAddressView = (TextView) rootView.findViewById(R.id.address_view);
		mTelView = (TextView) rootView.findViewById(R.id.tel_view);
		mContentView = (TextView) rootView.findViewById(R.id.content_view);
		mMultiPicView = (MultiPicView) rootView.findViewById(R.id.multi_pic_view);
		getSchoolInfo();
		return rootView;
	}

	private void getSchoolInfo() {
		// The loading state is restarted on every call, so a retry after failure hides the error
		// first.
		mLoadingLayout.onLoadingStart();
		// Sets the class the reply is parsed into, which the callback then checks with instanceof.
		mCallback.setBackType(SchoolInfoModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getSchoolInfoUri());
		// 游客没有老师信息，只按园所编号(公共参数idnum)查询
		if (mTeacherInfo != null) {
			builder.addPostParam("tid", mTeacherInfo.getId());
		}
		builder.setType(0).setCallback(mCallback)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	private JsonCallback mCallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			SchoolInfoModel model = entity instanceof SchoolInfoModel ? (SchoolInfoModel) entity : null;
			// Only code 1 with a schoolinfo counts as success; any other case, including a reply
			// of another type, shows the failure state.
			if (model == null || model.code != 1 || model.result == null || model.result.schoolinfo == null) {
				mLoadingLayout.onLoadingFail();
				// The server's message is shown when present; otherwise a generic retry text is
				// used.
				mLoadingLayout.setErrorText(model == null || Utils.isEmpty(model.message) ? "获取学校信息失败，点击重试" : model.message);
				return;
			}
			mLoadingLayout.onLoadingSuccess();
			SchoolInfoBean bean = model.result.schoolinfo;
			// The title is replaced only when the name is non-empty.
			if (!Utils.isEmpty(bean.getName())) {
				((MyBaseFragmentActivity) getActivity()).setCenterTitle(bean.getName());
			}
			mIconView.setUrl(bean.getIconUrl());
			mNameView.setText(bean.getName());
			// A null address or phone leaves only the label instead of printing "null".
			mAddressView.setText("地址：" + (bean.getAddress() == null ? "" : bean.getAddress()));
			mTelView.setText("电话：" + (bean.getTel() == null ? "" : bean.getTel()));
			mContentView.setText(bean.getContent());
			StringBuilder pics = new StringBuilder();
			if (model.result.piclist != null) {
				for (SchoolPicBean pic : model.result.piclist) {
					// Example: URLs a and b give "a|b", with "|" only between entries; with no
					// piclist the view is refreshed with an empty string.
					pics.append(pics.length() > 0 ? "|" : "").append(pic.getPicUrl());
				}
			}
			mMultiPicView.refresh(pics.toString());
		}

		@Override
		public void onHasAnyException(Throwable e) {
			mLoadingLayout.onLoadingFail();
			// Any request exception shows the same retry text, so tapping the layout calls
			// getSchoolInfo again.
			mLoadingLayout.setErrorText("获取学校信息失败，点击重试");
		}
	};
}
