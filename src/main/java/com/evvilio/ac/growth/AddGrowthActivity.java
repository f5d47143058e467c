/*
 * Screen that hosts AddGrowthFragment to write a new growth record. startAc packs the record,
 * child and theme ids into the intent, and createFragment hands all extras to the fragment. The
 * save text on the right calls the fragment's issueOper.
 */
package com.evvilio.ac.growth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvilio.MyNoSlidingCommActivity;
import com.evvilio.R;

/**
 * 添加成长记录
 */
public class AddGrowthActivity extends MyNoSlidingCommActivity {
    private static final String FRAGMENT_TAG = "add_growth_fragment";

    /**
     * Every extra put here reaches the fragment unchanged through createFragment.
     */
    public static void startAc(Context context, Integer id, Integer childId, String title, String themesId) {
        Intent intent = new Intent(context, AddGrowthActivity.class);
        intent.putExtra("arg_had_home_menu", true);
        intent.putExtra("arg_had_right_menu", true);
        intent.putExtra("arg_id", id);
        intent.putExtra("arg_child_id", childId);
        intent.putExtra("arg_themes_id", themesId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the save text; View.GONE hides the right image beside it.
        setRightText(getString(R.string.save), View.GONE);
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public Fragment createFragment() {
        // All intent extras become the fragment's arguments.
        return AddGrowthFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected void onRightClick(View v) {
        // A tap does nothing unless the hosted fragment is an AddGrowthFragment; instanceof is
        // also false on null.
        if (mFragment != null && mFragment instanceof AddGrowthFragment) {
            AddGrowthFragment fr = (AddGrowthFragment) mFragment;
            fr.issueOper();
        }
    }
}
