/*
 * Shows one class-feed post ("dynamic") in a screen whose body is a DynamicDetailFragment built
 * from the same intent extras, and lets the post's own author edit or delete it. onCreate reads
 * the post, class id and child id from the intent, then enables the right-hand "oper" action only
 * when the signed-in teacher, or one of the stored user's children, issued the post. Tapping that
 * action toggles a popup menu: the first entry opens EditDynamicActivity and any other entry asks
 * for confirmation before deleting. A confirmed delete posts to the server; on success it
 * broadcasts the deleted id locally and closes the screen.
 */
package com.evvilio.ac.dynamic;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.evvilio.MyNoSlidingCommActivity;
import com.evvilio.R;
import com.evvilio.db.Store;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.BasicDataModel;
import com.evvilio.model.dynamic.DynamicBean;
import com.evvilio.model.user.UserClassBean;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

import java.io.IOException;
import java.util.ArrayList;

public class DynamicDetailActivity extends MyNoSlidingCommActivity {

    private static final String FRAGMENT_TAG = "dynamic_detail_fragment";

    private DynamicBean mDynamicBean;
    private Integer mClassId;
    private Integer mChildId;

    protected PopupWindow mOperPopupWindow;
    private ListView mOperListView;

    /**
     * 打开动态详情
     */
    public static void startAc(Context context, DynamicBean dynamicBean, Integer classId, Integer childId, String
            cname) {
        // Every extra set here is read back by onCreate and, through getExtras in createFragment,
        // by the fragment; "arg_title_text" becomes e.g. "作业详情" for a cname of "作业".
        Intent intent = new Intent(context, DynamicDetailActivity.class);
        intent.putExtra("arg_had_home_menu", true);
        intent.putExtra("arg_bean", dynamicBean);
        intent.putExtra("arg_id", classId);
        // A null child id is stored as 0, so readers always get an int and never need a null
        // check.
        intent.putExtra("arg_child_id", childId == null ? 0 : childId);
        intent.putExtra("arg_title_text", cname + "详情");
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDynamicBean = (DynamicBean) getIntent().getSerializableExtra("arg_bean");
        mClassId = getIntent().getIntExtra("arg_id", 0);
        mChildId = getIntent().getIntExtra("arg_child_id", 0);

        // A teacher session is checked first; the stored class list is consulted only when there
        // is no teacher info.
        if (mTeacherInfo != null) {
            //老师
            if (mDynamicBean.getIssueTeacherId() != null && mDynamicBean.getIssueTeacherId().toString().equals(
                    mTeacherInfo.getId().toString())) {
                setRightText(getString(R.string.oper), View.GONE);
            }
        } else {

            ArrayList<UserClassBean> userClassList = null;
            try {
                // The cached list of classes bound to this user supplies the child ids; one match
                // on the post's issuing child is enough to enable the action.
                userClassList = (ArrayList<UserClassBean>) Store.getObject(this,
                        "user_class_list");

                for (UserClassBean ucBean : userClassList) {
                    if (mDynamicBean.getIssueChildId() != null && mDynamicBean.getIssueChildId().toString().equals
                            (ucBean.getChildId().toString())) {
                        setRightText(getString(R.string.oper), View.GONE);
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onRightClick(View v) {
        showOperPopupWindow(v);
    }

    /**
     * The popup and its ListView are built once and kept in fields; later taps reuse them, so a
     * tap while the menu is open just closes it.
     */
    private void showOperPopupWindow(View v) {
        if (mOperPopupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // 引入窗口配置文件
            View view = inflater.inflate(R.layout.oper_popup_window, null);

            mOperListView = (ListView) view.findViewById(R.id.common_listview);
            // 创建PopupWindow对象，指定宽度和高度
            mOperPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
        }

        if (mOperPopupWindow.isShowing()) {
            mOperPopupWindow.dismiss();
        } else {
            // 添加子项被点击的事件监听器
            mOperListView.setOnItemClickListener(new ListView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {
                        EditDynamicActivity.startAc(DynamicDetailActivity.this, mClassId, mChildId, mDynamicBean);
                    } else {
                        doDel();
                    }
                    mOperPopupWindow.dismiss();
                }
            });

            // 每次都重新创建菜单选项
            mOperListView.setAdapter(new AddAdapter(this));

            // 获得焦点
            mOperPopupWindow.setFocusable(true);
            mOperPopupWindow.setOutsideTouchable(true); // 设置触屏事件
            // 设置背景
            mOperPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mOperPopupWindow.showAsDropDown(v);
        }

    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    /**
     * Supplies the menu labels that AddAdapter loads; their order must match onItemClick, where
     * index 0 means edit and any other index means delete.
     */
    protected int getArrResId() {
        return R.array.operDynamicArr;
    }


    @Override
    public Fragment createFragment() {
        return DynamicDetailFragment.newInstance(getIntent().getExtras());
    }

    /**
     * 删除动态
     */
    private void doDel() {

        // The confirmation stops one mistaken tap from deleting; only the positive button goes on
        // to doDelOper, and the negative one does nothing beyond closing.
        new AlertDialog.Builder(this)
                .setTitle("删除提示")
                .setMessage("您确定要删除当前记录")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                doDelOper();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }).show();
    }

    /**
     * 提交删除操作
     */
    private void doDelOper() {
        // The progress dialog opened here is closed by hidden() in both the result and the
        // exception path of mDelCallback.
        show("删除记录", "删除记录提交中...");
        // The back type is set before the request runs, so the response is parsed into a
        // BasicDataModel that the callback can test.
        mDelCallback.setBackType(BasicDataModel.class);
        HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().delDynamicUri());
        // A user session sends the child id as "cid" and otherwise a teacher session sends "tid";
        // if both exist, only "cid" is sent.
        if (mUserInfo != null) {
            builder.addPostParam("cid", mChildId);
        } else if (mTeacherInfo != null) {
            builder.addPostParam("tid", mTeacherInfo.getId());
        }
        builder.addPostParam("dynamicId", mDynamicBean.getId());
        builder.addPostParam("classids", mClassId);


        builder.setType(0).setCallback(mDelCallback).executeOnExecutor(getApplicationContext
                (), ApplicationUtil.getExecutor(this));
    }


    /**
     * Only a BasicDataModel with code 1 counts as success; any other entity, or a thrown
     * exception, shows the same failure toast.
     */
    private JsonCallback mDelCallback = new JsonCallback() {

        @Override
        public void callback(Object entity) {
            hidden();
            if (entity instanceof BasicDataModel) {
                BasicDataModel model = (BasicDataModel) entity;
                if (model.code == 1) {
                    MessageUtil.showShortToast(DynamicDetailActivity.this, "删除成功!");
                    // Listeners on "com.evvilio.action.DelDynamic" get the deleted post's id,
                    // which lets list screens drop it before this activity finishes.
                    Intent intent = new Intent("com.evvilio.action.DelDynamic");
                    intent.putExtra("arg_dynamic_id", mDynamicBean.getId());
                    LocalBroadcastManager.getInstance(DynamicDetailActivity.this).sendBroadcast(intent);
                    finish();
                    return;
                }
            }
            MessageUtil.showShortToast(DynamicDetailActivity.this, "删除失败");
        }

        @Override
        public void onHasAnyException(Throwable e) {
            hidden();
            MessageUtil.showShortToast(DynamicDetailActivity.this, "删除失败");
        }

    };

    /**
     * Reloads its label array in the constructor, and showOperPopupWindow makes a new adapter each
     * time the menu opens.
     */
    class AddAdapter extends BaseAdapter {
        private Context mContext;
        private String[] mArr;

        public AddAdapter(Context context) {
            mContext = context;
            mArr = getResources().getStringArray(getArrResId());
        }

        public int getCount() {
            return mArr.length;
        }

        public Object getItem(int position) {
            return mArr[position];
        }

        public long getItemId(int position) {
            // Every row returns id 0, so click handling relies on position only.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater li = LayoutInflater.from(mContext);
                // The inflated row is cast to TextView below, so option_item must have a TextView
                // as its root.
                convertView = li.inflate(R.layout.option_item, null);
            }
            TextView tv = (TextView) convertView;
            tv.setText(mArr[position]);
            return convertView;
        }
    }
}
