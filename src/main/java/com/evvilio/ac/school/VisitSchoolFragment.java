/*
 * Lists the schools a guest can choose from. Tapping one saves its idnum locally, then asks for
 * that school's info by idnum. On a usable reply, the school and its menus are stored and the home
 * screen opens. The choice is then broadcast with SEL_SCHOOL_ACTION and this screen closes.
 * Failures only show a toast and leave the list in place.
 */
package com.evvilio.ac.school;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.ac.school.item.VisitSchoolBeanItem;
import com.evvilio.db.Store;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.js.ac.IndexActivity;
import com.evvilio.model.school.VisitSchoolBean;
import com.evvilio.model.school.VisitSchoolListModel;
import com.evvilio.model.school.VisitSchoolModel;
import com.evvilio.util.ActionConfig;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

public class VisitSchoolFragment extends MyPageItemListFragment<VisitSchoolListModel> {

	public static Fragment newInstance(Bundle args) {
		Fragment fr = new VisitSchoolFragment();
		fr.setArguments(args);
		return fr;
	}

	@Override
	protected void sendService(int page) {
		// One request fetches all schools; the page argument is not sent.
		mCallback.setBackType(VisitSchoolListModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getVisitSchoolListUri());
		builder.setType(0).setCallback(mCallback)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	@Override
	protected void refreshListView(VisitSchoolListModel listModel) {
		// A missing or empty list shows the error state and adds no rows.
		if (listModel == null || listModel.result == null || listModel.result.list == null || listModel.result.list.isEmpty()) {
			setError();
			return;
		}
		for (VisitSchoolBean bean : listModel.result.list) {
			getList().add(new VisitSchoolBeanItem(bean));
		}
		getAdapter().notifyDataSetChanged();
	}

	/**
	 * 选中学校后按园所编号取学校及菜单信息，保存后以游客身份进入首页
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast holds because refreshListView only ever adds VisitSchoolBeanItem rows.
		VisitSchoolBean bean = ((VisitSchoolBeanItem) getList().get(position)).getBean();
		// 公共参数idnum取自本地的id_num，所以先保存
		Store.saveVal(getActivity(), "id_num", bean.getIdnum());
		// The progress dialog stays up until mSchoolCallback hides it, on success or on failure.
		show("", "正在进入" + bean.getName() + "...");
		mSchoolCallback.setBackType(VisitSchoolModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getSchoolInfoByIdNumUri());
		builder.addPostParam("idnum", bean.getIdnum());
		builder.setType(0).setCallback(mSchoolCallback)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	private JsonCallback mSchoolCallback = new JsonCallback() {
		@Override
		public void callback(Object entity) {
			// The dialog is hidden first so that every exit path closes it.
			hidden();
			VisitSchoolModel model = entity instanceof VisitSchoolModel ? (VisitSchoolModel) entity : null;
			// Only the presence of the school is checked here, not the reply code.
			if (model == null || model.result == null || model.result.school == null) {
				MessageUtil.showShortToast(getActivity(), model == null || Utils.isEmpty(model.message) ? "获取学校信息失败" : model.message);
				return;
			}
			VisitSchoolBean school = model.result.school;
			Store.saveSchoolInfo(getActivity(), school.getName(), school.getIconUrl(), "", "", school.getVisitMenuInfo(), 0, 0,
					school.getLeftMenuList(), school.getRightMenuList(), "");
			IndexActivity.startAc(getActivity());
			// 登录界面收到后关闭
			Intent intent = new Intent(ActionConfig.SEL_SCHOOL_ACTION);
			intent.putExtra("arg_school", school);
			getActivity().sendBroadcast(intent);
			// The selection screen closes once the home screen has been started and the choice
			// broadcast.
			getActivity().finish();
		}

		@Override
		public void onHasAnyException(Throwable e) {
			hidden();
			MessageUtil.showShortToast(getActivity(), "获取学校信息失败");
		}
	};
}
