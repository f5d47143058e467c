package com.evvilio;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.caltavik.framework.widget.SideBar;

/**
 * 分页的侧边栏
 */
public abstract class MySidebarFragment<T> extends MyPyPageItemListFragment<T> implements View.OnClickListener {
	
	protected String mTitle;
	
	/**
	 * -1 means nothing is selected.
	 */
	protected Integer mSelPos = -1;
	
	/**
	 * 侧边栏
	 */
	private SideBar mSideBar;
	
	/**
	 * 侧边栏选中字母的提示文本
	 */
	private TextView mDialogText;
	
	/**
	 * 窗口管理类
	 */
	private WindowManager mWindowManager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		if (getArguments() != null) {
			mTitle = getArguments().getString("arg_title_text");
		}
		
		mWindowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		findViews(rootView, inflater);
		return rootView;
	}
	
	private void findViews(View rootView, LayoutInflater inflater) {
		mSideBar = (SideBar) rootView.findViewById(R.id.sidebar);
		mDialogText = (TextView) inflater.inflate(R.layout.fragment_select_py_popup, null);
		// Letter overlay added straight to the window; not touchable or focusable so touches pass
		// through to the list beneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		
		mDialogText.setVisibility(View.INVISIBLE);
		// Added to the window manager rather than the layout, so it must be removed in onDestroyView
		// or the view leaks with the window.
		mWindowManager.addView(mDialogText, lp);
		mSideBar.setTextView(mDialogText);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Set here because mListView exists only after onCreateView.
		mSideBar.setListView(mListView);
	}
	
	@Override
	public void onDestroyView() {
		// Removed before super.onDestroyView while the window manager is still valid; each new
		// view adds its own overlay again.
		mWindowManager.removeView(mDialogText);
		super.onDestroyView();
	}
}
