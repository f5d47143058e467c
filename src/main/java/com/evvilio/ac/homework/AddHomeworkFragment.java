/*
 * Builds a homework form and posts it to the server. onCreateView reads the teacher's class list
 * from the local store, and closes the screen with a toast when that list is missing or empty. The
 * class spinner's selection sets mClassId, and the end-time field opens a date picker whose result
 * comes back through dateCallback. Publishing runs issueOper (confirm dialog), then saveOper
 * (field checks), then the inherited picOper; doSendOper posts the form with the given picture
 * URL. On success the new homework is broadcast locally and the screen closes.
 */
package com.evvilio.ac.homework;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyMultiPicFragment;
import com.evvilio.R;
import com.evvilio.db.Store;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.homework.HomeworkBean;
import com.evvilio.model.homework.HomeworkModel;
import com.evvilio.model.techer.TeacherClassBean;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 新建作业的内容区域
 *
 */
public class AddHomeworkFragment extends MyMultiPicFragment implements View.OnClickListener {
	
	public static AddHomeworkFragment newInstance() {
		return new AddHomeworkFragment();
    }
	
	private Spinner mClassSpinnerView;
	private TextView mEndTimeView;
	private EditText mTitleView;
	private EditText mContentView;
	
	private List<TeacherClassBean> mClassList;
	/**
	 * -1 means no class is chosen; saveOper refuses to publish while it holds -1.
	 */
	private Integer mClassId = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		try {
			// Any read error is printed and leaves mClassList null, which takes the failure branch
			// below.
			mClassList = (List<TeacherClassBean>) Store.getObject(getActivity(),"teacher_class_list");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		View rootView = null;
		// Without classes, rootView stays null and the host activity is finished, so findViews and
		// init never run.
		if(null != mClassList && mClassList.size() > 0){
			rootView = super.onCreateView(inflater,container,savedInstanceState);
			
			findViews(rootView);
			
			init();
		} else {
			MessageUtil.showShortToast(getActivity(), "新建失败");
			getActivity().finish();
		}
		
		return rootView;
	}
	
	private void findViews(View rootView){
		mClassSpinnerView = (Spinner)rootView.findViewById(R.id.class_view);
		mClassSpinnerView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// A count above 1 means getClassList put a prompt at position 0, so later
				// positions shift by one. For example, three classes give four entries, and
				// position 2 maps to mClassList.get(1). With a single class there is no prompt,
				// and position 0 is that class.
				if(mClassSpinnerView.getAdapter().getCount() > 1){
					if(position == 0){
						mClassId = -1;
					} else {
						mClassId = mClassList.get(position -1 ).getClassId();
					}
				} else {
					mClassId = mClassList.get(position).getClassId();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		mEndTimeView = (TextView)rootView.findViewById(R.id.endtime_view);
		mTitleView = (EditText)rootView.findViewById(R.id.title_view);
		mContentView = (EditText)rootView.findViewById(R.id.content_view);
		
		mEndTimeView.setOnClickListener(this);
	}
	
	private void init(){
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
				getClassList());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mClassSpinnerView.setAdapter(adapter);
	}
	
	private List<String> getClassList(){
		List<String> list = new ArrayList<String>();
		
		if(null != mClassList && mClassList.size() > 0){
			// A single class is listed alone without the prompt, so it is the preselected entry.
			if(null != mClassList && mClassList.size() == 1){
				list.add(mClassList.get(0).getGradeName() + mClassList.get(0).getClassName());
			} else {
				list.add(getString(R.string.sel_class));
				for(TeacherClassBean bean : mClassList){
					list.add(bean.getGradeName() + bean.getClassName());
				}
			}
		} else {
			list.add(getString(R.string.sel_class));
		}
		
		return list;
	}
	
	@Override
	public void dateCallback(String date) {
		mEndTimeView.setText(date);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.endtime_view:
			if(getActivity() instanceof AddHomeworkActivity){
				String endTime = mEndTimeView.getText().toString();
				// An empty end-time field starts the picker at today; otherwise the current text
				// is parsed. Either date is passed on formatted as yyyy-MM-dd.
				super.showDate(Utils.dateToString(Utils.isEmpty(endTime)?new Date():Utils.getDateByStr(endTime),"yyyy-MM-dd"));
			}
			break;
		}
	}

	/**
	 * 发布作业
	 */
	public void issueOper(){
		new AlertDialog.Builder(getActivity())
		.setTitle("确定发布")
		.setMessage("您确定要发布，发布后不能够再进行修改")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveOper();
			}
		}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).show();
	}
	
	/***
	 * 保存当前的作业
	 */
	public void saveOper(){
		// Checks run in order: class, then title, then content. Only the first failure is shown,
		// and picOper runs only when all three pass.
		if(mClassId == -1){
			MessageUtil.showShortToast(getActivity(), "班级不能够为空");
		} else if(Utils.isEmpty(mTitleView.getText().toString())){
			MessageUtil.showShortToast(getActivity(), "标题不能够为空");
		} else if(Utils.isEmpty(mContentView.getText().toString())){
			MessageUtil.showShortToast(getActivity(), "内容不能够为空");
		} else {
			picOper();
		}
	}

	@Override
	public void doSendOper(String picUrl) {
		show("发布","正在发布中...");
		
		// The response is parsed into HomeworkModel, with dates read in yyyy-MM-dd form.
		mSendCallBack.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd").create());
		mSendCallBack.setBackType(HomeworkModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().crtHomeworkUri());
		builder.setType(0);
		builder.addPostParam("tid", mTeacherInfo.getId());
		// Exactly one class id is sent, as decimal text, under the classids key.
		builder.addPostParam("classids", mClassId+"");
		builder.addPostParam("endTime", mEndTimeView.getText().toString());
		builder.addPostParam("title", mTitleView.getText().toString());
		builder.addPostParam("content", mContentView.getText().toString());
		builder.addPostParam("picUrl", picUrl);
		// The request runs on the executor from ApplicationUtil, and mSendCallBack receives the
		// parsed result or the exception.
		builder.setCallback(mSendCallBack).executeOnExecutor(getActivity().getApplicationContext(),ApplicationUtil.getExecutor(getActivity()));
	}
	
	/**
	 * Both paths hide the progress dialog opened in doSendOper. Only code 1 counts as success. The
	 * returned homework is then broadcast under add_homework_action with key arg_bean, which
	 * HomeworkListFragment inserts at the top of its list, before the screen closes.
	 */
	private JsonCallback mSendCallBack = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			hidden();
			
			if(entity instanceof HomeworkModel){
				HomeworkModel model = (HomeworkModel)entity;
				if(model.code == 1){
					MessageUtil.showShortToast(getActivity(), "发布成功");
					
					// 获取返回对象
					HomeworkBean bean = model.result.homework;
					
					// 发送广播
					Intent data = new Intent(getString(R.string.add_homework_action));
					data.putExtra("arg_bean", bean);
					LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(data);
					
					getActivity().finish();
				} else {
					// The server's message is shown when it is non-empty; otherwise a generic
					// failure text is shown.
					String msg = model.message;
					if(Utils.isEmpty(msg)){
						MessageUtil.showShortToast(getActivity(), "发布失败");
					} else {
						MessageUtil.showShortToast(getActivity(), msg);
					}
				}
			} else {
				MessageUtil.showShortToast(getActivity(), "发布失败");
			}
		}
		
		@Override
		public void onHasAnyException(Throwable e) {
			hidden();
			MessageUtil.showShortToast(getActivity(), "发布失败");
		}
		
	};
	
	@Override
	public int getLayoutResId() {
		return R.layout.fragment_new_add_homework;
	}

}
