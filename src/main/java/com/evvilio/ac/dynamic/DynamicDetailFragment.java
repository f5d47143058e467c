/*
 * Shows one post as a list header above its replies ("back" items), loads the replies from the
 * server and keeps both parts current through local broadcasts. onCreateView reads the post and
 * ids from its arguments, builds the base list view, attaches the header and fills it, then
 * registers a receiver that onDestroy unregisters. A reply broadcast adds the new reply at the top
 * and updates the count, while an edit broadcast swaps in the new post and redraws the header.
 * sendService requests the reply list, and refreshListView appends the result and updates the
 * count below the header.
 */
package com.evvilio.ac.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.R;
import com.evvilio.ac.dynamic.item.DynamicBackBeanItem;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.dynamic.DynamicBackBean;
import com.evvilio.model.dynamic.DynamicBackListModel;
import com.evvilio.model.dynamic.DynamicBean;
import com.evvilio.ui.MultiPicView;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

public class DynamicDetailFragment extends MyPageItemListFragment<DynamicBackListModel> implements View.OnClickListener {
    private DynamicBean mDynamicBean;
    //当前班级id或孩子id
    private Integer mClassId;
    private Integer mChildId;

    private ImageView mAvatarView;
    private TextView mNameView;
    private TextView mTimeView;
    private TextView mContentView;
    private MultiPicView mMultiPicView;
    private TextView mBackCntView;

    private ImageFetcher mImageFetcher;
    private View mLoadingView;

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A new reply goes to index 0 so it shows first; the comment count is then recomputed
            // from the list size.
            if (intent.getAction().equals(getString(R.string.back_dynamic_action))) {
                DynamicBackBean backBean = (DynamicBackBean) intent.getSerializableExtra("arg_bean");
                getList().add(0, new DynamicBackBeanItem(getActivity(), backBean));
                getAdapter().notifyDataSetChanged();
                setBackCnt();
            } else if (intent.getAction().equals("com.evvilio.action.EditDynamicAction")) {
                // An edit replaces the whole post object and redraws the header, so later server
                // requests use the edited bean's id.
                mDynamicBean = (DynamicBean) intent.getSerializableExtra("arg_bean");
                setViews();

            }

        }
    };

    public static DynamicDetailFragment newInstance(Bundle args) {
        DynamicDetailFragment fragment = new DynamicDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mImageFetcher = ApplicationUtil.getImageFetcher(getActivity());
        if (getArguments() != null) {
            mDynamicBean = (DynamicBean) getArguments().getSerializable("arg_bean");
            mClassId = getArguments().getInt("arg_id");
            mChildId = getArguments().getInt("arg_child_id");
        }
        // The arguments are read before super.onCreateView, so the post is set before the base
        // class builds the list.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        findViews(rootView);
        View headerView = inflater.inflate(R.layout.fragment_dynamic_header_new, null);
        // The header view fields must be bound before setViews writes to them, and the header must
        // be added to the list before it can show; list positions therefore count the header as
        // row 0.
        setHeaderView(headerView);
        mListView.addHeaderView(headerView);
        setViews();

        IntentFilter intentFilter = new IntentFilter(getString(R.string.back_dynamic_action));
        intentFilter.addAction("com.evvilio.action.EditDynamicAction");
        // Registration comes after setViews, so any broadcast that arrives finds the header views
        // ready.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, intentFilter);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
    }

    /**
     * view里的数据
     */
    private void setViews() {
        // Picks who is shown as author: a teacher id above 0 shows "<name>老师"; otherwise a
        // non-empty child id shows "<child>的<role>"; otherwise the fallback uses getIssueMName
        // with "老师" and a fixed default avatar.
        if (mDynamicBean.getIssueTeacherId() != null && mDynamicBean.getIssueTeacherId() > 0) {
            if (!Utils.isEmpty(mDynamicBean.getIssueTeacherName())) {
                mNameView.setText(mDynamicBean.getIssueTeacherName() + "老师");
            } else {
                mNameView.setText("未知");
            }
            mImageFetcher.loadImage(mDynamicBean.getIssueTeacherAvatar(), mAvatarView);
        } else if (!Utils.isEmpty(mDynamicBean.getIssueChildId())) {
            if (!Utils.isEmpty(mDynamicBean.getIssueChildName())) {
                mNameView.setText(mDynamicBean.getIssueChildName() + "的" + mDynamicBean.getRole());
            } else {
                mNameView.setText("未知");
            }
            mImageFetcher.loadImage(mDynamicBean.getIssueChildAvatar(), mAvatarView);
        } else {//没有指定老师
            mNameView.setText(mDynamicBean.getIssueMName() + "老师");
            mImageFetcher.loadImage("http://images.example/default_icon.png", mAvatarView);
        }

        // The issue time is shown as month-day hour:minute, e.g. "03-07 14:05".
        mTimeView.setText(Utils.dateToString(mDynamicBean.getIssueTime(), "MM-dd HH:mm"));

        mContentView.setText(mDynamicBean.getContent());

        String pics = mDynamicBean.getMorepicurl();
        // The picture grid is hidden when there is no picture string, so an empty post takes no
        // header space.
        if (Utils.isEmpty(pics)) {
            mMultiPicView.setVisibility(View.GONE);
        } else {
            mMultiPicView.setVisibility(View.VISIBLE);
            mMultiPicView.refresh(pics);
        }

    }

    private void findViews(View rootView) {
        mLoadingView = rootView.findViewById(R.id.loading_content);
        rootView.findViewById(R.id.back_class_dynamic_btn).setOnClickListener(this);
    }

    /**
     * 找到头部的各个view
     *
     * @param headerView
     */
    private void setHeaderView(View headerView) {

        mAvatarView = (ImageView) headerView.findViewById(R.id.avatar_view);
        mNameView = (TextView) headerView.findViewById(R.id.name_view);
        mTimeView = (TextView) headerView.findViewById(R.id.time_view);
        mContentView = (TextView) headerView.findViewById(R.id.content_view);
        mMultiPicView = (MultiPicView) headerView.findViewById(R.id.multiPicView);
        mBackCntView = (TextView) headerView.findViewById(R.id.back_cnt_view);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_dynamic_detail_new;
    }

    private void setBackCnt() {

        if (getList() != null) {
            // The count is the number of reply items in the list, so with three replies it reads
            // "3 评论"; a missing list shows "0 评论".
            mBackCntView.setText(getList().size() + " 评论");
        } else {
            mBackCntView.setText("0 评论");
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_class_dynamic_btn) {
            // Every "详情" is stripped from the title to give the reply screen its name, e.g. "作业详情"
            // becomes "作业"; a missing title passes "".
            BackDynamicActivity.startAc(getActivity(), mClassId, mChildId, mDynamicBean.getId(), Utils.isEmpty
                    (mTitle) ? "" : mTitle.replace("详情", ""));
        }
    }

    /**
     * 刷新内容
     *
     * @param listModel
     */
    protected void refreshListView(DynamicBackListModel listModel) {
        // The loading view is hidden even when the response has no reply list, and the count is
        // updated either way.
        mLoadingView.setVisibility(View.GONE);
        if (listModel != null && listModel.result != null && listModel.result.backlist != null) {
            // Replies are appended in server order with isMore false, so setOldList is not called
            // on this path.
            appendListItems(listModel.result.backlist, false);
            getAdapter().notifyDataSetChanged();
        }
        setBackCnt();
    }

    private void appendListItems(ArrayList<DynamicBackBean> backlist, boolean isMore) {
        if (backlist != null && backlist.size() > 0) {
            //处理回复列表
            int n = backlist.size();

            int i;
            for (i = 0; i < n; i++) {
                getList().add(new DynamicBackBeanItem(getActivity(), backlist.get(i)));
            }

            // Only a "load more" call marks the current list as the old list, after the new items
            // are added.
            if (isMore) {
                setOldList();
            }
        }
    }

    @Override
    protected void sendService(int page) {
        mLoadingLayout.onLoadingSuccess();
        // The Gson reads dates in the "MM-dd HH:mm" pattern, the same one setViews uses to display
        // the post time.
        mCallback.setGson(new GsonBuilder().setDateFormat("MM-dd HH:mm").create());
        mCallback.setBackType(DynamicBackListModel.class);
        HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getBackDynamicListUri());
        // As with delete, a user session sends "cid" and a teacher session sends "tid"; a user
        // session wins if both are set.
        if (mUserInfo != null) {
            builder.addPostParam("cid", mChildId);
        } else if (mTeacherInfo != null) {
            builder.addPostParam("tid", mTeacherInfo.getId());
        }
        builder.addPostParam("dynamicId", mDynamicBean.getId());
        builder.addPostParam("classids", mClassId);
        builder.setType(0).setCallback(mCallback).executeOnExecutor(getActivity()
                .getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
    }
}
