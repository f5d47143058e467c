/*
 * Collects a new student's name and gender plus two parents' names and mobile numbers, then posts
 * them to the create-student endpoint for the class given in "arg_id". Tapping the gender field
 * opens a single-choice dialog that sets both mGenderVal and the field's text. The save button
 * requires a name before doSaveOper sends the request with the teacher id. The shared mCallback
 * closes the progress dialog on every reply, then either finishes the activity or shows a failure
 * toast.
 */
package com.evvilio.ac.concat;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.callback.JsonCallback;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.MyBaseFragment;
import com.evvilio.R;
import com.evvilio.http.XyhHttpTaskBuilder;
import com.evvilio.model.concat.ConcatListModel;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.UrlConstant;

public class AddStudentFragment extends MyBaseFragment implements View.OnClickListener {

    private Integer mClassId;
    private EditText mNameView;
    private TextView mGenderView;

    private EditText mMMNameView;
    private EditText mMMMobileView;
    private EditText mBBNameView;
    private EditText mBBMobileView;

    /**
     * Gender code sent as childGender: 0 is female (女) and 1 is male (男). It starts at 0, so the
     * dialog preselects female the first time.
     */
    private Integer mGenderVal = 0;

    public static Fragment newInstance(Bundle args) {
        AddStudentFragment fr = new AddStudentFragment();
        fr.setArguments(args);
        return fr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_child, container, false);
        if (getArguments() != null) {
            // Bundle.getInt yields 0 when the key is absent. Without any arguments, mClassId stays
            // null.
            mClassId = getArguments().getInt("arg_id");
        }

        findViews(rootView);
        return rootView;
    }

    private void findViews(View rootView) {
        mNameView = (EditText) rootView.findViewById(R.id.nameView);
        mMMNameView = (EditText) rootView.findViewById(R.id.mmNameView);
        mMMMobileView = (EditText) rootView.findViewById(R.id.mobile1View);
        mBBNameView = (EditText) rootView.findViewById(R.id.bbNameView);
        mBBMobileView = (EditText) rootView.findViewById(R.id.mobile2View);
        mGenderView = (TextView) rootView.findViewById(R.id.genderView);
        mGenderView.setOnClickListener(this);

        rootView.findViewById(R.id.save_view).setOnClickListener(this);
    }

    public void showGender(Integer gender) {
        Context dialogContext = new ContextThemeWrapper(getActivity(), android.R.style.Theme_Light);
        String cancel = "返回";
        String[] choices;
        choices = new String[2];
        choices[0] = "女";
        choices[1] = "男";
        // checkItem maps the current code to a list row: 0 selects the first choice and 1 the
        // second. Any other value leaves -1, so nothing is preselected.
        int checkItem = -1;
        if (gender == 0) {
            checkItem = 0;
        } else if (gender == 1) {
            checkItem = 1;
        }

        final ListAdapter adapter = new ArrayAdapter<String>(dialogContext, android.R.layout.simple_list_item_1, choices);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext);
        builder.setTitle("选择性别");

        builder.setSingleChoiceItems(adapter, checkItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Choosing a row closes the dialog at once and updates both the stored code and
                // the visible label. Any other index changes nothing.
                switch (which) {
                    case 0:
                        mGenderVal = 0;
                        mGenderView.setText("女");
                        break;
                    case 1:
                        mGenderVal = 1;
                        mGenderView.setText("男");
                        break;
                }
            }
        });

        // The "返回" (back) button only dismisses the dialog, so the previous choice stays.
        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.genderView) {
            showGender(mGenderVal);
        } else if (v.getId() == R.id.save_view) {
            // Only the name is required. Parent names and mobiles are sent as typed, even if
            // empty.
            if (Utils.isEmpty(mNameView.getText().toString())) {
                MessageUtil.showShortToast(getActivity(), "姓名不能够为空!");
            } else {
                doSaveOper();
            }
        }
    }

    private void doSaveOper() {
        // Shows a progress dialog, which both callback paths close with hidden().
        show("新增学生", "新增学生提交中...");
        HttpTaskBuilder builder = new XyhHttpTaskBuilder(UrlConstant.newInstance().crtStudentUri());
        // Field values are read at send time: id carries the class and tid the current teacher.
        builder.addPostParam("id", mClassId);
        builder.addPostParam("tid", mTeacherInfo.getId());
        builder.addPostParam("childName", mNameView.getText().toString());
        builder.addPostParam("childGender", mGenderVal);
        builder.addPostParam("mmName", mMMNameView.getText().toString());
        builder.addPostParam("mmMobile", mMMMobileView.getText().toString());
        builder.addPostParam("bbName", mBBNameView.getText().toString());
        builder.addPostParam("bbMobile", mBBMobileView.getText().toString());

        // The reply is parsed as ConcatListModel, and that type is set on the shared callback
        // before the callback is attached.
        mCallback.setBackType(ConcatListModel.class);
        builder.setCallback(mCallback);

        builder.executeOnExecutor(getActivity().getApplicationContext(), ApplicationUtil.getExecutor(getActivity()));
    }

    private JsonCallback mCallback = new JsonCallback() {
        @Override
        public void callback(Object entity) {
            hidden();
            if (entity instanceof ConcatListModel) {
                ConcatListModel model = (ConcatListModel) entity;
                // Success means the reply carries a non-empty userlist. A toast then says the new
                // child appears after reopening contacts, and the activity finishes. A missing
                // result, an empty list or any other reply type falls through to the failure
                // toast.
                if (model.result != null && model.result.userlist != null && model.result.userlist.size() > 0) {
                    MessageUtil.showShortToast(getActivity(), "新增小孩成功,重新进入联系人可查看新增的学生");
                    getActivity().finish();
                    return;
                }
            }
            MessageUtil.showShortToast(getActivity(), "新增学生失败");
        }

        @Override
        public void onHasAnyException(Throwable e) {
            hidden();
            MessageUtil.showShortToast(getActivity(), "新增学生失败");
        }
    };

}
