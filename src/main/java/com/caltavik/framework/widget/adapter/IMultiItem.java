package com.caltavik.framework.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public  interface IMultiItem {
	
	public int getType();

	/**
	 * 获取每条记录的view
	 */
	public View getView(Context context,LayoutInflater inflater, View convertView);
}
