/*
 * Lists the children who have not signed in for the given classes on one day. The class ids and
 * day are read from the arguments in onCreateView. sendService posts them without a page number,
 * and refreshListView adds one row per returned record. A receiver for the no-sign-in count
 * broadcast is registered in onActivityCreated and removed in onDestroy; on that broadcast it
 * clears mJudeLocalData and reloads the first page. Tapping a row opens the detail screen for that
 * child on the same day.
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

import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.js.R;
import com.evvilio.js.ac.singin.item.NoSinginRecordBeanItem;
import com.evvilio.model.singin.SingRecordBean;
import com.evvilio.model.singin.SingRecordListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

public class NoSinginListFragment extends
			MyPageItemListFragment<SingRecordListModel>{
	private String mClassIds = "";
	private TextView mDayView;
	private String mDayval;
	/**
	 * Reacts to one action only; any other action is ignored.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if (action.equals("com.evvilio.action.NoSinginNumChange")) {
				NoSinginListFragment.this.mJudeLocalData = false;
				getListData(FIRST_PAGE);
			}
		}
	};
	/**
	 * True until the first request is sent, so the loading indicator appears only for the initial
	 * load and not for reloads caused by broadcasts.
	 */
	private boolean mFirstFlg = true;

	/**
	 * The context parameter is not used; only the bundle is kept, as the fragment arguments.
	 */
	public static Fragment newInstance(Context context, Bundle args) {
		NoSinginListFragment fr = new NoSinginListFragment();
		fr.setArguments(args);
		return fr;
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_sing_list;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
				final Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		if (getArguments() != null) {
			mClassIds = getArguments().getString("arg_id");
			mDayval = getArguments().getString("arg_day_val");
		}
		mDayView =  (TextView) rootView.findViewById(R.id.dayView);
		// The day text is followed directly by its weekday, with no space between them.
		mDayView.setText(mDayval+Utils.getWeekOfDate(Utils.getDateByStr(mDayval, "yyyy-MM-dd")));
		return rootView;
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter filter = new IntentFilter("com.evvilio.action.NoSinginNumChange");
		getActivity().registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, 
			final int position, final long id) {
		NoSinginRecordBeanItem item = (NoSinginRecordBeanItem) getList().get(position);
		SingRecordBean bean = item.getSingRecordBean();
		// The child name is passed as returned, without the empty-string substitution the history
		// lists use.
		SingRecordDetailActivity.startAc(getActivity(), bean.getChildId(), ""+bean.getClassId(),
				mDayval, bean.getChildName());
	}

	@Override
	protected void refreshListView(SingRecordListModel listModel) {
		// Only a response with a non-null list is shown. An empty list appends no rows, and the
		// error text appears only when the model, result or list is null.
		if(listModel!=null && listModel.result!=null && listModel.result.list!=null){
			appendListItems(listModel.result.list,false);
			getAdapter().notifyDataSetChanged();
		} else {//访问服务器错误
			mLoadingLayout.onLoadingFail();
			mLoadingLayout.setErrorText(R.string.singin_info_empty);
		}
	}
	
	/**
	 * Wraps each record with its index in the response; setOldList runs only when flg is true, and
	 * the caller passes false.
	 */
	private void appendListItems(final ArrayList<SingRecordBean> list, final boolean flg) {
		if (list == null || list.size() <= 0) {
			return;
		}
		int n = list.size();
		for (int i = 0; i < n; i++) {
			getList().add(new NoSinginRecordBeanItem(list.get(i),i));
		}
		if (flg) {
			setOldList();
		}
	}
	
	@Override
	protected void sendService(final int page) {
		if (page == FIRST_PAGE&&mFirstFlg) {
			mFirstFlg = false;
			mLoadingLayout.onLoadingStart();
		}
		mCallback.setBackType(SingRecordListModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getNoSinginListUri());
		builder.addPostParam("tid", mTeacherInfo.getId());
		builder.addPostParam("classIds", mClassIds);
		// No page parameter is sent, so each request asks for the whole list for that day.
		builder.addPostParam("dayval", mDayval);

		builder.setType(0)
				.setCallback(mCallback)
				.executeOnExecutor(getActivity().getApplicationContext(), 
						ApplicationUtil.getExecutor(getActivity()));
	}
	
}
