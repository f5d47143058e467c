/*
 * Hosts PicFolderFragment and wires the title bar to it. The right button calls done. The left
 * button and the back key both ask the fragment to leave the image grid first, and close the
 * activity only when the folder list is already showing.
 */
package com.evvilio.ac.multipic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evvilio.MyNoSlidingCommActivity;

/**
 * 从相册多选图片：先列出相册文件夹，点开后在图片网格里勾选，完成后加入Bimp.bmp
 */
public class PicFolderActivity extends MyNoSlidingCommActivity {

	private static final String FRAGMENT_TAG = "pic_folder_fragment";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCustomTitleText("相册");
		setRightText("完成", View.GONE);
	}

	@Override
	public String getFragmentTag() {
		return FRAGMENT_TAG;
	}

	@Override
	public Fragment createFragment() {
		return new PicFolderFragment();
	}

	@Override
	protected void onRightClick(View v) {
		if (mFragment instanceof PicFolderFragment) {
			((PicFolderFragment) mFragment).done();
		}
	}

	@Override
	protected void onLeftClick(View v) {
		// Goes through onBackPressed, so the title back button behaves like the back key.
		onBackPressed();
	}

	/**
	 * 图片网格中返回先回到文件夹列表
	 */
	@Override
	public void onBackPressed() {
		// back() returns true when the fragment handled the key by leaving the grid; otherwise the
		// activity closes as usual.
		if (!(mFragment instanceof PicFolderFragment) || !((PicFolderFragment) mFragment).back()) {
			super.onBackPressed();
		}
	}
}
