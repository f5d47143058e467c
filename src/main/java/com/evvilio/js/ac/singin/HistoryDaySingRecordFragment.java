/*
 * Shows one day's sign-in records for the given classes as a paged list and lets the user step the
 * day back or forward. The class ids and day come from the fragment arguments. sendService posts
 * them with a page number, and refreshListView turns the returned records into rows or shows an
 * empty or error message. Left and right clicks move mDayval by one day, refuse days after today,
 * and reload from the first page. A broadcast receiver is registered in onActivityCreated and
 * removed in onDestroy; when a record changes elsewhere, it patches the matching row in place
 * instead of reloading.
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
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.js.R;
import com.evvilio.js.ac.singin.item.DaySingRecordBeanItem;
import com.evvilio.model.singin.SingRecordBean;
import com.evvilio.model.singin.SingRecordListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;
import java.util.Date;

public class HistoryDaySingRecordFragment extends MyPageItemListFragment<SingRecordListModel> implements View.OnClickListener{
	/**
	 * Sent as classIds with every request; replaced by the "arg_id" argument when arguments exist.
	 */
	private String mClassIds = "";
	private TextView mDayView;
	/**
	 * The shown day as "yyyy-MM-dd" text. It is used for the request, the header, broadcast
	 * matching and the detail screen; because it is zero-padded, compareTo on it follows calendar
	 * order.
	 */
	private String mDayval;
	/**
	 * Copies the new times, in and out types, reason and type onto the first row for the same
	 * child on the shown day, then stops; records for other children or other days are ignored.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if (action.equals("com.evvilio.action.SingStatChange")) {
				SingRecordBean bean = (SingRecordBean) intent.getSerializableExtra("arg_bean");
				for(int i=0;i<getList().size();i++) {
					DaySingRecordBeanItem item = (DaySingRecordBeanItem) getList().get(i);
					SingRecordBean oldBean = item.getSingRecordBean();
					// Child ids are compared by their text form, and the broadcast record's day is
					// formatted to the same pattern as mDayval before comparing.
					if(oldBean.getChildId().toString().equals(bean.getChildId().toString())&&
							mDayval.compareTo(Utils.dateToString(bean.getDayval(), "yyyy-MM-dd"))==0){
						
						oldBean.setSinginTime(bean.getSinginTime());
						oldBean.setSingoutTime(bean.getSingoutTime());
						
						oldBean.setInType(bean.getInType());
						oldBean.setOutType(bean.getOutType());
						oldBean.setReason(bean.getReason());
						oldBean.setType(bean.getType());
						// The existing row bean is changed in place and set back on its item, so a
						// redraw of the adapter is enough to show the new state.
						item.setSingRecordBean(oldBean);
						getAdapter().notifyDataSetChanged();
						break;
					}
				}
				
			}
		}
	};
	/**
	 * Set from each response through culHadmore(total, page) and returned by hasMorePage to decide
	 * whether another page can be requested.
	 */
	private boolean mHadMoreFlg = false;

	public static Fragment newInstance(Bundle args) {
		HistoryDaySingRecordFragment fr = new HistoryDaySingRecordFragment();
		fr.setArguments(args);
		return fr;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
				final Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		// Without arguments, mClassIds stays "" and mDayval stays null.
		if (getArguments() != null) {
			mClassIds = getArguments().getString("arg_id");
			mDayval = getArguments().getString("arg_day_val");
			
		}
		// Must run after mDayval is read, since the header text is built from it.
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
		// The header is the day, two spaces, then the weekday that Utils.getWeekOfDate gives for
		// that date.
		mDayView.setText(mDayval+"  "+Utils.getWeekOfDate(Utils.getDateByStr(mDayval, "yyyy-MM-dd")));
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_history_sing_list;
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view, 
			final int position, final long id) {
		// Rows are the DaySingRecordBeanItem objects built by appendListItems, so the list
		// position maps straight to the item.
		DaySingRecordBeanItem item = (DaySingRecordBeanItem) getList().get(position);
		SingRecordBean bean = item.getSingRecordBean();
		// The class id becomes a string by concatenation, and a missing child name is passed as
		// "".
		SingRecordDetailActivity.startAc(getActivity(), bean.getChildId(), ""+bean.getClassId(),
				mDayval, Utils.isEmpty(bean.getChildName()) ? "" : bean.getChildName());
	}

	@Override
	public boolean hasMorePage() {
		return mHadMoreFlg;
	}

	@Override
	protected void refreshListView(SingRecordListModel listModel) {
		// A null model or result is treated as a server error. An empty first page shows the
		// no-data text. An empty later page still reaches the else branch, adds nothing and only
		// redraws.
		if(listModel!=null && listModel.result!=null){
			mHadMoreFlg = culHadmore(listModel.result.total, listModel.result.page);
			if(listModel.result.page==FIRST_PAGE && 
					(listModel.result.list==null || listModel.result.list.size()<=0) ) { //无数据
				mLoadingLayout.onLoadingFail();
				mLoadingLayout.setErrorText(R.string.no_dynamic_error);
			} else {
				appendListItems(listModel.result.list,false);
				if(listModel.result.page==FIRST_PAGE) {
					// A fresh first page scrolls back to the top; later pages keep the scroll
					// position.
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
	 * Each record is wrapped with its index inside this page, so indices restart at 0 for every
	 * page. setOldList runs only when flg is true, and the caller here passes false.
	 */
	private void appendListItems(final ArrayList<SingRecordBean> list, final boolean flg) {
		if (list == null || list.size() <= 0) {
			return;
		}
		int n = list.size();
		for (int i = 0; i < n; i++) {
			getList().add(new DaySingRecordBeanItem(list.get(i),i));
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
		// The date format lets Gson parse dayval fields from "yyyy-MM-dd" text; the receiver
		// formats them back with the same pattern.
		mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd").create());
		// 解析参数
		mCallback.setBackType(SingRecordListModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getHistoryDaySingListUri());
		builder.addPostParam("tid", mTeacherInfo.getId());
		builder.addPostParam("classIds", mClassIds);
		builder.addPostParam("dayval", mDayval);
		builder.addPostParam("page", page);
		
		builder.setType(0)
				.setCallback(mCallback)
				.executeOnExecutor(getActivity().getApplicationContext(), 
						ApplicationUtil.getExecutor(getActivity()));
	}

	@Override
	public void onClick(View v) {
		// Left steps back one day with no lower limit; right steps forward only if the new day is
		// not after today.
		if(v.getId()==R.id.leftView||v.getId()==R.id.rightView){
			
			if(v.getId()==R.id.leftView)
				mDayval=Utils.getBeforeOrAfterDay(Utils.getDateByStr(mDayval, "yyyy-MM-dd"), -1);
			else{
				String dayval = Utils.getBeforeOrAfterDay(Utils.getDateByStr(mDayval, "yyyy-MM-dd"), 1);
				// Both strings use the same zero-padded pattern, so a text comparison greater than
				// 0 means the next day is in the future; the toast is shown and the day is left
				// unchanged.
				if(dayval.compareTo(Utils.dateToString(new Date(), "yyyy-MM-dd"))>0){
					MessageUtil.showShortToast(getActivity(), "不能超过当前日期");
					return;
				}
				mDayval = dayval;
			}
			// After a move, the header is rebuilt, mJudeLocalData is cleared and the list reloads
			// from the first page with the new dayval.
			mDayView.setText(mDayval+"  "+Utils.getWeekOfDate(Utils.getDateByStr(mDayval,"yyyy-MM-dd")));
			this.mJudeLocalData = false;
			getListData(FIRST_PAGE);

		}
	}
}
