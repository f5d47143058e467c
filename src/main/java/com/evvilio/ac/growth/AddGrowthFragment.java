/*
 * Saves a new growth record. doSendOper posts the teacher, child and class ids, the text, either
 * the picture urls or the video urls, the video duration and size, and the theme id to the
 * create-growth address. mCallback handles the answer: on code 1 it broadcasts the new record with
 * the child id, then, if the fragment is still attached, shows a toast and opens the keyword
 * chooser with the returned keywords. Any other code, a wrong response type or an exception shows
 * the server message or a fixed failure text through the application context. The ids, video
 * values and content view it reads belong to GrowthCommFragment.
 */
package com.evvilio.ac.growth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyBaseApplication;
import com.evvilio.R;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.growth.KeywordsListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

public class AddGrowthFragment extends GrowthCommFragment {

    /**
     * Passing the extras as arguments keeps them when the system recreates the fragment.
     */
    public static Fragment newInstance(Bundle args) {
        AddGrowthFragment framgent = new AddGrowthFragment();
        framgent.setArguments(args);
        return framgent;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Only the themes id is read here; GrowthCommFragment.onCreateView reads the child and
            // class ids.
            mThemesId = args.getString("arg_themes_id");
        }
        setBackground();
    }

    @Override
    public void doSendOper(String morepicurl) {
        // Opens the progress dialog that mCallback closes with hidden() on every outcome.
        show("保存", "保存提交中...");
        // Sets the response type and date format on each send, so the reply is parsed into
        // KeywordsListModel, with dates given to the minute.
        mCallback.setBackType(KeywordsListModel.class);
        mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm").create());
        HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getCrtGrowthUri());
        builder.addPostParam("tid", mTeacherInfo.getId());
        builder.addPostParam("cid", mChildId);
        builder.addPostParam("classId", mClassId);
        builder.addPostParam("content", mContentView.getText().toString());
        // Pictures take priority: when morepicurl is non-empty, the video url and thumbnail are
        // not sent.
        if (!Utils.isEmpty(morepicurl)) {
            builder.addPostParam("picUrl", morepicurl);
        } else if (!Utils.isEmpty(mVideoUrl)) {
            builder.addPostParam("videoThumbUrl", mVideoThumbUrl);
            builder.addPostParam("videoUrl", mVideoUrl);
        }
        // Duration and size are sent in every case, even when pictures were chosen or no video was
        // added.
        builder.addPostParam("videoDuration", Integer.valueOf(mVideoDuration));
        builder.addPostParam("videoSize", Integer.valueOf(mVideoSize));
        builder.addPostParam("themesId", mThemesId);
        // The request runs on the application executor with the application context, so it does
        // not depend on the Activity staying alive.
        builder.setCallback(mCallback)
                .setType(0).executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
    }

    /**
     * The callback is built with the fragment and reads getActivity, which is null once the
     * fragment is detached; what it must still do then goes through the application.
     */
    private JsonCallback mCallback = new JsonCallback() {
        // Shown whenever the server gives no message or the response cannot be read.
        private String errorMsg = "保存失败";

        @Override
        public void callback(Object entity) {
            hidden();
            if (entity instanceof KeywordsListModel) {
                KeywordsListModel model = (KeywordsListModel) entity;
                // Only code 1 counts as success; any other code shows model.message, or the
                // fallback text when it is empty.
                if (model.code == 1) {
                    Intent data = new Intent("com.evvilio.action.AddGrowthAction");
                    data.putExtra("arg_bean", model.result.growthDto);
                    data.putExtra("arg_child_id", mChildId);
                    // Sent through the application, so the lists get the record also when the user
                    // has left this screen before the answer came; then no keyword popup opens.
                    MyBaseApplication.applicationContext.sendBroadcast(data);
                    // The toast and the keyword dialog need an attached Activity, so both are
                    // skipped once the fragment is detached.
                    if (getActivity() == null) {
                        return;
                    }
                    MessageUtil.showShortToast(getActivity(), "保存成功,请选择记录类别");
                    showKeywordDialog(model.result.growthDto, model.result.keywordList);
                } else {
                    String msg = model.message;
                    if (TextUtils.isEmpty(msg)) {
                        msg = errorMsg;
                    }
                    MessageUtil.showShortToast(MyBaseApplication.applicationContext, msg);
                }
            } else {
                // A response that did not parse into KeywordsListModel is treated as a failure.
                MessageUtil.showShortToast(MyBaseApplication.applicationContext, errorMsg);
            }
        }

        @Override
        public void onHasAnyException(Throwable t) {
            // Network or parse errors close the progress dialog and show the fallback text.
            hidden();
            MessageUtil.showShortToast(MyBaseApplication.applicationContext, errorMsg);
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_add_growth;
    }
}
