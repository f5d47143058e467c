/*
 * Lists a class's teachers and then its students' parents, fetched from the class contacts
 * endpoint, and routes a tap to a chat or a detail screen. Arguments are read before
 * super.onCreateView builds the sidebar list. sendService posts the request, refreshListView turns
 * the reply into ConcatBeanItem rows, and onItemClick reads the bean of the tapped item. mType
 * selects the mode: 1 opens chats, any other value opens detail screens, and 0 with a logged-in
 * teacher also shows an add-child button.
 */
package com.evvilio.ac.concat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.easemob.chat.ac.ChatActivity;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.util.MessageUtil;
import com.evvilio.MySidebarFragment;
import com.evvilio.R;
import com.evvilio.ac.concat.item.ConcatBeanItem;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.concat.ClassTeacherBean;
import com.evvilio.model.concat.ClassUserBean;
import com.evvilio.model.concat.ConcatListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;

public class ConcatListFragment extends MySidebarFragment<ConcatListModel> implements View.OnClickListener {

    private Integer mClassId;
    private Integer mType = 0;
    private Integer mChildId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing keys read back as 0 from Bundle.getInt. With no arguments at all, the ids stay
        // null and mType stays 0.
        if (getArguments() != null) {
            mClassId = getArguments().getInt("arg_id");
            mChildId = getArguments().getInt("arg_child_id");
            mType = getArguments().getInt("arg_type");
        }

        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // This check needs mType already read and the base view already built, which is why the
        // arguments are read first.
        if (this.mTeacherInfo != null && this.mType == 0) {
            rootView.findViewById(R.id.addChildParentView).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.addChildView).setOnClickListener(this);
        }

        return rootView;
    }

    public static Fragment newInstance(Context context, Integer classid, Integer childId, Integer type, String title) {
        ConcatListFragment fr = new ConcatListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("arg_id", classid);
        // A null child id is stored as 0, since a Bundle int cannot hold null.
        bundle.putInt("arg_child_id", childId == null ? 0 : childId);
        bundle.putInt("arg_type", type);
        bundle.putString("arg_title_text", title);
        fr.setArguments(bundle);
        return fr;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.fragment_contact_list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ConcatBeanItem item = (ConcatBeanItem) getList().get(position);
            ClassTeacherBean teacherBean = item.getClassTeacherBean();
            ClassUserBean userBean = item.getClassUserBean();
            if (teacherBean != null) {
                // In chat mode a teacher's display name gets 老师 (teacher) appended unless it
                // already ends with 老师 or 教师, so "X" becomes "X老师".
                if (this.mType == 1) {
                    String name = teacherBean.getName();
                    if (!name.endsWith("老师") && !name.endsWith("教师")) {
                        name += "老师";
                    }

                    // Ids are compared as strings. A teacher tapping their own entry gets a
                    // "cannot message yourself" toast; otherwise the chat opens with the
                    // t_-prefixed id and this screen finishes.
                    if (this.mTeacherInfo != null && this.mTeacherInfo.getId().toString().equals(teacherBean.getId().toString())) {
                        MessageUtil.showShortToast(getActivity(), "不能够给自己留言");
                    } else {
                        ChatActivity.startAc(getActivity(), "t_" + teacherBean.getId(), teacherBean.getAvatar(), name);
                        getActivity().finish();
                    }
                } else {
                    TeacherDetailActivity.startAc(getActivity(), mClassId, teacherBean.getId(), mChildId);
                }
            } else if (userBean != null) {
                // In chat mode only a logged-in teacher can open a parent chat, labelled as the
                // child's name followed by 的 and the role. For anyone else the tap does nothing.
                if (this.mType == 1) {
                    if (this.mTeacherInfo != null) {
                        ChatActivity.startAc(getActivity(), "u_" + userBean.getId(), userBean.getAvatar(), userBean.getChildName()
                                + "的" + userBean.getRole());
                        getActivity().finish();
                    }
                } else {
                    // Outside chat mode, only teachers can open a parent's details. Anyone else
                    // gets a no-permission toast.
                    if (this.mTeacherInfo != null) {
                        UserDetailActivity.startAc(getActivity(), mClassId, userBean.getCid(), userBean.getId());
                    } else {
                        MessageUtil.showShortToast(getActivity(), "您没有权限查看其他家长信息");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a row that is not a ConcatBeanItem, is only logged.
            e.printStackTrace();
        }
    }

    @Override
    protected void refreshListView(ConcatListModel listModel) {
        if (listModel != null && listModel.result != null) {
            // A reply counts as an error when it, its result, or both of its lists are missing.
            // Either list on its own is enough to render.
            if (listModel.result.teacherlist == null && listModel.result.userlist == null) {
                setError();
            } else {
                appendListItems(listModel.result.teacherlist, listModel.result.userlist, false);
                getAdapter().notifyDataSetChanged();
            }
        } else {
            setError();
        }
    }

    /**
     * Teachers come first, each given its index and the teacher count. Parent rows then get the
     * previous parent bean and a position offset by the teacher count: with 2 teachers and 3
     * parents, parents get positions 2, 3 and 4 with count 2. The last argument is 1 when a
     * teacher is logged in, else 0.
     */
    private void appendListItems(ArrayList<ClassTeacherBean> teacherlist, ArrayList<ClassUserBean> userlist, boolean flg) {
        if (teacherlist != null && teacherlist.size() > 0) {
            for (int i = 0, n = teacherlist.size(); i < n; i++) {
                getList().add(
                        new ConcatBeanItem(getActivity(), teacherlist.get(i), null, null, i, teacherlist.size(),
                                mTeacherInfo == null ? 0 : 1));
            }
        }
        if (userlist != null && userlist.size() > 0) {
            for (int i = 0; i < userlist.size(); i++) {
                ClassUserBean prevBean = null;
                if (i > 0) {
                    prevBean = userlist.get(i - 1);
                }
                getList().add(
                        new ConcatBeanItem(getActivity(), null, userlist.get(i), prevBean, teacherlist == null ? i : teacherlist
                                .size() + i, teacherlist == null ? 0 : teacherlist.size(), mTeacherInfo == null ? 0 : 1));
            }
        }

        // refreshListView passes false, so setOldList is not reached from there.
        if (flg) {
            setOldList();
        }
    }

    @Override
    protected void sendService(int page) {
        // The full loading view appears only for the first page.
        if (page == FIRST_PAGE) {
            mLoadingLayout.onLoadingStart();
        }
        mCallback.setBackType(ConcatListModel.class);
        HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getClassUTListUri());

        // A parent login sends its child id as cid; otherwise a teacher login sends tid. With
        // neither, only type and class id are sent.
        if (mUserInfo != null) {
            builder.addPostParam("cid", mChildId);
        } else if (mTeacherInfo != null) {
            builder.addPostParam("tid", mTeacherInfo.getId());
        }
        builder.addPostParam("type", mType);
        builder.addPostParam("id", mClassId);

        builder.setType(0).setCallback(mCallback)
                .executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
    }

    @Override
    public void onClick(View v) {
        // Opens the add-student screen for this class.
        if (v.getId() == R.id.addChildView) {
            AddStudentActivity.startAc(getActivity(), this.mClassId);
        }
    }

}
