/*
 * Hosts EditStudentCPFragment to edit one student's record, and passes the launch extras to it as
 * arguments. The left title button and the back key both call the fragment's save(true) instead of
 * closing the screen directly, so the screen only closes through them when no edit fragment is
 * hosted.
 */
package com.evvilio.ac.studentcp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvilio.R;

public class EditStudentCPActivity extends CPCommActivity {
    private static final String FRAGMENT_TAG = "edit_student_cp_fragment";

    /**
     * arg_id and arg_child_id are the same keys that AddStudentCPFragment reads as class and child
     * ids. The child name becomes the title text.
     */
    public static void startAc(Context context, Integer classId, Integer childId, String childName, Integer studentCPId) {
        Intent intent = new Intent(context, EditStudentCPActivity.class);
        intent.putExtra("arg_had_right_menu", true);
        intent.putExtra("arg_id", classId);
        intent.putExtra("arg_child_id", childId);
        intent.putExtra("arg_student_cp_id", studentCPId);
        intent.putExtra("arg_title_text", childName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right title starts on the first category label, which is the same text that onClick
        // sets for type 1.
        setRightTextAndRes(getString(R.string.cp_level_1_type_1), R.drawable.xia_gou);
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public Fragment createFragment() {
        return EditStudentCPFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected void onLeftClick(View view) {
        // This hands off to the fragment's save. The activity finishes here only when no
        // EditStudentCPFragment is hosted.
        if (mFragment != null && mFragment instanceof EditStudentCPFragment) {
            EditStudentCPFragment fr = (EditStudentCPFragment) mFragment;
            fr.save(true);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same path as the left button, and the default back behaviour
        // applies only without the edit fragment.
        if (mFragment != null && mFragment instanceof EditStudentCPFragment) {
            EditStudentCPFragment fr = (EditStudentCPFragment) mFragment;
            fr.save(true);
        } else {
            super.onBackPressed();
        }
    }
}
