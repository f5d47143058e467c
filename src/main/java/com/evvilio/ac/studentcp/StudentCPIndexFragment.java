/*
 * Shows a grid of the children in one class for student CP records. onCreateView reads the class
 * id, registers an add-broadcast receiver, inflates the layout and calls getData. getData posts
 * the class and teacher ids, and mCallback feeds the returned child list to setViews, which builds
 * the grid adapter. Tapping retry on the loading layout calls getData again. When a record is
 * added for this class, the receiver sets the new record id on the matching child and refreshes
 * the grid.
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

public class StudentCPIndexFragment extends MyBaseFragment{

	private Integer mClassId;
	private GridView mGridView;
	
	private BaseAdapter mGridAdapter;
	private LoadingLayout mLoadingLayout;
	
	public static Fragment newInstance(Context context,Integer classid){
		Fragment fr = new StudentCPIndexFragment();
		Bundle bundle = new Bundle();
		// classid is unboxed here and read back in onCreateView under the same key.
		bundle.putInt("arg_id", classid);
		fr.setArguments(bundle);
		return fr;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(this.getArguments() != null){
			mClassId = this.getArguments().getInt("arg_id");
		}
		
		IntentFilter filter = new IntentFilter(getString(R.string.add_student_cp_action));
		getActivity().registerReceiver(mReceiver, filter);
		
		View rootView = inflater.inflate(R.layout.fragment_student_cp_index, container,false);
		findViews(rootView);
		getData();
		return rootView;
	}
	
	private void findViews(View rootView){
		mGridView = (GridView) rootView.findViewById(R.id.gridView);
		mLoadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
		mLoadingLayout.setOnRefreshLoadingListener(new LoadingLayout.OnRefreshLoadingListener() {
			
			@Override
			public void onRefreshLoadingListener() {
				getData();
			}
		});
	}
	
	private void getData(){
		
		mLoadingLayout.onLoadingStart();
		mCallback.setBackType(ChildListModel.class);
		
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant
				.newInstance().getStudentCPChildListUri());
		builder.addPostParam("classId", mClassId);
		// Unlike the history list, the teacher id is sent without a null check, so mTeacherInfo
		// must be set before this runs.
		builder.addPostParam("issueTId", mTeacherInfo.getId());
		builder.setCallback(mCallback).setType(0)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}
	
	private JsonCallback mCallback = new JsonCallback() {

		@Override
		public void callback(Object entity) {
			// Success is marked and the grid shown before the result is checked; every failure
			// path below then calls onLoadingFail.
			mLoadingLayout.onLoadingSuccess();
			mGridView.setVisibility(View.VISIBLE);
			if (entity instanceof ChildListModel) {
				ChildListModel model = (ChildListModel) entity;
				
				// A code of zero or less with a non-empty message shows that message. With an
				// empty message it falls through to the generic failure below, as do a null result
				// or childlist and a response of any other type.
				if (model.code <= 0){
					if(!Utils.isEmpty(model.message)){
						MessageUtil.showShortToast(getActivity(), model.message);
						mLoadingLayout.onLoadingFail();
						return;
					}
				}else{
					
					if (model.result != null&&model.result.childlist!=null) {
						
							setViews(model.result.childlist);
							return;
					}
				}
				
				
			}
			mLoadingLayout.onLoadingFail();
			MessageUtil.showShortToast(getActivity(), "获取学生列表失败");
		}

		@Override
		public void onHasAnyException(Throwable e) {
			mLoadingLayout.onLoadingFail();
			MessageUtil.showShortToast(getActivity(), "获取学生列表失败");
		}
	};
	
	/**
	 * Starts empty so the receiver can run safely before any response; setViews replaces it with
	 * the list from the response.
	 */
	private ArrayList<ChildBean> mChildList = new ArrayList<ChildBean>();
	
	private void setViews(ArrayList<ChildBean> childList){
		mChildList = childList;
		mGridAdapter = new StudentCPAdapter(getActivity(), childList, mClassId);
		mGridView.setAdapter(mGridAdapter);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mReceiver);
	}
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(getString(R.string.add_student_cp_action))){
				
				// getIntExtra returns 0 when an extra is missing.
				Integer classId = intent.getIntExtra("arg_id", 0);
				
				// Classes are compared by string form; broadcasts for any other class are ignored.
				if(!classId.toString().equals(mClassId.toString())){
					return;
				}
				Integer childId = intent.getIntExtra("arg_child_id", 0);
				Integer studentCPId = intent.getIntExtra("arg_student_cp_id", 0);
				
				if(mChildList != null && mChildList.size() > 0){
					for(ChildBean bean : mChildList){
						// Ids are matched by string form, and only the first matching child is
						// updated.
						if(bean.getId().toString().equals(childId.toString())){
							bean.setStudentCPId(studentCPId);
							break;
						}
					}
					// This is reached only with a non-empty mChildList, which is set only in
					// setViews together with mGridAdapter, so the adapter exists here.
					mGridAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
}
