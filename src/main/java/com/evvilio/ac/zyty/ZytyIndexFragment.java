/*
 * Shows a grid of the children in one class, fetched for that class and the current teacher, and
 * routes a tap according to each child's state. onCreateView reads the class id, registers a
 * receiver for the add_zyty_action broadcast, builds the views and starts the request. mCallback
 * turns a successful response into a ZytyAdapter over mChildList. When a broadcast names this
 * class, the matching child's zytyId is set and the grid is redrawn, so that cell switches to the
 * has-record marker. The receiver is unregistered in onDestroy.
 */
package com.evvilio.ac.zyty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.child.ChildBean;
import com.evvilio.model.child.ChildListModel;
import com.evvilio.ui.LoadingLayout;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

public class ZytyIndexFragment extends MyBaseFragment {

	public static Fragment newInstance(Context context, Integer classid) {
		ZytyIndexFragment fr = new ZytyIndexFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("arg_id", classid);
		fr.setArguments(bundle);
		return fr;
	}

	private Integer mClassId;
	private GridView mGridView;
	private LoadingLayout mLoadingLayout;
	private BaseAdapter mGridAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			// A missing arg_id reads as 0, because getInt falls back to 0.
			mClassId = getArguments().getInt("arg_id");
		}
		IntentFilter filter = new IntentFilter(
				getString(R.string.add_zyty_action));
		// Paired with unregisterReceiver in onDestroy, so the fragment receives broadcasts for as
		// long as it exists.
		this.getActivity().registerReceiver(mReceiver, filter);

		View rootView = inflater.inflate(R.layout.fragment_zyty_index,
				container, false);
		findViews(rootView);
		getData();
		return rootView;
	}

	private void findViews(View rootView) {
		mGridView = (GridView) rootView.findViewById(R.id.gridView);
		mLoadingLayout = (LoadingLayout) rootView
				.findViewById(R.id.loading_layout);
		mLoadingLayout
				.setOnRefreshLoadingListener(new LoadingLayout.OnRefreshLoadingListener() {

					@Override
					public void onRefreshLoadingListener() {
						getData();
					}
				});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// mChildList is the same list the adapter displays, so the grid position indexes
				// the tapped child.
				ChildBean childBean = mChildList.get(position);

				// A positive zytyId opens that child's existing record for editing. Otherwise a
				// positive addFlg lets a record be added, and in every other case a toast says the
				// child has not yet checked in for attendance.
				if (childBean.getZytyId() != null && childBean.getZytyId() > 0) {
					EditZytyActivity.startAc(getActivity(), mClassId,
							childBean.getId(), childBean.getName(),
							childBean.getZytyId());
				} else {
					if (childBean.getAddFlg() != null
							&& childBean.getAddFlg() > 0) {

						AddZytyActivity.startAc(getActivity(), mClassId,
								childBean.getId(), childBean.getName());
					} else {
						MessageUtil.showShortToast(getActivity(),
								"小孩还未考勤签到,不能够操作在园体验功能");
					}
				}

			}
		});

	}

	private void getData() {
		// Also called by the loading layout's retry action. mTeacherInfo must be non-null here,
		// because its id is read without a check.
		mLoadingLayout.onLoadingStart();
		mCallback.setBackType(ChildListModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant
				.newInstance().getZytyChildListUri());
		builder.addPostParam("classId", mClassId);
		builder.addPostParam("issueTId", mTeacherInfo.getId());
		builder.setCallback(mCallback).setType(0).executeOnExecutor(
				getActivity().getApplicationContext(),
				ApplicationUtil.getExecutor(getActivity()));
	}

	private JsonCallback mCallback = new JsonCallback() {

		@Override
		public void onHasAnyException(Throwable e) {
			mLoadingLayout.onLoadingFail();
			MessageUtil.showShortToast(getActivity(), "获取学生列表失败");
		}

		@Override
		public void callback(Object entity) {

			// Success is shown before the entity is examined, and each failure path below switches
			// the layout back to failed.
			mLoadingLayout.onLoadingSuccess();
			mGridView.setVisibility(View.VISIBLE);
			if (entity instanceof ChildListModel) {
				ChildListModel model = (ChildListModel) entity;
				// A positive code with a child list shows the grid. A non-positive code with a
				// message toasts that message. Every other case, including a positive code with no
				// list or a non-positive code with an empty message, falls through to the generic
				// failure below.
				if (model.code > 0) {
					if (model.result != null && model.result.childlist != null) {
						setViews(model.result.childlist);
						return;
					}
				} else if (!Utils.isEmpty(model.message)) {
					MessageUtil.showShortToast(getActivity(), model.message);
					mLoadingLayout.onLoadingFail();
					return;
				}
			}

			mLoadingLayout.onLoadingFail();
			MessageUtil.showShortToast(getActivity(), "获取学生列表失败");
		}
	};

	private ArrayList<ChildBean> mChildList = new ArrayList<ChildBean>();

	private void setViews(ArrayList<ChildBean> childList) {
		mChildList = childList;
		// Each successful load builds a fresh adapter over the same list object stored in
		// mChildList.
		mGridAdapter = new ZytyAdapter(getActivity(), childList);
		mGridView.setAdapter(mGridAdapter);

	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					getString(R.string.add_zyty_action))) {

				// Missing extras read as 0. Comparing through toString matches equal Integer
				// values even when they are not the same object.
				Integer classId = intent.getIntExtra("arg_id", 0);
				if (classId.toString().equals(mClassId.toString())) {
					Integer childId = intent.getIntExtra("arg_child_id", 0);
					Integer zytyId = intent.getIntExtra("arg_zyty_id", 0);

					if (mChildList != null && mChildList.size() > 0) {
						// Only the first child with a matching id is updated.
						for (ChildBean childBean : mChildList) {
							if (childBean.getId().toString()
									.equals(childId.toString())) {
								childBean.setZytyId(zytyId);
								break;
							}
						}
						// Runs whether or not a child matched, as long as the list is non-empty.
						mGridAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The fragment's activity must still be attached here, since the receiver was registered
		// on it.
		this.getActivity().unregisterReceiver(mReceiver);
	}
}
