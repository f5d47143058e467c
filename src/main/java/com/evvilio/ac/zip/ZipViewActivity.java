/*
 * Opens a periodical's unpacked pages: startAc packs the bean and a title into the intent, and the
 * whole extras bundle becomes the arguments of ZipViewFragment. When the bean has a more-pictures
 * address, a right-hand text action opens it in PicImageActivity.
 */
package com.evvilio.ac.zip;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.caltavik.framework.util.Utils;
import com.evvilio.MyNoSlidingCommActivity;
import com.evvilio.ac.picture.PicImageActivity;
import com.evvilio.model.perio.PeriodicalBean;

public class ZipViewActivity extends MyNoSlidingCommActivity {
	
	private static final String FRAGMENT_TAG = "zip_view_fragment";
	private PeriodicalBean mBean;

	public static void startAc(Context context, PeriodicalBean bean, String title) {
		Intent intent = new Intent(context, ZipViewActivity.class);
		intent.putExtra("arg_bean", bean);
		// The passed title is stored with a fixed detail suffix appended.
		intent.putExtra("arg_title_text", title + "详情");
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBean = (PeriodicalBean) getIntent().getSerializableExtra("arg_bean");
		// Without a more-pictures address the right-hand action is never set up.
		if(!Utils.isEmpty(mBean.getMorePicUrl())) {
			setRightText("原图", View.GONE);
		}
	}
	
	@Override
	protected void onRightClick(View v) {
		PicImageActivity.startAc(this, mBean.getMorePicUrl(), 0, 4);
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return ZipViewFragment.newInstance(getIntent().getExtras());
	}

}
