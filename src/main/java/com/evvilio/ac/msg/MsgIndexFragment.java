/*
 * Shows the current party's conversations and keeps them current by polling every 20 seconds while
 * resumed, using the same Handler loop as the chat screen. sendService chooses the teacher or user
 * endpoint depending on which profile is present. refreshListView replaces the rows and schedules
 * the next poll. Tapping a row opens MsgDetailActivity in type 1 mode, and the add button opens
 * the contact list with arg_type 1.
 */
package com.evvilio.ac.msg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.R;
import com.evvilio.ac.concat.ConcatListActivity;
import com.evvilio.ac.msg.item.MsgDetailBeanItem;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.msg.MsgDetailBean;
import com.evvilio.model.msg.MsgDetailListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

/**
 * Conversation list; it polls every DELAY_TIME ms while in front and opens the chat for a tapped
 * row.
 */
@SuppressLint("HandlerLeak")
public class MsgIndexFragment extends MyPageItemListFragment<MsgDetailListModel> implements View.OnClickListener{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView=super.onCreateView(inflater, container, savedInstanceState);
		rootView.findViewById(R.id.addMsgView).setOnClickListener(this);
		return rootView;
	}
	public static Fragment newInstance() {
		Fragment fragment=new MsgIndexFragment();
		return fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The cast holds because appendListItems only ever adds MsgDetailBeanItem rows.
		MsgDetailBeanItem item=(MsgDetailBeanItem)getList().get(position);
		MsgDetailBean bean=item.getMsgDetailBean();
		// The six-argument startAc sets type 1, so the chat screen identifies the other party by
		// uid and cid.
		MsgDetailActivity.startAc(getActivity(), bean.getTid(), bean.getUid(), bean.getCid(), bean.getName(), bean.getAvatar());
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.addMsgView){
			Intent intent=new Intent(getActivity(),ConcatListActivity.class);
			intent.putExtra("arg_type", 1);
			getActivity().startActivity(intent);
		}
	}
	private Handler mHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			// One loop only: a poll drops the others queued, and none runs paused (onResume polls).
			if(msg.what==1&&isResumed()){
				removeMessages(1);
				sendService(2);
			}
		}
		
	};
	/**
	 * Poll interval in milliseconds, 20 seconds, twice the chat screen's interval.
	 */
	private static final Integer DELAY_TIME=20000;
	@Override
	public void onStop() {
		super.onStop();
		mHandler.removeMessages(1);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Sends the poll message without delay, so the list is fetched as soon as the screen
		// resumes.
		mHandler.sendEmptyMessage(1);
	}
	@Override
	protected void refreshListView(MsgDetailListModel listModel) {
		if(listModel!=null&&listModel.result!=null){
			appendListItems(listModel.result.list,false);
			getAdapter().notifyDataSetChanged();
			// Each reply, good or failed, schedules the next poll, so the loop runs until a pause.
			mHandler.sendEmptyMessageDelayed(1, DELAY_TIME);
		}
		else{
			// A null reply or null result marks the list as failed, and the next poll is still
			// scheduled.
			setError();
			mHandler.sendEmptyMessageDelayed(1, DELAY_TIME);
		}
	}

	private void appendListItems(ArrayList<MsgDetailBean> list,boolean flg) {
		// A null or empty list returns before clearing, so a poll that finds no conversations
		// keeps the rows already shown.
		if(list==null||list.size()<=0){
			return;
		}
		getList().clear();
		int i,n=list.size();
		for(i=0;i<n;i++){
			getList().add(new MsgDetailBeanItem(getActivity(),list.get(i)));
		}
		if (flg) {
			setOldList();
		}
	}


	@Override
	protected void sendService(int page) {
		// Only a FIRST_PAGE request shows the loading state; the Handler's polls pass 2.
		if (page == FIRST_PAGE) {
			mLoadingLayout.onLoadingStart();
		}
		mCallback.setBackType(MsgDetailListModel.class);
		HttpTaskBuilder builder;
		// A teacher profile takes precedence and is sent with uid 0. Otherwise the user's id is
		// sent with tid 0.
		if(mTeacherInfo!=null){
			builder=new XyhHttpTaskBuilder(UrlConstant.newInstance().getTeacherMsgListUri());
			builder.addPostParam("tid", mTeacherInfo.getId());
			builder.addPostParam("uid", 0);
		}
		else{
			builder=new XyhHttpTaskBuilder(UrlConstant.newInstance().getUserMsgListUri());
			builder.addPostParam("uid", mUserInfo.getId());
			builder.addPostParam("tid", 0);
		}
		try {
			// Any exception while starting the request is printed and swallowed, so that poll
			// sends nothing.
			builder.setType(0).setCallback(mCallback).executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_msg;
	}
}
