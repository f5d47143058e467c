/*
 * Lists the months that hold growth records for the selected child, using the paging and loading
 * of MyPageItemListFragment. sendService posts the child id plus the teacher or user id, and
 * refreshListView wraps each GrowthMonthBean in a GrowthMonthBeanItem. A tapped month is passed to
 * the hosting ChildGrowthIndexActivity as the new filter. changeChild and the receiver for newly
 * added records both clear mJudeLocalData and reload from the first page.
 */
package com.evvilio.ac.growth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.evvilio.MyPageItemListFragment;
import com.evvilio.R;
import com.evvilio.ac.growth.item.GrowthMonthBeanItem;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.growth.ChildInfoBean;
import com.evvilio.model.growth.GrowthMonthBean;
import com.evvilio.model.growth.GrowthMonthListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;
import java.util.List;

public class ChildGrowthMonthFragment extends MyPageItemListFragment<GrowthMonthListModel> {
    
    private List<ChildInfoBean> mChildList;
    private ChildInfoBean mSelChildBean;
    
    public static Fragment newInstance(Bundle args) {
        Fragment fr = new ChildGrowthMonthFragment();
        fr.setArguments(args);
        return fr;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mChildList = (List<ChildInfoBean>) getArguments().getSerializable(
                    "arg_list");
            // When arguments exist, the list must be non-empty; its first child is the default
            // selection.
            mSelChildBean = mChildList.get(0);
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        IntentFilter filter = new IntentFilter("com.evvilio.action.AddGrowthAction");
        // Registered here for added records only; onDestroy unregisters it.
        getActivity().registerReceiver(mReceiver, filter);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The cast holds because appendListItems fills the list only with GrowthMonthBeanItem
        // wrappers.
        GrowthMonthBeanItem item = (GrowthMonthBeanItem) getList().get(position);
        GrowthMonthBean bean = item.getGrowthMonthBean();
        // Under any other host activity a tap does nothing.
        if (getActivity() instanceof ChildGrowthIndexActivity) {
            ChildGrowthIndexActivity ac = (ChildGrowthIndexActivity) getActivity();
            // This fixed label is passed on as an empty month rather than as a month value.
            if (bean.getMonthVal().equals("全部")) {
                ac.changeMonth("");
            } else {
                ac.changeMonth(bean.getMonthVal());
            }
        }
    }
    
    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_teacher_growth_class;
    }
    
    @Override
    protected void refreshListView(GrowthMonthListModel listModel) {
        if (listModel != null && listModel.result != null) {
            // flg is false here, so setOldList is never called from this path.
            appendListItems(listModel.result.monthList, false);
            getAdapter().notifyDataSetChanged();
        } else {
            setError();
        }
    }
    
    private void appendListItems(ArrayList<GrowthMonthBean> list, boolean flg) {
        if (list != null && list.size() > 0) {
            int n = list.size();
            for (int i = 0; i < n; i++) {
                getList().add(new GrowthMonthBeanItem(getActivity(), list.get(i)));
            }
            
            if (flg) {
                setOldList();
            }
        } else {
            // A null or empty month list shows the failure state with fixed text instead of an
            // empty list.
            mLoadingLayout.onLoadingFail();
            mLoadingLayout.setErrorText("暂无纪录");
        }
    }
    
    @Override
    protected void sendService(int page) {
        // Without a selected child no request is sent.
        if (mSelChildBean == null) {
            return;
        }
        // The page number only decides whether the loading state starts; it is not posted with the
        // request.
        if (page == FIRST_PAGE) {
            mLoadingLayout.onLoadingStart();
        }
        mCallback.setBackType(GrowthMonthListModel.class);
        HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant
                .newInstance().getChildMonthListUri());
        builder.addPostParam("cid", mSelChildBean.childId);
        if (mTeacherInfo != null) {
            builder.addPostParam("tid", mTeacherInfo.getId());
        } else {
            builder.addPostParam("uid", mUserInfo.getId());
        }
        builder.setType(0).setCallback(mCallback)
                .executeOnExecutor(getActivity().getApplicationContext(),
                        ApplicationUtil.getExecutor(getActivity()));
    }
    
    public void changeChild(ChildInfoBean bean) {
        mSelChildBean = bean;
        // Cleared before the reload, just as the receiver below does.
        mJudeLocalData = false;
        getListData(FIRST_PAGE);
    }
    
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.evvilio.action.AddGrowthAction")) {
                mJudeLocalData = false;
                getListData(FIRST_PAGE);
            }
        }
    };
    
}
