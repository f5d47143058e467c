package com.caltavik.framework.widget.adapter;

public abstract class AbstractMutilLayoutItem implements IMultiItem{

	private int mType=0;

	@Override
	public int getType() {
		return mType;
	}

	public void setType(int type){
		mType = type;
	}
}
