/*
 * Shows the leave records for one day and set of classes, both taken from the fragment arguments
 * "arg_id" and "arg_day_val". sendService posts the teacher id, class ids and day to the
 * leave-list address, and the inherited callback parses the reply into a SingRecordListModel.
 * refreshListView then wraps each record as a QingjiaRecordBeanItem. While the fragment is
 * attached, a "QingjiaNumChange" broadcast reloads the first page. SingRecordActivity sends that
 * broadcast when the leave count changes.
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
import com.evvilio.js.ac.singin.item.QingjiaRecordBeanItem;
import com.evvilio.model.singin.SingRecordBean;
import com.evvilio.model.singin.SingRecordListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

public class QingjiaListFragment extends MyPageItemListFragment<SingRecordListModel> {
	
	private String mClassIds = "";
	private String mDayval;
	private TextView mDayView;
	
	public static Fragment newInstance(Context context, Bundle bundle) {
		QingjiaListFragment fr = new QingjiaListFragment();
		fr.setArguments(bundle);
		return fr;
	}
	
	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_sing_list;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 View rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (getArguments() != null) {
			// Bundle.getString returns null for a missing key, so this replaces the "" default
			// with null when the bundle lacks "arg_id".
			mClassIds = getArguments().getString("arg_id");
			mDayval = getArguments().getString("arg_day_val");
		}
		mDayView = (TextView) rootView.findViewById(R.id.dayView);
		// mDayval is parsed with the "yyyy-MM-dd" pattern, so the day argument must use that form.
		// The label shows the raw day string followed by the week-day text that Utils derives from
		// it.
		mDayView.setText(mDayval + Utils.getWeekOfDate(Utils.getDateByStr(mDayval, "yyyy-MM-dd")));
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter filter = new IntentFilter("com.evvilio.action.QingjiaNumChange");
		// Registered here and unregistered in onDestroy, so reloads happen only between these two
		// callbacks.
		getActivity().registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void refreshListView(SingRecordListModel listModel) {
		if (listModel != null && listModel.result != null && listModel.result.list != null) {
			// flg is false, so setOldList is not called. A non-null but empty list lands here too
			// and simply adds nothing.
			appendListItems(listModel.result.list, false);
			getAdapter().notifyDataSetChanged();
		} else {
			// A missing model, result or list counts as a failed load and shows the empty-info
			// message instead of items.
			mLoadingLayout.onLoadingFail();
			mLoadingLayout.setErrorText(R.string.singin_info_empty);
		}
	}
	
	/**
	 * Each item gets its 0-based index within this response. For a null or empty list nothing is
	 * added, and setOldList is skipped even when flg is true.
	 */
	private void appendListItems(ArrayList<SingRecordBean> list, boolean flg) {
		if (list != null && list.size() > 0) {
			int n = list.size();
			for (int i=0; i < n; i++) {
				getList().add(new QingjiaRecordBeanItem(list.get(i), i));
			}
			if (flg) {
				setOldList();
			}
		}
	}

	@Override
	protected void sendService(int pageNumber) {
		// The loading indicator starts only on the very first first-page request. Later reloads,
		// such as those from the broadcast, skip it.
		if (pageNumber == FIRST_PAGE && mFirstFlg) {
			mFirstFlg = false;
			mLoadingLayout.onLoadingStart();
		}

		// The back type and date format are set again before each request because the callback
		// object is shared.
		mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd").create());
		mCallback.setBackType(SingRecordListModel.class);

		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getQingjiaListUri());
		builder.addPostParam("tid", mTeacherInfo.getId());
		builder.addPostParam("classIds", mClassIds);
		builder.addPostParam("dayval", mDayval);
		builder.setType(0).setCallback(mCallback)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		  
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        if(intent.getAction().equals("com.evvilio.action.QingjiaNumChange")) {
	        	// mJudeLocalData is set false before the reload, so getListData sees it cleared
	        	// for this refresh.
	        	mJudeLocalData = false;
	        	getListData(FIRST_PAGE);
	        }  
	    }  
	};
	
	/**
	 * Stays true until the first first-page request has started.
	 */
	private boolean mFirstFlg = true;
}
