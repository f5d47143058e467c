/*
 * An ImageView subclass with only the two standard constructors, so it can be created in code or
 * inflated from layout XML with attributes.
 */
package com.easemob.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示ImageResizer所取视频缩略图的ImageView
 */
public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
