/*
 * Shows one parent's contact card for a class. onCreateView reads the class, user and child ids
 * from the arguments, binds the views and starts a POST request. mCallback parses the response
 * into ClassUserDetailModel and hands it to setViews, or switches to a failure state the user can
 * retry from. Whether mTeacherInfo is set decides which action buttons are wired up and whether
 * the phone number is shown in full or masked. setViews caches the avatar in mAvatar for the
 * message button.
 */
package com.evvilio.ac.concat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.ac.ChatActivity;
import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.MobileUtil;
import com.caltavik.framework.util.PBECodeUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.db.Store;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.concat.ClassUserDetailBean;
import com.evvilio.model.concat.ClassUserDetailModel;
import com.evvilio.ui.LoadingLayout;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

public class UserDetailFragment extends MyBaseFragment implements
        View.OnClickListener {

    private Integer mClassId;
    private Integer mUid;
    private Integer mCid;
    private ImageFetcher mImageFetcher;
    /**
     * Avatar path from the last successful load, which is passed to the chat screen; it is null
     * until then.
     */
    private String mAvatar;

    private View mParentView;
    // 头像
    private ImageView mAvatarView;
    // 电话
    private TextView mMobileView;
    // 真实姓名
    private TextView mRealNameView;
    // 小孩描述
    private TextView mMarkView;
    // 宝宝的身份
    private TextView mRoleView;
    // 加载组件
    private LoadingLayout mLoadingLayout;

    public static Fragment newInstance(Bundle args) {
        UserDetailFragment fr = new UserDetailFragment();
        fr.setArguments(args);
        return fr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mImageFetcher = ApplicationUtil.getImageFetcher(getActivity());
        if (getArguments() != null) {
            // Without arguments the ids stay null; a key that is absent reads as 0 through
            // Bundle.getInt.
            mClassId = getArguments().getInt("arg_id");
            mUid = getArguments().getInt("arg_uid");
            mCid = getArguments().getInt("arg_child_id");
        }

        View rootView = inflater.inflate(R.layout.fragment_user, container,
                false);
        // findViews must run first, because getData starts with mLoadingLayout.onLoadingStart.
        findViews(rootView);
        getData();
        return rootView;
    }

    /**
     * 获取views
     */
    private void findViews(View rootView) {
        mLoadingLayout = (LoadingLayout) rootView
                .findViewById(R.id.loading_layout);
        mLoadingLayout
                .setOnRefreshLoadingListener(new LoadingLayout.OnRefreshLoadingListener() {
                    @Override
                    public void onRefreshLoadingListener() {
                        getData();
                    }
                });
        mParentView = rootView.findViewById(R.id.parentView);
        mAvatarView = (ImageView) rootView.findViewById(R.id.avatar_view);
        mMobileView = (TextView) rootView.findViewById(R.id.mobile_view);
        mRealNameView = (TextView) rootView.findViewById(R.id.real_name_view);
        mMarkView = (TextView) rootView.findViewById(R.id.mark_view);
        mRoleView = (TextView) rootView.findViewById(R.id.role_view);
        // With mTeacherInfo null, the call and SMS buttons are hidden and none of the three
        // buttons gets a listener here.
        if (mTeacherInfo == null) {
            rootView.findViewById(R.id.call_btn).setVisibility(View.GONE);
            rootView.findViewById(R.id.sms_btn).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.call_btn).setOnClickListener(this);
            rootView.findViewById(R.id.sms_btn).setOnClickListener(this);
            // The message button is shown only when the stored menu_info string contains 13
            // somewhere.
            if (Store.getVal(getActivity(), "menu_info").indexOf("13") != -1) {
                rootView.findViewById(R.id.liuyan_btn).setVisibility(
                        View.VISIBLE);
                rootView.findViewById(R.id.liuyan_btn).setOnClickListener(this);
            }
        }
    }

    /**
     * 获取家长的信息
     */
    private void getData() {
        // Also run by the loading layout's refresh listener, which reuses the same ids and
        // callback.
        mLoadingLayout.onLoadingStart();
        // Tells the shared callback which model class to parse the response into; no custom Gson
        // is set here.
        mCallback.setBackType(ClassUserDetailModel.class);
        HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant
                .newInstance().getUserDetailUri());
        // The class id is posted as id, the user id as uid and the child id as cid.
        builder.addPostParam("id", mClassId);
        builder.addPostParam("uid", mUid);
        builder.addPostParam("cid", mCid);
        builder.setCallback(mCallback)
                .setType(0)
                .executeOnExecutor(getActivity().getApplicationContext(),
                        ApplicationUtil.getExecutor(getActivity()));
    }

    JsonCallback mCallback = new JsonCallback() {

        @Override
        public void callback(Object entity) {
            // Every response first marks loading as done and reveals the card; onLoadingFail below
            // then overrides this when the data is unusable.
            mLoadingLayout.onLoadingSuccess();
            mParentView.setVisibility(View.VISIBLE);
            if (entity instanceof ClassUserDetailModel) {
                ClassUserDetailModel m = (ClassUserDetailModel) entity;
                // If code > 0 and result.userinfo is present, the views are filled. If code <= 0
                // and the message is non-empty, that message is shown. Anything else, such as code
                // 1 with a null result, shows the generic parent failure toast.
                if (m.code > 0) {
                    if (m.result != null && m.result.userinfo != null) {
                        setViews(m.result.userinfo);
                        return;
                    }
                } else {
                    if (!Utils.isEmpty(m.message)) {
                        MessageUtil
                                .showShortToast(getActivity(), m.message);
                        mLoadingLayout.onLoadingFail();
                        return;
                    }
                }
            }
            mLoadingLayout.onLoadingFail();
            MessageUtil.showShortToast(getActivity(),
                    "获取家长信息失败");
        }

        // Reported exceptions end in the same failure state and toast as an unusable response.
        @Override
        public void onHasAnyException(Throwable ex) {
            mLoadingLayout.onLoadingFail();
            MessageUtil.showShortToast(getActivity(),
                    "获取家长信息失败");
        }
    };

    /**
     * 设置页面显示内容
     */
    private void setViews(ClassUserDetailBean m) {
        mAvatar = m.getAvatar();
        mImageFetcher.loadImage(
                UrlConstant.newInstance().getPicUrl(m.getAvatar()), mAvatarView);
        mRealNameView.setText(m.getName());
        // An empty description leaves the view's existing text untouched.
        if (!Utils.isEmpty(m.getMark())) {
            mMarkView.setText("小孩描述:" + m.getMark());
        }
        // With mTeacherInfo set, the decrypted number is shown whole, and the call and SMS buttons
        // use exactly this text.
        if (mTeacherInfo != null) {
            mMobileView.setText(PBECodeUtil.decrypt(m.getReturnstr(), m.getNum(),
                    m.getSalt()));
        } else {
            // 非教师只显示部分号码
            String mobile = PBECodeUtil.decrypt(m.getReturnstr(), m.getNum(),
                    m.getSalt());
            // Masking keeps the first three characters, replaces positions 3 to 5 with ***, and
            // keeps the rest. 12345678901 becomes 123***78901 and 1234567 becomes 123***7; numbers
            // of six characters or fewer are shown unchanged.
            if (mobile.length() > 6) {
                mobile = mobile.substring(0, 3) + "***"
                        + mobile.substring(6, mobile.length());
            }
            mMobileView.setText(mobile);
        }
        // Builds text such as 小明的妈妈 from the child name and the role; the message button passes
        // this text to the chat screen.
        mRoleView.setText(m.getChildName() + "的" + m.getRole());
    }

    /**
     * 打电话、发短信、留言的点击事件
     */
    @Override
    public void onClick(View v) {
        // Only reachable with mTeacherInfo set, since findViews registers listeners only in that
        // branch; both actions use the full number on screen.
        if (v.getId() == R.id.call_btn) {// 打电话
            MobileUtil.callOper(getActivity(), mMobileView.getText().toString());
        } else if (v.getId() == R.id.sms_btn) {// 发短信
            MobileUtil.sendSms(getActivity(), mMobileView.getText().toString(),
                    mRealNameView.getText() + "家长");
        } else if (v.getId() == R.id.liuyan_btn) {
            // The chat target is the user id from the arguments prefixed with u_, so it does not
            // wait for a load; the avatar is whatever setViews last cached.
            ChatActivity.startAc(getActivity(), "u_" + mUid, mAvatar,
                    mRoleView.getText().toString());
        }
    }
}
