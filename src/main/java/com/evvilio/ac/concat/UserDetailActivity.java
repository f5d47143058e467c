/*
 * Opens the parent detail screen. startAc puts the class id, user id, child id and a home-menu
 * flag into the intent extras, and createFragment passes those extras unchanged to
 * UserDetailFragment under a fixed tag. The cid parameter is stored under arg_child_id, which the
 * fragment reads back as mCid.
 */
package com.evvilio.ac.concat;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

public class UserDetailActivity extends MyNoSlidingCommActivity {

    public static void startAc(Context context, Integer classid, Integer cid,
            Integer uid) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("arg_id", classid);
        intent.putExtra("arg_uid", uid);
        intent.putExtra("arg_child_id", cid);
        intent.putExtra("arg_had_home_menu", true);
        context.startActivity(intent);
    }

    private static final String FRAGMENT_TAG = "user_detail_fragment";

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public Fragment createFragment() {
        return UserDetailFragment.newInstance(getIntent().getExtras());
    }

}
