/*
 * Hosts BookFragment under a fixed tag. startAc launches ZipViewActivity and passes the title as
 * the arg_title_text extra.
 */
package com.evvilio.ac.book;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;
import com.evvilio.ac.zip.ZipViewActivity;

public class BookActivity extends MyNoSlidingCommActivity {

    private static final String FRAGMENT_TAG = "book_fragment";

    public static void startAc(Context context, String title) {
        Intent intent = new Intent(context, ZipViewActivity.class);
        intent.putExtra("arg_title_text", title);
        context.startActivity(intent);
    }

    @Override
    public String getFragmentTag() {
        return FRAGMENT_TAG;
    }

    /**
     * Returns a new BookFragment each time it is asked for one.
     */
    @Override
    public Fragment createFragment() {
        return BookFragment.newInstance();
    }

}
