/*
 * Shows one child's sign-in and sign-out record for a single day, and lets the teacher submit a
 * manual sign-in or sign-out. The arguments give the day, child and class. getInfoData either
 * replays the cached model or posts a request, and mCallback passes the result to refreshViews,
 * which decides what is visible and hands the record to setViews to fill the two cards. The left
 * and right buttons move the day and clear the cache before fetching again. A manual operation
 * posts to a second endpoint through mRgCallback, which on success broadcasts the change and
 * redraws from the returned model.
 */
package com.evvilio.js.ac.singin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.MobileUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyBaseFragment;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.js.R;
import com.evvilio.model.singin.SimpleUserBean;
import com.evvilio.model.singin.SingRecordBean;
import com.evvilio.model.singin.SinginDetailModel;
import com.evvilio.ui.LoadingLayout;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.util.ArrayList;
import java.util.Date;

/**
 * 每日签到信息
 */
public class SingRecordDetailFragment extends MyBaseFragment implements View.OnClickListener{


    private LoadingLayout mLoadingLayout;
    /**
     * Read with Bundle.getInt, so it is 0 when the argument key is absent.
     */
    private Integer mChildId;
    /**
     * mDayval is a "yyyy-MM-dd" string: it is parsed with that pattern and compared as text with
     * today's date in the same format. mClassId is posted as classIds.
     */
    private String mDayval, mClassId;
    private TextView mDayView;

    /**
     * mParentView wraps the whole card area. Each result makes it visible, and a result with a
     * failing code hides it again.
     */
    private View mSinginView, mSingoutView, mParentView;

    /**
     * Holds the parents from the latest result that had any; only the first entry's mobile is
     * dialed.
     */
    private ArrayList<SimpleUserBean> mParentList;

    private TextView mCallView;

    /**
     * Cache shared by getInfoData, refreshViews and the day buttons: while it is set, getInfoData
     * makes no request. Each failing or empty result and each day change sets it back to null.
     */
    private SinginDetailModel mSingRecordModel;

    /**
     * The bundle is expected to carry arg_day_val, arg_child_id and arg_id, read in onCreateView.
     */
    public static Fragment newInstance(Bundle bundle){
        SingRecordDetailFragment fr = new SingRecordDetailFragment();
        fr.setArguments(bundle);
        return fr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sing_record_detail, container, false);
        // The arguments are read before findViews because findViews formats mDayval into the
        // header.
        if(getArguments() != null){
            mDayval = getArguments().getString("arg_day_val");
            mChildId = getArguments().getInt("arg_child_id");
            mClassId = getArguments().getString("arg_id");
        }

        findViews(rootView);

        getInfoData();
        return rootView;
    }

    private void findViews(View rootView){
        mLoadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        // After a failure the cache is empty, so a retry from the loading layout goes back to the
        // server.
        mLoadingLayout.setOnRefreshLoadingListener(new LoadingLayout.OnRefreshLoadingListener() {

            @Override
            public void onRefreshLoadingListener() {
                getInfoData();

            }
        });

        mParentView = rootView.findViewById(R.id.parentView);
        mSinginView = rootView.findViewById(R.id.singinView);
        mSingoutView = rootView.findViewById(R.id.singoutView);
        mDayView = (TextView) rootView.findViewById(R.id.dayView);
        mCallView = (TextView) rootView.findViewById(R.id.call_btn);
        mCallView.setOnClickListener(this);

        // Header text is the day, two spaces, then its weekday.
        mDayView.setText(mDayval+"  " + Utils.getWeekOfDate(Utils.getDateByStr(mDayval, "yyyy-MM-dd")));

        rootView.findViewById(R.id.rightView).setOnClickListener(this);
        rootView.findViewById(R.id.leftView).setOnClickListener(this);
    }


    /**
     * Used by both the cached path and the network path. Success is reported to the loading layout
     * before refreshViews runs, and refreshViews can switch it back to failure when the code is
     * zero or below.
     */
    private JsonCallback mCallback = new JsonCallback() {

        @Override
        public void callback(Object entity) {
            mLoadingLayout.onLoadingSuccess();
            refreshViews(entity);
        }

        @Override
        public void onHasAnyException(Throwable e) {
            mLoadingLayout.onLoadingFail();
        }
    };
    /**
     * With a cached model the callback runs at once on the calling thread; otherwise the query
     * posts child, day, teacher id and class, and the answer arrives later through mCallback.
     */
    public void getInfoData(){
        mLoadingLayout.onLoadingStart();
        if(mSingRecordModel != null){
            mCallback.callback(mSingRecordModel);
        }else {
            // Dates in the reply are parsed with the day-only pattern.
            mCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd").create());
            mCallback.setBackType(SinginDetailModel.class);

            HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getTeacherSingDetailUri());
            builder.addPostParam("childId", mChildId);
            builder.addPostParam("dayval", mDayval);
            builder.addPostParam("tid", mTeacherInfo.getId());
            builder.addPostParam("classIds", mClassId);
            builder.setType(0)
                    .setCallback(mCallback)
                    .executeOnExecutor(getActivity().getApplicationContext(),
                            ApplicationUtil.getExecutor(getActivity()));
        }
    }

    /**
     * entity must be a SinginDetailModel. It becomes the new cache before any check, so the
     * failure branches below must null it again.
     */
    public void refreshViews(Object entity)  {
        mSingRecordModel = (SinginDetailModel) entity;
        mParentView.setVisibility(View.VISIBLE);
        // If result is null, reading parentlist throws, and the catch lets the method go on to the
        // null checks below; the call button then keeps its previous state.
        try{
            if(mSingRecordModel.result.parentlist != null && mSingRecordModel.result.parentlist.size() > 0){
                mParentList = mSingRecordModel.result.parentlist;
                mCallView.setVisibility(View.VISIBLE);
            }else{
                mCallView.setVisibility(View.GONE);
            }
        }catch(Exception e){

        }


        // Without a result or a record, both cards are drawn as not yet signed, and the cache is
        // cleared so the next load asks the server.
        if (mSingRecordModel != null && mSingRecordModel.result != null && mSingRecordModel.result.singrecord != null) {
            // A code of zero or below counts as a server failure even when a record is present, so
            // the whole card area is hidden and the loading layout shows the fixed error string;
            // the failed answer is not kept, so a retry asks the server again.
            if(mSingRecordModel.code <= 0){
                mLoadingLayout.onLoadingFail();
                String msg = mSingRecordModel.message;
                // Only a non-empty server message replaces the error text; the message itself is
                // not shown.
                if(!TextUtils.isEmpty(msg)){
                    mLoadingLayout.setErrorText(R.string.singin_info_error);
                }
                mParentView.setVisibility(View.GONE);
                mSingRecordModel = null;
                return;
            }

            // Both cards are shown first; setViews hides the sign-out card again for a record of
            // type 2.
            mSinginView.setVisibility(View.VISIBLE);
            mSingoutView.setVisibility(View.VISIBLE);

            SingRecordBean bean = mSingRecordModel.result.singrecord;

            setViews(bean);

        }else{
            mSingRecordModel = null;
            setViews(null);
        }
    }

    /**
     * A null record draws both cards as unsigned. Type 2 (shown as leave) uses only the sign-in
     * card. Any other type fills both cards from the same record.
     */
    private void setViews(SingRecordBean recordBean){
        if(recordBean == null){
            setViews(null, 1, mSinginView);
            setViews(null, 2, mSingoutView);
        }else{
            if(recordBean.getType() == 2){
                setViews(recordBean, 1, mSinginView);
                mSingoutView.setVisibility(View.GONE);
            }else{
                setViews(recordBean, 1, mSinginView);
                setViews(recordBean, 2, mSingoutView);
            }
        }
    }

    /**
     * type 1 fills the sign-in card and type 2 the sign-out card. Every field's visibility is
     * reset first because the same views are reused across days, so a field hidden for one day
     * would otherwise stay hidden for the next. A bean of type 3 is drawn like a null bean.
     */
    private void setViews(SingRecordBean bean, int type, View view){

        TextView singTypeView = (TextView) view.findViewById(R.id.singTypeView);
        TextView singinView = (TextView) view.findViewById(R.id.asinginView);
        TextView singMarkView = (TextView) view.findViewById(R.id.singMarkView);
        TextView markView = (TextView) view.findViewById(R.id.markView);
        TextView rgsingView = (TextView) view.findViewById(R.id.rgsingView);
        TextView statusView = (TextView) view.findViewById(R.id.statusView);

        singinView.setVisibility(View.VISIBLE);
        singTypeView.setVisibility(View.VISIBLE);
        singMarkView.setVisibility(View.VISIBLE);
        markView.setVisibility(View.VISIBLE);
        rgsingView.setVisibility(View.GONE);
        statusView.setVisibility(View.VISIBLE);

        if(bean != null && bean.getType() != 3){

            if(bean.getType() == 2){
                singTypeView.setText("请假");
                singTypeView.setTextColor(0xFF04CE9C);
                singinView.setVisibility(View.GONE);
                singMarkView.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                // Reasons are stored as "name|mobile" (see doRgSing), and only the part before the
                // first bar is shown; for example "A老师|B" displays "A老师".
                markView.setText(Utils.isEmpty(bean.getReason()) ? "" : bean.getReason().split("\\|")[0]);

            }else{
                if(type == 1){
                    // An empty sign-in time means the child has not signed in yet.
                    if(Utils.isEmpty(bean.getSinginTime())){
                        singinView.setVisibility(View.GONE);
                        singMarkView.setVisibility(View.GONE);
                        markView.setVisibility(View.GONE);
                        statusView.setVisibility(View.GONE);
                        // The manual button is offered only when the shown day is today, by
                        // comparing the formatted dates as text.
                        if(Utils.dateToString(new Date(), "yyyy-MM-dd").equals(mDayval)){
                            rgsingView.setVisibility(View.VISIBLE);
                        }

                        singTypeView.setText("未签到");
                        singTypeView.setTextColor(0xFFFE735E);
                        rgsingView.setText("人工签到");
                        rgsingView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                doRgSing(1, "签到");
                            }
                        });

                    }else{
                        singTypeView.setText("已签到");
                        singTypeView.setTextColor(0xFFB0CF33);
                        // The stored time is a full "yyyy-MM-dd HH:mm:ss" timestamp and is shown
                        // as HH:mm, so a time of 08:05:30 displays as 签到:08:05.
                        String timeText = "签到:"+Utils.dateToString(Utils.getDateByStr(bean.getSinginTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm");
                        singinView.setText(timeText);

                        // inType 0 and 1 select the first two method labels; any other value falls
                        // through to the manual label.
                        if(bean.getInType() == 0){
                            singMarkView.setText("方式:打卡签到");
                        }else if(bean.getInType() == 1){
                            singMarkView.setText("方式:学号签到");
                        }else{
                            singMarkView.setText("方式:手工签到");
                        }

                        if(!Utils.isEmpty(bean.getReason())){
                            markView.setText("签到老师：" + bean.getReason().split("\\|")[0]);
                        }else{
                            markView.setVisibility(View.GONE);
                        }

                        // Health status appears only on the sign-in card; the sign-out branch
                        // hides it unconditionally.
                        if(Utils.isEmpty(bean.getStatus())){

                            statusView.setVisibility(View.GONE);
                        }else{
                            statusView.setText("身体状况:" + bean.getStatus());
                        }

                    }
                }else{
                    // Sign-out card: it mirrors the sign-in branch but uses singoutTime, outType
                    // and the sign-out labels.
                    statusView.setVisibility(View.GONE);
                    if(Utils.isEmpty(bean.getSingoutTime())){
                        singinView.setVisibility(View.GONE);
                        singMarkView.setVisibility(View.GONE);
                        markView.setVisibility(View.GONE);
                        if(Utils.dateToString(new Date(), "yyyy-MM-dd").equals(mDayval)){
                            rgsingView.setVisibility(View.VISIBLE);
                        }
                        singTypeView.setText("未签退");
                        singTypeView.setTextColor(0xFFFE735E);
                        rgsingView.setText("人工签退");

                        rgsingView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                doRgSing(2, "签退");
                            }
                        });



                    }else{

                        singTypeView.setText("已签退");
                        singTypeView.setTextColor(0xFFB0CF33);
                        String timeText = "签退:"+Utils.dateToString(Utils.getDateByStr(bean.getSingoutTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm");
                        singinView.setText(timeText);

                        if(bean.getOutType() == 0){
                            singMarkView.setText("方式:打卡签退");
                        }else if(bean.getOutType() == 1){
                            singMarkView.setText("方式:学号签退");
                        }else{
                            singMarkView.setText("方式:手工签退");
                        }

                        if(!Utils.isEmpty(bean.getReason())){
                            markView.setText("签退老师：" + bean.getReason().split("\\|")[0]);
                        }else{
                            markView.setVisibility(View.GONE);
                        }
                    }

                }
            }

        }else{
            // No usable record: all detail lines are hidden and the card shows a red "not signed"
            // label for its side, with the manual button for today only.
            singinView.setVisibility(View.GONE);
            singMarkView.setVisibility(View.GONE);
            statusView.setVisibility(View.GONE);
            markView.setVisibility(View.GONE);
            if(Utils.dateToString(new Date(), "yyyy-MM-dd").equals(mDayval)){
                rgsingView.setVisibility(View.VISIBLE);
            }
            singTypeView.setTextColor(0xFFFE735E);
            if(type == 1){
                singTypeView.setText("未签到");
                rgsingView.setText("人工签到");
                rgsingView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        doRgSing(1, "签到");
                    }
                });

            }else{
                singTypeView.setText("未签退");
                rgsingView.setText("人工签退");
                rgsingView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        doRgSing(2, "签退");
                    }
                });
            }
        }

    }


    /**
     * The call button dials the first parent's mobile. The day buttons move mDayval one day back
     * or forward and reload.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.call_btn){
            if(mParentList != null && mParentList.size() > 0){
                MobileUtil.callOper(getActivity(), mParentList.get(0).getMobile());
            }
        }else if(v.getId() == R.id.leftView || v.getId() == R.id.rightView){
            if(v.getId() == R.id.leftView){
                mDayval = Utils.getBeforeOrAfterDay(Utils.getDateByStr(mDayval, "yyyy-MM-dd"), -1);
            }else{
                String dayval = Utils.getBeforeOrAfterDay(Utils.getDateByStr(mDayval, "yyyy-MM-dd"), 1);
                // Fixed-width "yyyy-MM-dd" strings order the same way as the dates they encode.
                // When today is shown, the next day compares greater, so a toast appears and the
                // day stays unchanged.
                if(dayval.compareTo(Utils.dateToString(new Date(), "yyyy-MM-dd")) > 0){
                    MessageUtil.showShortToast(getActivity(), "不能超过当前日期");
                    return;
                }else{
                    mDayval = dayval;
                }
            }

            mDayView.setText(mDayval+"  " + Utils.getWeekOfDate(Utils.getDateByStr(mDayval, "yyyy-MM-dd")));
            // The cache belongs to the old day, so it is dropped to force a fetch for the new day.
            mSingRecordModel = null;
            getInfoData();
        }
    }

    /**
     * The last operation chosen (1 sign-in, 2 sign-out), copied into the success broadcast. It is
     * set when the dialog opens, so a later dialog overwrites it even if it is cancelled.
     */
    private int mOperType = -1;

    /**
     * 人工签到签退
     */
    private void doRgSing(final int type, final String title){
        mOperType = type;
        new AlertDialog.Builder(getActivity())
                .setTitle("确认"+title)
                .setMessage("是否确认执行"+title+"操作?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Stored as "name老师|mobile"; the card display keeps only the text before
                        // the bar.
                        String reason = mTeacherInfo.getName() + "老师|" + mTeacherInfo.getMobile();

                        // The progress dialog is closed by hidden() in both result paths of
                        // mRgCallback.
                        show(title+"中", title+"提交中...");

                        mRgCallback.setBackType(SinginDetailModel.class);
                        mRgCallback.setGson(new GsonBuilder().setDateFormat("yyyy-MM-dd").create());

                        HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().getRgSingUri());
                        builder.addPostParam("childId", mChildId);
                        builder.addPostParam("tid", mTeacherInfo.getId());
                        builder.addPostParam("classIds", mClassId);
                        builder.addPostParam("reason", reason);

                        // operType 1 is a sign-in and 2 a sign-out, matching the type argument
                        // chosen by the card.
                        builder.addPostParam("operType", type);
                        builder.addPostParam("dayval", mDayval);

                        builder.setType(0)
                                .setCallback(mRgCallback)
                                .executeOnExecutor(getActivity().getApplicationContext(),
                                        ApplicationUtil.getExecutor(getActivity()));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * Only code 1 counts as success here, while refreshViews accepts any code above zero. On
     * success it broadcasts the changed record with its operation type, then two count-change
     * actions (the list fragment reloads on the first), and redraws from the returned model, which
     * also replaces the cache. Every other reply, including a non-model entity, shows a failure
     * toast.
     */
    private JsonCallback mRgCallback = new JsonCallback() {

        @Override
        public void callback(Object entity) {
            hidden();
            if (entity instanceof SinginDetailModel) {
                SinginDetailModel model = (SinginDetailModel) entity;
                if (model.code == 1) {
                    MessageUtil.showShortToast(getActivity(), "操作成功");
                    Intent intent = new Intent("com.evvilio.action.SingStatChange");
                    intent.putExtra("arg_bean",
                            model.result.singrecord
                    );
                    intent.putExtra("arg_type", mOperType);


                    getActivity().sendBroadcast(intent);

                    Intent singinIntent = new Intent("com.evvilio.action.SinginNumChnage");
                    getActivity().sendBroadcast(singinIntent);
                    Intent noSinginIntent = new Intent("com.evvilio.action.NoSinginNumChange");
                    getActivity().sendBroadcast(noSinginIntent);

                    refreshViews(entity);

                    return;
                }
            }

            MessageUtil.showShortToast(getActivity(), "操作失败");


        }

        @Override
        public void onHasAnyException(Throwable e) {
            hidden();
            MessageUtil.showShortToast(getActivity(), "操作失败");
        }
    };

}
