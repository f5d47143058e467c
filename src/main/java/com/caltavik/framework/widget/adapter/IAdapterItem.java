package com.caltavik.framework.widget.adapter;

import android.widget.Adapter;

/**
 * 显示在Adaper之间需要实现此接口
 */
public interface IAdapterItem {

	/**
	 *
	 * @return 返回Adapter
	 */
	public Adapter getAdapter();
}
