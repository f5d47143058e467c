/*
 * Shows a paged homework list for either a teacher or a parent-side user. Type 0 sends istoday 1
 * and, for teachers, shows an add button; any other type sends istoday 2. sendService picks the
 * teacher or user endpoint depending on whether mTeacherInfo is set. refreshListView appends each
 * parsed page and updates the more-pages flag. A local broadcast receiver, registered in
 * onCreateView, puts homework published by AddHomeworkFragment at the top of a teacher's type 0
 * list.
 */
package com.evvilio.ac.homework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.R;
import com.evvilio.ac.homework.item.HomeworkBeanItem;
import com.evvilio.db.Store;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.homework.HomeworkBean;
import com.evvilio.model.homework.HomeworkListModel;
import com.evvilio.model.user.UserClassBean;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HomeworkListFragment extends MyPageItemListFragment<HomeworkListModel> implements View.OnClickListener {
	
	public static Fragment newInstance(Integer type,String title) {
		HomeworkListFragment fr = new HomeworkListFragment();
		
		Bundle args = new Bundle();
		args.putInt("arg_type", type);
		args.putString("arg_title_text", title);
		fr.setArguments(args);
		return fr;
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_homework_list;
	}

	private Integer mType;
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a teacher's type 0 list takes new items from the broadcast.
			if(mType == 0 && null != mTeacherInfo){
				if(intent.getAction().equals(getString(R.string.add_homework_action))){
					HomeworkBean bean = (HomeworkBean)intent.getSerializableExtra("arg_bean");
					
					// If the list was empty, the loading layout is switched to success first, so
					// the inserted item becomes visible.
					if(getList().size() <= 0){
						mLoadingLayout.onLoadingSuccess();
					}
					
					// 刷新列表
					getList().add(0, new HomeworkBeanItem(getActivity(),bean,getList().size()));
					getAdapter().notifyDataSetChanged();
				}
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(null != getArguments()){
			mType = getArguments().getInt("arg_type");
		}
		
		View rootView = super.onCreateView(inflater,container,savedInstanceState);
		
		if(mType == 0 && null != mTeacherInfo){
			rootView.findViewById(R.id.add_parent_view).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.add_homework_btn).setOnClickListener(this);
		} else {
			rootView.findViewById(R.id.add_parent_view).setVisibility(View.GONE);
		}
		
		IntentFilter filter = new IntentFilter(getString(R.string.add_homework_action));
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
		
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// This pairs with the registration made in onCreateView.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.add_homework_btn:
			AddHomeworkActivity.startAc(getActivity(), "新增" + mTitle);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HomeworkBeanItem item = (HomeworkBeanItem)getList().get(position);
		HomeworkDetailActivity.startAc(getActivity(),item.getHomeworkBean(),mTitle);
	}

	@Override
	protected void sendService(int page) {
		// Only the first page switches the loading layout to its loading state; later pages load
		// behind the existing list.
		if(page == FIRST_PAGE){
			mLoadingLayout.onLoadingStart();
		}
		
		mCallback.setBackType(HomeworkListModel.class);
		mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd").create());
		
		HttpTaskBuilder builder = null;
		if(null != mTeacherInfo){
			builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getTeacherHomeworkListUri());
			builder.addPostParam("tid", mTeacherInfo.getId());
		} else {
			builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getUserHomeworkListUri());
			builder.addPostParam("uid", mUserInfo.getId());
			try {
				@SuppressWarnings("unchecked")
				List<UserClassBean> classlist = (List<UserClassBean>) Store.getObject(getActivity(),"user_class_list");
				StringBuffer sb = new StringBuffer();
				int i=0;
				for(UserClassBean ucbean : classlist){
					if(i > 0){
						sb.append("|");
					}
					
					sb.append(ucbean.getClassid()+"");
					
					i++;
				}
				builder.addPostParam("classids", sb.toString());
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		builder.addPostParam("page", page);
		// The server filter is 1 for the type 0 tab and 2 for any other type.
		if(mType == 0){
			builder.addPostParam("istoday", 1);
		} else {
			builder.addPostParam("istoday", 2);
		}
		
		builder.setType(0)
		       .setCallback(mCallback)
		       .executeOnExecutor(getActivity().getApplicationContext(),ApplicationUtil.getExecutor(getActivity()));

	}
	
	/***
	 * 刷新完成后页面的外理
	 * @param listModel
	 */
	@Override
	protected void refreshListView(HomeworkListModel listModel){
		if(null != listModel && null != listModel.result){
			// 是否有更多的判断
			mHadMoreFlg = culHadmore(listModel.result.total,listModel.result.page);
			
			// An empty first page marks loading as failed and shows the error view. An empty later
			// page appends nothing, and a null model or result goes to setError.
			if(listModel.result.page == FIRST_PAGE && (listModel.result.list == null || listModel.result.list.size() <= 0)){
				mLoadingLayout.onLoadingFail();
				
				setError();
			} else {
				// Passing false means setOldList is not called after the append.
				appendListItems(listModel.result.list,false);
				getAdapter().notifyDataSetChanged();
			}
		} else {
			setError();
		}
	}
	
	private void appendListItems(ArrayList<HomeworkBean> list,boolean flg){
		if(null == list || list.size() <= 0){
			return ;
		}
		
		int n = list.size();
		for(int i=0;i<n;i++){
			// Each item gets its position within this page, not within the whole list, so the
			// first item of page two also gets 0.
			getList().add(new HomeworkBeanItem(getActivity(),list.get(i),i));
		}
		
		if(flg){
			super.setOldList();
		}
	}
	
	/**
	 * This stays false until a response arrives, so no further page is requested before the first
	 * result.
	 */
	private boolean mHadMoreFlg = false;
	
	@Override
	public boolean hasMorePage() {
		return mHadMoreFlg;
	}
}
