/*
 * Hosts the news detail fragment and passes the launching intent's extras to it as arguments.
 */
package com.evvilio.ac.news;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evvilio.MyNoSlidingCommActivity;

public class NewsDetailActivity extends MyNoSlidingCommActivity {
	private static final String FRAGMENT_TAG = "news_detail_fragment";

	/**
	 * Starts the detail screen. arg_id is what the fragment reads to fetch the article; the other
	 * extras carry the home-menu flag and the title text.
	 */
	public static void startAc(Context context, Integer id, String title) {
		Intent intent = new Intent(context, NewsDetailActivity.class);
		intent.putExtra("arg_had_home_menu", true);
		intent.putExtra("arg_id", id);
		intent.putExtra("arg_title_text", title);
		context.startActivity(intent);
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return NewsDetailFragment.newInstance(getIntent().getExtras());
	}

}
