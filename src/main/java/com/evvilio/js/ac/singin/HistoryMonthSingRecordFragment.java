/*
 * Shows per-child sign-in and sign-out counts for a whole month as a paged list, with
 * month-by-month navigation. The "yyyy-MM-dd" day argument is cut to "yyyy-MM" in onCreateView,
 * and that month text drives the request, the header and broadcast matching. refreshListView adds
 * one row per returned record, or shows an empty or error message. A receiver registered in
 * onActivityCreated and removed in onDestroy raises a child's count when a sign-in change is
 * broadcast. Left and right clicks shift the month, refuse months after the current one, and
 * reload from the first page.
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
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.js.R;
import com.evvilio.js.ac.singin.item.MonthDaySingRecordBeanItem;
import com.evvilio.model.singin.MonthSingRecordBean;
import com.evvilio.model.singin.MonthSingRecordListModel;
import com.evvilio.model.singin.SingRecordBean;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;
import java.util.Date;

public class HistoryMonthSingRecordFragment extends MyPageItemListFragment<MonthSingRecordListModel> implements View.OnClickListener{
	/**
	 * Sent as classIds with every request; replaced by the "arg_id" argument when arguments exist.
	 */
	private String mClassIds = "";
	private TextView mDayView;
	/**
	 * Month text as "yyyy-MM" once onCreateView has run; it is zero-padded, so compareTo follows
	 * calendar order.
	 */
	private String mDayval;
	/**
	 * "arg_type" chooses the counter: 1 adds one to the sign-in count, 2 adds one to the sign-out
	 * count. Any other value, including the -1 used when the extra is absent, only redraws the
	 * first matching row.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if (action.equals("com.evvilio.action.SingStatChange")) {
				SingRecordBean bean = (SingRecordBean) intent.getSerializableExtra("arg_bean");
				int operType = intent.getIntExtra("arg_type", -1);
				for(int i=0;i<getList().size();i++) {
					MonthDaySingRecordBeanItem item = (MonthDaySingRecordBeanItem) getList().get(i);
					MonthSingRecordBean oldBean = item.getMonthSingRecordBean();
					// A row matches on the same child id and when the broadcast record's day falls in
					// the month shown (mDayval, "yyyy-MM").
					if(oldBean.getChildId().toString().equals(bean.getChildId().toString())&&
							mDayval.compareTo(Utils.dateToString(bean.getDayval(), "yyyy-MM"))==0){
						if(operType==1){
							oldBean.setSinginNum(oldBean.getSinginNum()+1);
						} else if(operType==2){
							oldBean.setSingoutNum(oldBean.getSingoutNum()+1);
						}
						getAdapter().notifyDataSetChanged();
						break;
					}
				}
				
			}
		}
	};
	/**
	 * Set from each response through culHadmore(total, page) and returned by hasMorePage.
	 */
	private boolean mHadMoreFlg = false;

	public static Fragment newInstance(Bundle args) {
		HistoryMonthSingRecordFragment fr = new HistoryMonthSingRecordFragment();
		fr.setArguments(args);
		return fr;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
				final Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		if (getArguments() != null) {
			mClassIds = getArguments().getString("arg_id");
			mDayval = getArguments().getString("arg_day_val");
			// The day is reparsed and reformatted so that only year and month remain, dropping the
			// day part.
			mDayval = (Utils.dateToString(Utils.getDateByStr(mDayval, "yyyy-MM-dd"),"yyyy-MM"));
		}
		findViews(rootView);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		IntentFilter filter = new IntentFilter("com.evvilio.action.SingStatChange");
		getActivity().registerReceiver(mReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}

	private void findViews(View rootView) {
		mDayView =  (TextView) rootView.findViewById(R.id.dayView);
		
		rootView.findViewById(R.id.rightView).setOnClickListener(this);
		rootView.findViewById(R.id.leftView).setOnClickListener(this);
		// The header shows just the month text, with no weekday.
		mDayView.setText(mDayval);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_history_sing_list;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, 
			final int position, final long id) {
		// Rows are the MonthDaySingRecordBeanItem objects built by appendListItems, so the list
		// position maps straight to the item.
		MonthDaySingRecordBeanItem item = (MonthDaySingRecordBeanItem) getList().get(position);
		MonthSingRecordBean bean = item.getMonthSingRecordBean();
		// The detail screen expects a full day, so "-01" is appended: "yyyy-MM" becomes the first
		// day of that month as "yyyy-MM-01".
		SingRecordDetailActivity.startAc(getActivity(), bean.getChildId(), ""+bean.getClassId(),
				mDayval+"-01", Utils.isEmpty(bean.getChildName()) ? "" : bean.getChildName());
	}

	@Override
	public boolean hasMorePage() {
		return mHadMoreFlg;
	}

	@Override
	protected void refreshListView(MonthSingRecordListModel listModel) {
		// A null model or result is a server error, and an empty first page shows the no-data
		// text. An empty later page appends nothing but still redraws.
		if(listModel!=null && listModel.result!=null){
			mHadMoreFlg = culHadmore(listModel.result.total, listModel.result.page);
			if(listModel.result.page==FIRST_PAGE && 
					(listModel.result.list==null || listModel.result.list.size()<=0) ) { //无数据
				mLoadingLayout.onLoadingFail();
				mLoadingLayout.setErrorText(R.string.no_dynamic_error);
			} else {
				appendListItems(listModel.result.list,false);
				if(listModel.result.page==FIRST_PAGE) {
					// Only a fresh first page scrolls back to the top.
					mListView.setSelection(0);
				}
				getAdapter().notifyDataSetChanged();
			}
		} else {//访问服务器错误
			mLoadingLayout.onLoadingFail();
			mLoadingLayout.setErrorText(R.string.singin_info_empty);
		}
	}
	
	/**
	 * Each record is wrapped with its index inside this page, starting at 0 for every page.
	 * setOldList runs only when flg is true, and the caller passes false.
	 */
	private void appendListItems(final ArrayList<MonthSingRecordBean> list, final boolean flg) {
		if (list == null || list.size() <= 0) {
			return;
		}
		int n = list.size();
		for (int i = 0; i < n; i++) {
			getList().add(new MonthDaySingRecordBeanItem(list.get(i),i));
		}
		if (flg) {
			setOldList();
		}
	}
	
	@Override
	protected void sendService(final int page) {
		
		if (page == FIRST_PAGE) {
			mLoadingLayout.onLoadingStart();
		}
		// The response is parsed as MonthSingRecordListModel; unlike the day list, no Gson date
		// format is set here.
		mCallback.setBackType(MonthSingRecordListModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getHistoryMonthSingListUri());
		builder.addPostParam("tid", mTeacherInfo.getId());
		builder.addPostParam("classIds", mClassIds);
		// dayval carries the "yyyy-MM" month, not a full day.
		builder.addPostParam("dayval", mDayval);
		builder.addPostParam("page", page);
		
		builder.setType(0)
				.setCallback(mCallback)
				.executeOnExecutor(getActivity().getApplicationContext(), 
						ApplicationUtil.getExecutor(getActivity()));
	}

	@Override
	public void onClick(View v) {
		// Left moves back one month with no lower limit; right moves forward unless that passes
		// the current month.
		if(v.getId()==R.id.leftView||v.getId()==R.id.rightView){
			if(v.getId()==R.id.leftView)
				mDayval=Utils.getBeforeOrAfterMonth(Utils.getDateByStr(mDayval, "yyyy-MM"), -1);
			else{
				String dayval = Utils.getBeforeOrAfterMonth(Utils.getDateByStr(mDayval, "yyyy-MM"), 1);
				// Both strings share the "yyyy-MM" pattern, so a positive comparison means a
				// future month; the toast is shown and the month is kept.
				if(dayval.compareTo(Utils.dateToString(new Date(), "yyyy-MM"))>0){
					MessageUtil.showShortToast(getActivity(), "不能超过当前月份");
					return;
				}
				mDayval = dayval;
			}
			// After a move, the header shows the new month, mJudeLocalData is cleared and the
			// first page is reloaded.
			mDayView.setText(mDayval);
			this.mJudeLocalData = false;
			getListData(FIRST_PAGE);

		}
	}
}
