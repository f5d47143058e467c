package com.caltavik.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.caltavik.framework.util.LoggerHelper;

public class ViewPager extends android.support.v4.view.ViewPager {

	private static final String TAG = "viewPager";

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private float downX;
	private float downY;

	//锁定y轴不滚动事件
	private boolean lockYScroll(float x1, float x2, float y1, float y2) {
		float xd = Math.abs(x1-x2);
		float yd = Math.abs(y1-y2);
		double len = Math.sqrt(xd*xd+yd*yd);
		int jiaodu = Math.round((float) (Math.asin(yd/len)/Math.PI *180));
		if(jiaodu > 45 && jiaodu < 135) return false;
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean ret = super.onTouchEvent(ev);
		LoggerHelper.d(TAG, "touch " + ev.getAction()+" " + ret);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			return ret;
		case MotionEvent.ACTION_MOVE:
			if(lockYScroll(downX, ev.getX(),downY, ev.getY())) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		}
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean ret = super.dispatchTouchEvent(ev);
		LoggerHelper.d(TAG, "dispatchTouchEvent " + ev.getAction() + " " +ret);
		return ret;
	}
}
