/*
 * Shows a paged list of one child's student CP records within one class, and lets the user add or
 * edit records. onCreateView reads the class, child and name from the arguments, wires the add
 * button and registers a receiver that reloads from the first page whenever an add broadcast
 * arrives. sendService posts the page request. refreshListView takes a StudentCPListModel, appends
 * its records, stores whether more pages exist for hasMorePage, and decides whether the add panel
 * shows. Tapping a row opens the editor with that record's id.
 */
package com.evvilio.ac.studentcp;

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

import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.R;
import com.evvilio.ac.studentcp.item.StudentCPBeanItem;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.studentcp.StudentCPBean;
import com.evvilio.model.studentcp.StudentCPListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;
import java.util.Date;

public class StudentCPHistoryListFragment extends MyPageItemListFragment<StudentCPListModel> implements View.OnClickListener{

	//判断有无更多标识符
	private boolean mHadMoreFlg = false;
	
	/**
	 * Filled from the arguments in onCreateView; Bundle.getInt yields 0 for a missing key. All
	 * three are passed on to the add and edit screens, and the two ids also go into each list
	 * request.
	 */
	private Integer mClassId;
	private Integer mChildId;
	private String mChildName;
	/**
	 * Shown when the first page is empty, when no usable result arrives, or when the first
	 * record's month is not the current month.
	 */
	private View mAddParentView;
	
	public static Fragment newInstance(Bundle args){
		Fragment fr = new StudentCPHistoryListFragment();
		fr.setArguments(args);
		return fr;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast holds for items added by appendListItems, which only adds StudentCPBeanItem
		// objects.
		StudentCPBeanItem item = (StudentCPBeanItem) this.getList().get(position);
		StudentCPBean bean = item.getStudentCPBean();
		EditStudentCPActivity.startAc(getActivity(),mClassId,mChildId,mChildName,bean.getId());
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_studentcp_list;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreateView.
		getActivity().unregisterReceiver(mReceiver);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(getArguments() != null){
			mClassId = getArguments().getInt("arg_id");
			mChildId = getArguments().getInt("arg_child_id");
			mChildName = getArguments().getString("arg_title_text");
		}
		
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		
		mAddParentView = rootView.findViewById(R.id.add_parent_view);
		
		rootView.findViewById(R.id.add_student_cp).setOnClickListener(this);
		
		 IntentFilter filter = new IntentFilter(getString(R.string.add_student_cp_action));
		 getActivity().registerReceiver(mReceiver, filter);
		
		return rootView;
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(getString(R.string.add_student_cp_action))){
				// Clears mJudeLocalData before reloading from FIRST_PAGE, so the list picks up the
				// record that was just added.
				mJudeLocalData = false;
				getListData(FIRST_PAGE);
			}
		}
	};
	
	@Override
	protected void refreshListView(StudentCPListModel listModel) {
		
			if(listModel != null && listModel.result != null){
				
				// Updated on every response, so the value always reflects the last page loaded.
				mHadMoreFlg = culHadmore(listModel.result.total,listModel.result.page);
				// Only an empty first page counts as "no records". An empty later page goes to the
				// else branch, where appendListItems returns at once.
				if(listModel.result.page == FIRST_PAGE && (listModel.result.list == null || listModel.result.list.size() <= 0)){
					mLoadingLayout.onLoadingFail();
					mLoadingLayout.setErrorText(R.string.no_student_cp_error);
					mAddParentView.setVisibility(View.VISIBLE);
				}else{
					// Passing false skips setOldList.
					appendListItems(listModel.result.list,false);
					if(getList() != null){
						// The first item in the list decides the add panel. If its monthVal
						// differs from today formatted as yyyy-MM, the panel shows; if they match,
						// a record for this month already exists and the panel is hidden.
						StudentCPBeanItem item = (StudentCPBeanItem) getList().get(0);
						StudentCPBean bean = item.getStudentCPBean();
						if(!Utils.dateToString(new Date(), "yyyy-MM").equals(bean.getMonthVal())){
							mAddParentView.setVisibility(View.VISIBLE);
						}else{
							mAddParentView.setVisibility(View.GONE);
						}
					}
					getAdapter().notifyDataSetChanged();
				}
			}else{
				// A null model or a null result is treated the same way as an empty first page.
				mLoadingLayout.onLoadingFail();
				mLoadingLayout.setErrorText(R.string.no_student_cp_error);
				mAddParentView.setVisibility(View.VISIBLE);
			}
		
	}

	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.add_student_cp){
			AddStudentCPActivity.startAc(getActivity(),mClassId,mChildId,mChildName);
		}
	}
	
	/**
	 * Each bean is wrapped in a StudentCPBeanItem with the activity as context; a null or empty
	 * list leaves the list unchanged.
	 */
	private void appendListItems(ArrayList<StudentCPBean> list,boolean flg) {
		if (list == null || list.size() <= 0) {
			return;
		}
		int n = list.size();
		for (int i = 0; i < n; i++) {
			getList().add(new StudentCPBeanItem(getActivity(), list.get(i)));
		}
		if (flg) {
			setOldList();
		}
	}
	
	@Override
	protected void sendService(int page) {
		// The full loading state appears only for the first page; later pages load without it.
		if (page == FIRST_PAGE) {
			 mLoadingLayout.onLoadingStart();
		} 
		// The Gson set here parses dates in the "yyyy-MM-dd HH:mm" form, and the response is read
		// as a StudentCPListModel.
		mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm")
				.create());
		mCallback.setBackType(StudentCPListModel.class);
		
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getStudentCPListUri());
		builder.addPostParam("classId", mClassId);
		// issueTId is sent only when teacher info is present; the other parameters are always
		// sent.
		if(mTeacherInfo != null){
			builder.addPostParam("issueTId", mTeacherInfo.getId());
		}
		builder.addPostParam("childId", mChildId);
		builder.addPostParam("page", page);
		builder.setType(0)
		.setCallback(mCallback)
		.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	@Override
	public boolean hasMorePage() {
		return mHadMoreFlg;
	}

}
