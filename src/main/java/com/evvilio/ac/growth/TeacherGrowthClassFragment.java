/*
 * Lists the teacher's classes and lets a tap switch the class shown by the host. sendService posts
 * the teacher id to the class list URL, with mCallback typed as ClassDetailListModel.
 * refreshListView wraps each returned class in a ClassDetailBeanItem and notifies the adapter.
 * When the model or its result is null, it calls setError instead.
 */
package com.evvilio.ac.growth;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.R;
import com.evvilio.ac.growth.item.ClassDetailBeanItem;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.growth.ClassDetailBean;
import com.evvilio.model.growth.ClassDetailListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

public class TeacherGrowthClassFragment extends MyPageItemListFragment<ClassDetailListModel> {

	public static Fragment newInstance(Bundle args) {
		Fragment fr = new TeacherGrowthClassFragment();
		fr.setArguments(args);
		return fr;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds because appendListItems only adds ClassDetailBeanItem objects. The switch
		// happens only when the host is TeacherGrowthIndexActivity; otherwise the tap is ignored.
		ClassDetailBeanItem item = (ClassDetailBeanItem) getList().get(position);
		ClassDetailBean bean = item.getClassDetail();
		if (getActivity() instanceof TeacherGrowthIndexActivity) {
			TeacherGrowthIndexActivity ac = (TeacherGrowthIndexActivity) getActivity();
			ac.changeClass(bean.getClassId());
		}
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_teacher_growth_class;
	}

	@Override
	protected void refreshListView(ClassDetailListModel listModel) {
		if (listModel != null && listModel.result != null) {
			appendListItems(listModel.result.classList, false);
			getAdapter().notifyDataSetChanged();
		} else {
			setError();
		}
	}

	private void appendListItems(ArrayList<ClassDetailBean> list, boolean flg) {
		// A null or empty list adds nothing. setOldList runs only when flg is true, and this class
		// passes only false.
		if (list != null && list.size() > 0) {
			int n = list.size();
			for (int i = 0; i < n; i++) {
				getList().add(new ClassDetailBeanItem(getActivity(), list.get(i)));
			}

			if (flg) {
				setOldList();
			}
		}
	}

	@Override
	protected void sendService(int page) {
		// Only the first page starts the loading layout; the request itself does not carry the
		// page number.
		if (page == FIRST_PAGE) {
			mLoadingLayout.onLoadingStart();
		}

		mCallback.setBackType(ClassDetailListModel.class);

		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getTClassListUri());
		builder.addPostParam("tid", mTeacherInfo.getId());

		builder.setType(0).
				setCallback(mCallback).
				executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}
}
