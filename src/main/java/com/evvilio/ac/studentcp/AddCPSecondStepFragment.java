/*
 * Reuses the inherited edit screen to create a record instead of updating one. getData loads the
 * evaluation options. The option callback then fills a SecondLevelView from the category beans
 * passed in arg_list and puts a fresh StudentCPBean for the current month into the response. The
 * inherited mInitCallback displays that record, and reset then opens the chosen category. submit
 * posts mCPList as a new record, broadcasts its id on success and hands the response to the
 * inherited mCallback.
 */
package com.evvilio.ac.studentcp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.Utils;
import com.evvilio.R;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.studentcp.CPResultBean;
import com.evvilio.model.studentcp.StudentCPBean;
import com.evvilio.model.studentcp.StudentCPModel;
import com.evvilio.ui.LoadingLayout;
import com.evvilio.ui.SecondLevelView;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.Date;
import java.util.List;

/**
 * 新增学生成长记录（第二步）：EditStudentCPFragment的新建版。载入评价选项后把五个类别的条目建成一条本月的新记录交给编辑页显示，保存时新建记录
 */
public class AddCPSecondStepFragment extends EditStudentCPFragment {

	public static Fragment newInstance(Bundle bundle) {
		AddCPSecondStepFragment fr = new AddCPSecondStepFragment();
		fr.setArguments(bundle);
		return fr;
	}

	@Override
	void getData() {
		if (getView() != null) { // a retry
			((LoadingLayout) getView().findViewById(R.id.loading_layout)).onLoadingStart();
		}
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getStudentCPOptionUri());
		builder.addPostParam("classId", getArguments().getInt("arg_id"));
		builder.addPostParam("issueTId", mTeacherInfo.getId());
		send(builder, mOptionCallback);
	}

	/**
	 * Both requests go through here, so both responses are parsed as StudentCPModel with dates in
	 * yyyy-MM-dd HH:mm; the callback is configured before the task executes.
	 */
	private void send(HttpTaskBuilder builder, JsonCallback callback) {
		callback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create());
		callback.setBackType(StudentCPModel.class);
		builder.setCallback(callback).setType(0)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	private JsonCallback mOptionCallback = new JsonCallback() {
		@SuppressWarnings("unchecked")
		@Override
		public void callback(Object entity) {
			StudentCPModel model = (StudentCPModel) entity;
			// On any failure the entity goes to mInitCallback unchanged, and any positive code
			// counts as success here.
			if (model != null && model.code > 0 && model.result != null && model.result.cpOptionList != null) {
				// 五个类别的条目全部建好（保存的记录含全部类别），作为本月记录交给编辑页
				SecondLevelView view = (SecondLevelView) getView().findViewById(R.id.secondLevelView);
				// This is the ArrayList placed in arg_list by AddCPSecondStepActivity.startAc.
				List<CPResultBean> list = (List<CPResultBean>) getArguments().getSerializable("arg_list");
				for (CPResultBean bean : list) {
					view.setResult(bean, AddCPSecondStepFragment.this, model.result.cpOptionList);
				}
				model.result.obj = new StudentCPBean();
				model.result.obj.setMonthVal(Utils.dateToString(new Date(), "yyyy-MM"));
				// Serialized after the setResult loop, so the JSON carries whatever that loop left
				// in the beans.
				model.result.obj.setResultInfo(new Gson().toJson(list));
			}
			mInitCallback.callback(entity);
			// reset runs even when loading failed; a missing arg_type falls back to category 1.
			reset(getArguments().getInt("arg_type", 1));
		}

		@Override
		public void onHasAnyException(Throwable e) {
			mInitCallback.onHasAnyException(e);
		}
	};

	@Override
	void submit() {
		show("成长记录保存", "保存提交中...");
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().crtStudentCPUri());
		builder.addPostParam("classId", getArguments().getInt("arg_id"));
		builder.addPostParam("issueTId", mTeacherInfo.getId());
		builder.addPostParam("childId", getArguments().getInt("arg_child_id"));
		// mCPList, inherited from EditStudentCPFragment, is sent whole as JSON.
		builder.addPostParam("resultInfo", new Gson().toJson(mCPList));
		send(builder, mCrtCallback);
	}

	private JsonCallback mCrtCallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			StudentCPModel model = (StudentCPModel) entity;
			// The broadcast needs code exactly 1 and a returned record, whose id it carries;
			// mCallback runs afterwards in every case.
			if (model != null && model.code == 1 && model.result != null && model.result.obj != null) {
				// The first step, the child grid and the history list all listen for this.
				Intent intent = new Intent(getString(R.string.add_student_cp_action));
				intent.putExtra("arg_id", getArguments().getInt("arg_id"));
				intent.putExtra("arg_child_id", getArguments().getInt("arg_child_id"));
				intent.putExtra("arg_student_cp_id", model.result.obj.getId());
				getActivity().sendBroadcast(intent);
			}
			mCallback.callback(entity);
		}

		@Override
		public void onHasAnyException(Throwable e) {
			mCallback.onHasAnyException(e);
		}
	};
}
