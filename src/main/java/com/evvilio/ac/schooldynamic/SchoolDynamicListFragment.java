/*
 * Pages through the school's dynamic posts. sendService posts the page number, plus the teacher id
 * when one is known, and the base list fragment's callback hands each parsed
 * SchoolDynamicListModel to refreshListView. That method wraps each SchoolDynamicBean in a
 * SchoolDynamicBeanItem, appends it to the shared list and refreshes the adapter. It also stores
 * whether more pages remain, which hasMorePage reports.
 */
package com.evvilio.ac.schooldynamic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.ac.schooldynamic.item.SchoolDynamicBeanItem;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.schooldynamic.SchoolDynamicBean;
import com.evvilio.model.schooldynamic.SchoolDynamicListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

/**
 * 园所动态列表页面(全园,不分班级)
 */
public class SchoolDynamicListFragment extends MyPageItemListFragment<SchoolDynamicListModel> {

	/**
	 * Starts false, so no further page is offered before the first response; it is recomputed on
	 * every response that has a result.
	 */
	private boolean mHadMoreFlg = false;

	public static Fragment newInstance(Bundle args) {
		Fragment fr = new SchoolDynamicListFragment();
		fr.setArguments(args);
		return fr;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void refreshListView(SchoolDynamicListModel listModel) {
		if (listModel == null || listModel.result == null) {
			setError();
			return;
		}
		// This is updated before the empty check, so even a first page shown as an error replaces
		// the flag.
		mHadMoreFlg = culHadmore(listModel.result.total, listModel.result.page);
		// Only an empty first page counts as an error; an empty or null later page appends nothing
		// and just notifies the adapter.
		if (listModel.result.page == FIRST_PAGE && (listModel.result.list == null || listModel.result.list.size() <= 0)) {
			setError();
		} else {
			appendListItems(listModel.result.list);
			getAdapter().notifyDataSetChanged();
		}
	}

	private void appendListItems(ArrayList<SchoolDynamicBean> list) {
		if (list == null) {
			return;
		}
		for (SchoolDynamicBean bean : list) {
			getList().add(new SchoolDynamicBeanItem(getActivity(), bean));
		}
	}

	@Override
	protected void sendService(int page) {
		if (page == FIRST_PAGE) {
			mLoadingLayout.onLoadingStart();
		}
		// Dates are parsed with the same MM-dd HH:mm pattern that each row uses to print them.
		mCallback.setGson(new GsonBuilder().setDateFormat("MM-dd HH:mm").create());
		mCallback.setBackType(SchoolDynamicListModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getSchoolDynamicListUri());
		if (mTeacherInfo != null) {
			builder.addPostParam("tid", mTeacherInfo.getId());
		}
		builder.addPostParam("page", page);
		builder.setType(0).setCallback(mCallback)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	@Override
	public boolean hasMorePage() {
		return mHadMoreFlg;
	}
}
