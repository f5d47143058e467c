/*
 * Lists the sign-in records for the given classes on one day, built on a paging list base class.
 * sendService posts teacher, classes and day through the inherited callback. refreshListView wraps
 * each returned record in a list item and refreshes the adapter. A receiver, registered in
 * onActivityCreated and removed in onDestroy, reloads the first page when a count-change broadcast
 * arrives. Tapping a row opens the detail screen for that child on the same day.
 */
package com.evvilio.js.ac.singin;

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
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.js.R;
import com.evvilio.js.ac.singin.item.SinginRecordBeanItem;
import com.evvilio.model.singin.SingRecordBean;
import com.evvilio.model.singin.SingRecordListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

/**
 * 签到记录列表
 */

public class SinginListFragment extends
		MyPageItemListFragment<SingRecordListModel> {

	private TextView mDayView;
	/**
	 * mClassIds starts empty so a request without arguments still posts a non-null class value;
	 * mDayval is fixed for the fragment's lifetime.
	 */
	private String mClassIds = "", mDayval;

    public static Fragment newInstance(Context context, Bundle b) {
        SinginListFragment fragment = new SinginListFragment();
        fragment.setArguments(b);
        return fragment;
    }
	

	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_sing_list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);

		if (getArguments() != null) {
			mClassIds = getArguments().getString("arg_id");
			mDayval = getArguments().getString("arg_day_val");
		}

		mDayView = (TextView) rootView.findViewById(R.id.dayView);
		// Day and weekday are joined with no separator.
		mDayView.setText(mDayval
				+ Utils.getWeekOfDate(Utils.getDateByStr(mDayval, "yyyy-MM-dd")));

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		IntentFilter filter = new IntentFilter("com.evvilio.action.SinginNumChnage");
		// Registered on the activity; the matching unregister is in onDestroy.
		getActivity().registerReceiver(mReceiver, filter);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.evvilio.action.SinginNumChnage")) {
				mJudeLocalData = false;
				getListData(FIRST_PAGE);// 重新刷新
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every list entry is a SinginRecordBeanItem, so the position indexes straight into
		// getList.
		SinginRecordBeanItem item = (SinginRecordBeanItem) getList().get(position);
		SingRecordBean bean = item.getSingRecordBean();

		// The detail screen receives this fragment's day, so it opens on the same date.
		SingRecordDetailActivity.startAc(getActivity(), bean.getChildId(), bean.getClassId() + "", mDayval, bean.getChildName());
	}



	@Override
	protected void refreshListView(SingRecordListModel listModel) {
		// A missing model, result or list shows the empty-data text. An empty but non-null list
		// passes and adds no rows.
		if (listModel == null || listModel.result == null
				|| listModel.result.list == null) {
			mLoadingLayout.onLoadingFail();
			mLoadingLayout.setErrorText(R.string.singin_info_empty);
			return;
		}

		// Rows are appended to the existing list, and flg false skips setOldList.
		appendListItems(listModel.result.list, false);
		getAdapter().notifyDataSetChanged();

	}

	private void appendListItems(ArrayList<SingRecordBean> list, boolean flg) {

		if (list != null && list.size() > 0) {

			int n = list.size();
			for (int i = 0; i < n; i++) {
				getList().add(
						new SinginRecordBeanItem(list.get(i), i));

			}

			if (flg) {
				setOldList();
			}
		}
	}

	/**
	 * The loading spinner appears only for the first first-page request; later reloads, such as
	 * those from the broadcast, fetch without it.
	 */
	private boolean mFirstFlg = true;

	@Override
	protected void sendService(int page) {
		if(page == FIRST_PAGE && mFirstFlg){
			mFirstFlg = false;
			mLoadingLayout.onLoadingStart();
		}
		
		mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd").create());
		mCallback.setBackType(SingRecordListModel.class);

		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getSinginListUri());
		builder.addPostParam("tid", mTeacherInfo.getId());
		builder.addPostParam("classIds", mClassIds);
		builder.addPostParam("dayval", mDayval);
		builder.setType(0).setCallback(mCallback)
				.executeOnExecutor(getActivity().getApplicationContext(),
						ApplicationUtil.getExecutor(getActivity()));

	}

}
