/*
 * Shows one homework read-only. onCreateView inflates the layout, binds its views, and then fills
 * them from the HomeworkBean stored under arg_bean in the fragment arguments. findViews must run
 * before setViews, because setViews writes into the bound fields. The course, end time, class
 * names, title and content are copied as text, and the picture view appears only when the bean
 * carries a picture URL.
 */
package com.evvilio.ac.homework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caltavik.framework.util.Utils;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.model.homework.HomeworkBean;
import com.evvilio.ui.MultiPicView;

/***
 * 作业详情的内容区域
 *
 */
public class HomeworkDetailFragment extends MyBaseFragment {

	public static HomeworkDetailFragment newInstance(Bundle args) {
		HomeworkDetailFragment fragment = new HomeworkDetailFragment();
		fragment.setArguments(args);
		return fragment;
    }

	private TextView mCourseNameView;
	private TextView mEndTimeView;
	private TextView mClassView;
	private TextView mTitleView;
	private MultiPicView mMultiPicView;
	private TextView mContentView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_homework_detail, container, false);
		
		findViews(rootView);
		
		setViews();
		
		return rootView;
	}
	
	private void findViews(View rootView){
		mCourseNameView = (TextView)rootView.findViewById(R.id.coursename_view);
		mEndTimeView = (TextView)rootView.findViewById(R.id.endtime_view);
		mClassView = (TextView)rootView.findViewById(R.id.class_view);
		mTitleView = (TextView)rootView.findViewById(R.id.title_view);
		mContentView = (TextView)rootView.findViewById(R.id.content_view);
		mMultiPicView = (MultiPicView)rootView.findViewById(R.id.multiPicView);
	}
	
	private void setViews(){
		// Without an arguments bundle, every view keeps its layout default text.
		if(null != getArguments()){
			HomeworkBean bean = (HomeworkBean)getArguments().getSerializable("arg_bean");
			
			mCourseNameView.setText(bean.getCourseName());
			mEndTimeView.setText(bean.getEndTime());
			mClassView.setText(bean.getClassNameStr());
			mTitleView.setText(bean.getTitle());
			mContentView.setText(bean.getContent());
			
			String picUrl = bean.getPicUrl();
			// An empty URL hides the picture view entirely; otherwise the view is made visible and
			// refreshed with that URL string.
			if(Utils.isEmpty(picUrl)){
				mMultiPicView.setVisibility(View.GONE);
			} else {
				mMultiPicView.setVisibility(View.VISIBLE);
				mMultiPicView.refresh(picUrl);
			}
		}
	}
}
