/*
 * Shows a paged list of posts for one class and keeps it in step with other screens. sendService
 * requests one page at a time, and refreshListView wraps each returned bean in a DynamicBeanItem
 * row. A local-broadcast receiver is registered in onCreateView and removed in onDestroyView.
 * While registered, it inserts new posts at the top, bumps a feedback count, removes deleted posts
 * and swaps in edited ones. The fragment also handles clicks on the add button and on each row's
 * share view. A share stores its bean in mDynamicBean so mParseCallback can raise that bean's
 * count when the server answers.
 */
package com.evvilio.ac.dynamic;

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
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.R;
import com.evvilio.ac.dynamic.item.DynamicBeanItem;
import com.evvilio.db.Store;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.BasicDataModel;
import com.evvilio.model.dynamic.DynamicBean;
import com.evvilio.model.dynamic.DynamicListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

/**
 * 圈子列表页面
 * 
 */
public class DynamicListFragment extends MyPageItemListFragment<DynamicListModel> implements View.OnClickListener {

	/**
	 * Class id from the arguments. It is compared by string form with each broadcast's "arg_id"
	 * and is sent as "classids" in list requests.
	 */
	private Integer		mClassId;
	/**
	 * Child id from the arguments; newInstance stores 0 when it is given null. It is sent as "cid"
	 * in list, share and add requests.
	 */
	private Integer		mChildId;
	/**
	 * Bean of the latest share request, read by mParseCallback when the reply comes back. A second
	 * share before that reply replaces it.
	 */
	private DynamicBean	mDynamicBean;

	private BroadcastReceiver	mReceiver	= new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(getString(R.string.add_dyanmic_action))) {
				Integer classId = intent.getIntExtra("arg_id", 0);
				if (classId.toString().equals(mClassId.toString())) {// 发表的动态跟当前班级的一样的就刷新
					DynamicBean bean = (DynamicBean)intent.getSerializableExtra("arg_bean");
					addItem(bean);
				}
			} else if (intent.getAction().equals(getString(R.string.back_dynamic_action))) {
				Integer classId = intent.getIntExtra("arg_id", 0);
				if (classId.toString().equals(mClassId.toString())) {// 反馈的动态属于当前班级
					Integer dynamicId = intent.getIntExtra("arg_dynamic_id", 0);
					// Every list entry is cast to DynamicBeanItem, and only the first row whose id
					// matches gets its feedback count raised.
					for (int i = 0; i < getList().size(); i++) {
						DynamicBeanItem beanItem = (DynamicBeanItem)getList().get(i);
						DynamicBean bean = beanItem.getDynamicBean();
						if (bean.getId().toString().equals(dynamicId.toString())) {// 反馈数加一
							bean.setBackCnt(bean.getBackCnt() + 1);
							break;
						}

					}
				}
				// The adapter is refreshed even when the broadcast belongs to another class.
				getAdapter().notifyDataSetChanged();
			} else if (intent.getAction().equals("com.evvilio.action.DelDynamic")) {
				// Delete broadcasts carry no class id, so a row with that post id is removed from
				// whichever class list is shown.
				Integer dynamicId = intent.getIntExtra("arg_dynamic_id", 0);
				try {
					for (int i = 0; i < getList().size(); i++) {
						DynamicBeanItem beanItem = (DynamicBeanItem)getList().get(i);
						DynamicBean bean = beanItem.getDynamicBean();
						if (bean.getId().toString().equals(dynamicId.toString())) {// 删除该动态
							// The loop breaks right after removing, so it never reads the list at
							// indexes shifted by the removal.
							getList().remove(beanItem);
							break;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				getAdapter().notifyDataSetChanged();
			} else if (intent.getAction().equals("com.evvilio.action.EditDynamicAction")) {
				try {
					// The edited bean is matched by its own id. The whole bean on the row is
					// replaced, not copied field by field.
					DynamicBean editedBean = (DynamicBean)intent.getSerializableExtra("arg_bean");
					for (int i = 0; i < getList().size(); i++) {
						DynamicBeanItem beanItem = (DynamicBeanItem)getList().get(i);
						DynamicBean bean = beanItem.getDynamicBean();
						if (bean.getId().toString().equals(editedBean.getId().toString())) {// 替换为修改后的动态
							beanItem.setDynamicBean(editedBean);
							break;
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				getAdapter().notifyDataSetChanged();
			}

		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments come from newInstance and must be read before super.onCreateView builds the
		// list.
		if (getArguments() != null) {
			mClassId = getArguments().getInt("arg_id");
			mChildId = getArguments().getInt("arg_child_id");
		}
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// A stored flag of "1" hides the area that holds the add-post entry.
		String issueDynamicFlg = Store.getVal(getActivity(), "issue_dynamic_flg");
		if ("1".equals(issueDynamicFlg)) {
			view.findViewById(R.id.add_parent_view).setVisibility(View.GONE);
		}
		view.findViewById(R.id.add_class_dynamic_btn).setOnClickListener(this);

		IntentFilter filter = new IntentFilter(getString(R.string.add_dyanmic_action));
		filter.addAction(getString(R.string.back_dynamic_action));
		filter.addAction("com.evvilio.action.DelDynamic");
		filter.addAction("com.evvilio.action.EditDynamicAction");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 每次创建视图都注册, 销毁视图时注销 (切换班级时视图会销毁重建)
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
	}

	private void addItem(DynamicBean bean) {
		// A list emptied by setError is first switched to its loaded state, so the new row becomes
		// visible.
		if (getList().size() <= 0) {
			mLoadingLayout.onLoadingSuccess();
		}
		// Index 0 puts the newly published post above all loaded ones.
		getList().add(0, new DynamicBeanItem(getActivity(), bean, this));
		getAdapter().notifyDataSetChanged();
	}

	public static Fragment newInstance(Context context, Integer classid, Integer childId, Bundle args) {
		DynamicListFragment fr = new DynamicListFragment();
		// args must not be null; the same Bundle is filled and handed to the fragment.
		args.putInt("arg_id", classid);
		args.putInt("arg_child_id", childId == null ? 0 : childId);
		fr.setArguments(args);
		return fr;
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.fragment_dynamic_list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DynamicBeanItem beanItem = (DynamicBeanItem)getList().get(position);
		DynamicDetailActivity.startAc(getActivity(), beanItem.getDynamicBean(), mClassId, mChildId, mTitle);
	}

	@Override
	protected void refreshListView(DynamicListModel listModel) {
		// A missing model or result, as when parsing fails, is shown as an error.
		if (listModel == null || listModel.result == null) {// 出错了
			setError();
		} else {// 有需要显示数据
			// Recomputed on every reply from total and page, so hasMorePage reflects the latest
			// page.
			mHadMoreFlg = culHadmore(listModel.result.total, listModel.result.page);
			// Only an empty first page counts as an error; an empty later page appends nothing.
			if (listModel.result.page == FIRST_PAGE && (listModel.result.list == null || listModel.result.list.size() <= 0)) {// 刷新了空数据
				setError();
			} else {
				// flg is false here, so setOldList is not called.
				appendListItems(listModel.result.list, false);
				getAdapter().notifyDataSetChanged();
			}
		}
	}

	/**
	 * Each bean becomes a row with this fragment as its click listener. A null or empty list
	 * changes nothing.
	 */
	private void appendListItems(ArrayList<DynamicBean> list, boolean flg) {
		if (list != null && list.size() > 0) {
			int n = list.size();
			for (int i = 0; i < n; i++) {
				getList().add(new DynamicBeanItem(getActivity(), list.get(i), this));
			}

			if (flg) {
				setOldList();
			}
		}
	}

	@Override
	protected void sendService(int page) {
		// The full loading view appears only for the first page, not when loading more.
		if (page == FIRST_PAGE) {
			mLoadingLayout.onLoadingStart();
		}
		// Dates in the reply are parsed with a month-day hour-minute pattern that has no year.
		mCallback.setGson(new GsonBuilder().setDateFormat("MM-dd HH:mm").create());
		mCallback.setBackType(DynamicListModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getDynamicListUri());
		// Parent users send the child id and teachers send their own id. If neither user object is
		// set, only class and page are sent.
		if (mUserInfo != null) {
			builder.addPostParam("cid", mChildId);
		} else if (mTeacherInfo != null) {
			builder.addPostParam("tid", mTeacherInfo.getId());
		}
		builder.addPostParam("classids", mClassId);
		builder.addPostParam("page", page);
		builder.setType(0).setCallback(mCallback).executeOnExecutor(getActivity().getApplicationContext(),
																						   ApplicationUtil.getExecutor(getActivity()));
	}

	/**
	 * Written by refreshListView and read by hasMorePage.
	 */
	private boolean	mHadMoreFlg	= false;

	@Override
	public boolean hasMorePage() {
		return mHadMoreFlg;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_class_dynamic_btn) {
			AddDynamicActivity.startAc(getActivity(), mClassId, mChildId, mTitle);
		} else if (v.getId() == R.id.share_parent_view) {
			// The share view's tag holds the bean of its row.
			DynamicBean bean = (DynamicBean)v.getTag();
			shareOper(bean);
		}
	}

	private void shareOper(DynamicBean bean) {
		mDynamicBean = bean;
		mParseCallback.setBackType(BasicDataModel.class);
		HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getParseDynamicUri());
		builder.addPostParam("dynamicId", bean.getId());
		// Unlike sendService, this checks for a teacher first and otherwise sends the child id.
		if (mTeacherInfo == null) {
			builder.addPostParam("cid", mChildId);
		} else {
			builder.addPostParam("tid", mTeacherInfo.getId());
		}
		builder.setType(0).setCallback(mParseCallback)
				.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
	}

	private JsonCallback	mParseCallback	= new JsonCallback() {

												@Override
												public void callback(Object entity) {
													if (entity instanceof BasicDataModel) {
														BasicDataModel model = (BasicDataModel)entity;
														// Code 1 means success. The count is raised on the
														// bean stored when the request was sent.
														if (model.code == 1) {
															MessageUtil.showShortToast(getActivity(), "点赞成功");
															mDynamicBean.setShareCnt(mDynamicBean.getShareCnt() + 1);
															getAdapter().notifyDataSetChanged();
														} else {
															// When the server gives no message, a generic
															// failure text is shown.
															if (Utils.isEmpty(model.message)) {
																MessageUtil.showShortToast(getActivity(), "点赞失败");
															} else {
																MessageUtil.showShortToast(getActivity(), model.message);
															}
														}
													}
												}

												@Override
												public void onHasAnyException(Throwable e) {
													MessageUtil.showShortToast(getActivity(), "点赞失败");
												}
											};
}
