/*
 * Shows a paged list of one child's past records, loaded from the zyty list endpoint by class,
 * child and, when it is known, the teacher. sendService posts the request for a given page, and
 * mCallback parses the response as a ZytyListModel. refreshListView then takes such a model,
 * appends its rows and records whether more pages remain. Tapping a row opens EditZytyActivity for
 * that record.
 */
package com.evvilio.ac.zyty;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.R;
import com.evvilio.ac.zyty.item.ZytyBeanItem;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.zyty.ZytyBean;
import com.evvilio.model.zyty.ZytyListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

public class ZytyHistoryListFragment extends MyPageItemListFragment<ZytyListModel> {

	public static Fragment newInstance(Bundle bundle){
		Fragment fr = new ZytyHistoryListFragment();
		fr.setArguments(bundle);
		return fr;
	}
	
	private Integer mClassId;
	private Integer mChildId;
	private String mChildName;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ZytyBeanItem item = (ZytyBeanItem) getList().get(position);
		ZytyBean bean = item.getZytyBean();
		
		EditZytyActivity.startAc(getActivity(), mClassId, mChildId, mChildName, bean.getId());
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_zyty_list;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(getArguments()!=null){
			// getInt returns 0 for a missing key. The ids therefore become 0 when a key is absent,
			// and stay null only when there are no arguments at all.
			mClassId = getArguments().getInt("arg_id");
			mChildId = getArguments().getInt("arg_child_id");
			mChildName = getArguments().getString("arg_title_text");
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	private boolean mHadMoreFlg = false;
	@Override
	protected void refreshListView(ZytyListModel listModel) {
		
		if(listModel!=null && listModel.result!=null){
			// hasMorePage reports whatever culHadmore returns for this response's total and page.
			mHadMoreFlg = this.culHadmore(listModel.result.total, listModel.result.page);
			// An empty first page replaces the list with the no_zyty_error message. An empty later
			// page simply appends nothing.
			if(listModel.result.page==FIRST_PAGE && (listModel.result.list==null||listModel.result.list.size()<=0)){
				mLoadingLayout.onLoadingFail();
				mLoadingLayout.setErrorText(R.string.no_zyty_error);
				return;
			}
			appendListItems(listModel.result.list, false);
			getAdapter().notifyDataSetChanged();
		}else{
			mLoadingLayout.onLoadingFail();
			mLoadingLayout.setErrorText(R.string.no_zyty_error);
		}
		
	}
	
	/**
	 * Wraps each bean in a ZytyBeanItem and adds it to the list held by the base class. setOldList
	 * runs only when flg is true and something was added, and null or empty input changes nothing.
	 */
	private void appendListItems(ArrayList<ZytyBean> list, boolean flg){
		
		if(list!=null&&list.size()>0){
			int n = list.size();
			for(int i=0;i<n;i++){
				getList().add(new ZytyBeanItem(this.getActivity(), list.get(i)));
			}
			if(flg){
				setOldList();
			}
		}
	}
	
	@Override
	protected void sendService(int page) {
		
		// Only the first page puts the loading layout into its loading state, while later pages
		// load beneath rows already shown.
		if(page==FIRST_PAGE){
			mLoadingLayout.onLoadingStart();
		}
		
		// Dates in the response must match the yyyy-MM-dd HH:mm pattern to parse.
		mCallback.setGson(new GsonBuilder()  
			.setDateFormat("yyyy-MM-dd HH:mm").create());
		mCallback.setBackType(ZytyListModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getZytyListUri());
		builder.addPostParam("classId", mClassId);
		// issueTId is sent only when teacher info is present, so the request is still made without
		// it.
		if(mTeacherInfo!=null){
			builder.addPostParam("issueTId", mTeacherInfo.getId());
		}
		builder.addPostParam("childId", mChildId);
		builder.addPostParam("page", page);
		builder.setType(0)
				.setCallback(mCallback).executeOnExecutor(
						this.getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	@Override
	public boolean hasMorePage() {
		return mHadMoreFlg;
	}

}
