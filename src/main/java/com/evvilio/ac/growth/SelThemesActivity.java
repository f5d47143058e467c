/*
 * Hosts SelThemesFragment for choosing a growth theme, handing it the theme id, child id and class
 * id as intent extras. An empty theme id makes the fragment start a new record; a set one makes it
 * broadcast the choice back.
 */
package com.evvilio.ac.growth;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

public class SelThemesActivity extends MyNoSlidingCommActivity {
    private static final String FRAGMENT_TAG = "sel_themes_fragment";

    public static void startAc(Context context, String themesId, Integer childId, Integer classId) {
        Intent intent = new Intent(context, SelThemesActivity.class);
        intent.putExtra("arg_themes_id", themesId);
        intent.putExtra("arg_child_id", childId);
        intent.putExtra("arg_id", classId);
        context.startActivity(intent);
    }
    
    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public Fragment createFragment() {
        return SelThemesFragment.newInstance(getIntent().getExtras());
    }
}
