/*
 * Opens the add-student screen for a class. startAc sends the class id as "arg_id" along with a
 * home-menu flag, and createFragment passes the whole extras bundle to AddStudentFragment as its
 * arguments.
 */
package com.evvilio.ac.concat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

public class AddStudentActivity extends MyNoSlidingCommActivity {

    private static final String FRAGMENT_TAG = "add_student_fragment";

    public static void startAc(Context context, Integer classId) {
        Intent intent = new Intent(context, AddStudentActivity.class);
        intent.putExtra("arg_had_home_menu", true);
        intent.putExtra("arg_id", classId);
        context.startActivity(intent);
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public Fragment createFragment() {
        return AddStudentFragment.newInstance(getIntent().getExtras());
    }

}
