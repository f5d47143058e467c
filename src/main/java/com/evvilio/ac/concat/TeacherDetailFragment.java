/*
 * Shows one teacher's contact card. onCreateView reads the class and teacher ids from the
 * arguments, binds the views and starts a POST request. mCallback receives the parsed
 * ClassTeacherDetailModel and either fills the views through setViews or switches the loading
 * layout to its failure state, from which a refresh runs getData again. setViews keeps the loaded
 * bean in mBean, which the message button needs before it opens a chat. The call and SMS buttons
 * read the number straight from the displayed mobile text.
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
import com.google.gson.GsonBuilder;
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
import com.evvilio.model.concat.ClassTeacherDetailBean;
import com.evvilio.model.concat.ClassTeacherDetailModel;
import com.evvilio.ui.LoadingLayout;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

public class TeacherDetailFragment extends MyBaseFragment implements
        View.OnClickListener {

    private Integer mClassId;
    private Integer mTid;
    private Integer mChildId;
    private ImageFetcher mImageFetcher;

    private View mParentView;
    // 头像
    private ImageView mAvatarView;
    // 电话
    private TextView mMobileView;
    // 真实姓名
    private TextView mRealNameView;
    // 教师描述
    private TextView mMarkView;
    // 课程
    private TextView mCourseView;
    // 生日
    private TextView mBrithdayView;
    // 加载组件
    private LoadingLayout mLoadingLayout;
    /**
     * Set only by a successful load and null until then; while it is null, the message button does
     * nothing.
     */
    private ClassTeacherDetailBean mBean;

    public static Fragment newInstance(Bundle args) {
        TeacherDetailFragment fr = new TeacherDetailFragment();
        fr.setArguments(args);
        return fr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mImageFetcher = ApplicationUtil.getImageFetcher(getActivity());
        // Without arguments all three ids stay null; with arguments, a key that is absent reads as
        // 0 through Bundle.getInt.
        if (getArguments() != null) {
            mClassId = getArguments().getInt("arg_id");
            mTid = getArguments().getInt("arg_tid");
            mChildId = getArguments().getInt("arg_child_id");
        }

        View rootView = inflater.inflate(R.layout.fragment_teacher, container,
                false);
        // Views must be bound before getData runs, because getData first calls
        // mLoadingLayout.onLoadingStart.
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
        mBrithdayView = (TextView) rootView.findViewById(R.id.brithday_view);
        mCourseView = (TextView) rootView.findViewById(R.id.course_view);

        // The message button gets shown and a listener only when the stored menu_info string
        // contains 13 somewhere.
        if (Store.getVal(getActivity(), "menu_info").indexOf("13") != -1) {
            rootView.findViewById(R.id.liuyan_btn).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.liuyan_btn).setOnClickListener(this);
        }

        rootView.findViewById(R.id.call_btn).setOnClickListener(this);
        rootView.findViewById(R.id.msg_btn).setOnClickListener(this);
    }

    /**
     * 获取老师的信息
     */
    private void getData() {
        // This is also the retry path: the loading layout's refresh listener calls it again with
        // the same ids and the same callback object.
        mLoadingLayout.onLoadingStart();
        // The shared callback is set up again on every request. The back type picks the model
        // class the response is parsed into, and the Gson date format lets the birthday parse from
        // a yyyy-MM-dd value.
        mCallback.setBackType(ClassTeacherDetailModel.class);
        mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd").create());
        HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant
                .newInstance().getTeacherDetailUri());
        // The class id is posted as id and the teacher id as tid; the child id is not sent.
        builder.addPostParam("id", mClassId);
        builder.addPostParam("tid", mTid);
        builder.setCallback(mCallback)
                .setType(0)
                .executeOnExecutor(getActivity().getApplicationContext(),
                        ApplicationUtil.getExecutor(getActivity()));
    }

    JsonCallback mCallback = new JsonCallback() {

        @Override
        public void callback(Object entity) {
            // Success and visibility are set first for every response, so the later onLoadingFail
            // call is what moves the layout to its failure state when the data is unusable.
            mLoadingLayout.onLoadingSuccess();
            mParentView.setVisibility(View.VISIBLE);
            if (entity instanceof ClassTeacherDetailModel) {
                ClassTeacherDetailModel m = (ClassTeacherDetailModel) entity;
                // If code > 0 and result.teacherinfo is present, the views are filled. If code <=
                // 0 and the message is non-empty, that message is shown. Any other case falls
                // through to the generic failure toast, for example code 1 with a null result, or
                // code 0 with an empty message.
                if (m.code > 0) {
                    if (m.result != null && m.result.teacherinfo != null) {
                        setViews(m.result.teacherinfo);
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
                    "获取教师信息失败");
        }

        // Reported exceptions end in the same failure state and generic toast as an unusable
        // response.
        @Override
        public void onHasAnyException(Throwable ex) {
            mLoadingLayout.onLoadingFail();
            MessageUtil.showShortToast(getActivity(),
                    "获取教师信息失败");
        }
    };

    /**
     * 设置页面显示内容
     */
    private void setViews(ClassTeacherDetailBean m) {
        // Kept so the message button can read the teacher's id, name and avatar later.
        mBean = m;
        mImageFetcher.loadImage(
                UrlConstant.newInstance().getPicUrl(m.getAvatar()), mAvatarView);
        mRealNameView.setText(m.getName());
        // An empty description leaves the view's existing text untouched.
        if (!Utils.isEmpty(m.getMark())) {
            mMarkView.setText("教师描述:" + m.getMark());
        }
        // The number arrives encrypted and is decrypted from returnstr with num and salt; the call
        // and SMS buttons later use whatever this view shows.
        mMobileView.setText(PBECodeUtil.decrypt(m.getReturnstr(), m.getNum(),
                m.getSalt()));
        // Formats the parsed birthday back to yyyy-MM-dd; if the result is empty, 暂无 is shown
        // instead.
        String birthday = Utils.dateToString(m.getBirthday(),"yyyy-MM-dd");
        mBrithdayView.setText(Utils.isEmpty(birthday) ? "暂无" : birthday);
        mCourseView.setText(m.getCourses());
    }

    /**
     * 打电话、发短信、留言的点击事件
     */
    @Override
    public void onClick(View v) {
        // Both phone actions use the text on screen, so before a successful load they act on
        // whatever text the view already held.
        if (v.getId() == R.id.call_btn) {// 打电话
            MobileUtil.callOper(getActivity(), mMobileView.getText().toString());
        } else if (v.getId() == R.id.msg_btn) {// 发短信
            MobileUtil.sendSms(getActivity(), mMobileView.getText().toString(),
                    mRealNameView.getText() + "老师");
        } else if (v.getId() == R.id.liuyan_btn && mBean != null) {// 老师信息加载成功后才能留言
            // 老师 is appended unless the name already ends in 老师 or 教师: 张 becomes 张老师, while 张教师
            // stays as it is.
            String name = mBean.getName();
            if (!name.endsWith("老师") && !name.endsWith("教师")) {// 不是已什么老师结尾
                name = name + "老师";
            }
            // 不能给自己留言
            if (mTeacherInfo != null && mTeacherInfo.getId().toString().equals(mBean.getId().toString())) {
            	 // The self-check compares the two ids as strings and only applies when
            	 // mTeacherInfo is set; with mTeacherInfo null, the chat always opens.
            	 MessageUtil.showShortToast(getActivity(), "不能够给自己留言");
            	 
            } else {
	            // The chat target id is the teacher id prefixed with t_, and the loaded avatar and
	            // the adjusted name are passed along with it.
	            ChatActivity.startAc(getActivity(), "t_" + mBean.getId(),
	                    mBean.getAvatar(), name);
            }
        }
    }

}
