/*
 * ViewPager subclass with only the layout-inflation constructor and no added behavior, giving
 * MyCirclePageIndicator a distinct pager type to bind.
 */
package com.evvilio.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 新闻图片的翻页控件，由MyCirclePageIndicator跟随
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
