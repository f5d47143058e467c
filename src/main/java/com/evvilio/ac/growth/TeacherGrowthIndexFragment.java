/*
 * Lists one row per child in a class, with that child's growth-record count, fetched for the
 * current teacher and class. sendService posts tid and classId. refreshListView stores the class
 * id the server returns and appends a GrowthSumBeanItem for each entry. mClassId is shared state:
 * reset sets it before a reload, each response may overwrite it, and item clicks pass it to the
 * child growth page. A receiver registered from onActivityCreated until onDestroy raises a row's
 * count locally when a growth record is added.
 */
package com.evvilio.ac.growth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.R;
import com.evvilio.ac.growth.item.GrowthSumBeanItem;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.growth.ChildInfoBean;
import com.evvilio.model.growth.ClassDetailBean;
import com.evvilio.model.growth.GrowthSumBean;
import com.evvilio.model.growth.GrowthSumListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;
import java.util.List;

public class TeacherGrowthIndexFragment extends MyPageItemListFragment<GrowthSumListModel> {
	/**
	 * Compares the broadcast's arg_child_id with each row's child id as strings. Only the first
	 * matching row's record count goes up by one, with no network reload. If the extra is missing
	 * the id is 0. If no row matches nothing changes, but the adapter is still notified.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.evvilio.action.AddGrowthAction")) {
				int childId = intent.getIntExtra("arg_child_id", 0);
				if (getList() != null && getList().size() > 0) {
					// 简单处理，如果已经存在则直接使数量增一
					for (int i = 0; i < getList().size(); i++) {
						GrowthSumBeanItem item = (GrowthSumBeanItem) getList().get(i);
						GrowthSumBean gbean = item.getGrowthSumBean();
						if (gbean.getChildId().toString().equals("" + childId)) {
							gbean.setRecordNum(gbean.getRecordNum() + 1);
							break;
						}
					}
				}
				getAdapter().notifyDataSetChanged();
			}
		}

	};
	/**
	 * Starts at 0, so the first request sends classId 0 until a class is chosen or a response sets
	 * it.
	 */
	private Integer mClassId = 0;

	public static Fragment newInstance(Bundle args) {
		Fragment fragment = new TeacherGrowthIndexFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Wraps the tapped child in a one-element list, tagged with the class id from the last
		// load, so the child page opens for that child only.
		GrowthSumBeanItem item = (GrowthSumBeanItem) getList().get(position);
		GrowthSumBean bean = item.getGrowthSumBean();
		List<ChildInfoBean> list = new ArrayList<ChildInfoBean>();
		ChildInfoBean child = new ChildInfoBean();
		child.childId = bean.getChildId();
		child.classId = mClassId;
		child.childName = bean.getChildName();
		list.add(child);
		// 进入孩子成长档案
		ChildGrowthIndexActivity.startAc(getActivity(), list);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter filter = new IntentFilter("com.evvilio.action.AddGrowthAction");
		// Registered on the host activity, so it has to be unregistered there in onDestroy.
		getActivity().registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_teacher_growth_index;
	}

	@Override
	protected void refreshListView(GrowthSumListModel listModel) {
		// 网络错误
		if (listModel != null && listModel.result != null) {
			// 赋值classId
			mClassId = listModel.result.classDetail.getClassId();
			// Rows are added to the current list with isOld false, so setOldList is not called on
			// this path.
			appendListItems(listModel.result.classDetail, listModel.result.sumList, false);
			getAdapter().notifyDataSetChanged();
		} else {
			setError();
		}
	}

	private void appendListItems(ClassDetailBean classDetailBean, ArrayList<GrowthSumBean> list, boolean isOld) {
		if (list != null && list.size() > 0) {
			int size = list.size();
			for (int i = 0; i < size; i++) {
				getList().add(new GrowthSumBeanItem(getActivity(), list.get(i), classDetailBean));
			}
			if (isOld) {
				setOldList();
			}
		}
	}

	@Override
	protected void sendService(int page) {
		if (page == FIRST_PAGE) {
			mLoadingLayout.onLoadingStart();
		}

		// Dates in the response must follow the yyyy-MM-dd HH:mm pattern, with minutes but no
		// seconds.
		mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create());
		mCallback.setBackType(GrowthSumListModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getGrowthSumListUri());
		builder.addPostParam("tid", mTeacherInfo.getId());
		// A null class id is sent as 0, the same as the starting value.
		if (mClassId == null) {
			builder.addPostParam("classId", Integer.valueOf(0));
		} else {
			builder.addPostParam("classId", mClassId);
		}
		builder.setType(0).setCallback(mCallback)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	/**
	 * Called from the activity's changeClass. It switches the class, clears mJudeLocalData, then
	 * requests FIRST_PAGE, which also starts the loading indicator in sendService.
	 */
	public void reset(Integer classId) {
		mClassId = classId;
		mJudeLocalData = false;
		// 发起网络服务
		getListData(FIRST_PAGE);
	}

}
