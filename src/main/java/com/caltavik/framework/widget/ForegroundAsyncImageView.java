package com.caltavik.framework.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import com.caltavik.framework.R;

public class ForegroundAsyncImageView extends AsyncImageView {
	private final Context mContext;
	private Drawable mForegroundDrawble;

	public ForegroundAsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ForegroundAsyncImageView, 0, 0);
		mForegroundDrawble = a.getDrawable(R.styleable.ForegroundAsyncImageView_circularsrc);
		a.recycle();
	}

	public void setDefaultForegroundResource(int res){
		mForegroundDrawble = mContext.getResources().getDrawable(res);
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		if(mForegroundDrawble == null || drawable == null){
			super.setImageDrawable(drawable);
		}else{
			Drawable[] drawableArr = new Drawable[]{drawable,mForegroundDrawble};
			LayerDrawable ld = new LayerDrawable(drawableArr);
			super.setImageDrawable(ld);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		Drawable d = new BitmapDrawable(mContext.getResources(), bm);
		setImageDrawable(d);
	}

	@Override
	public void setDefaultImageResource(int res) {
		super.setDefaultImageResource(res);
	}

	@Override
	public void setImageResource(int res) {
		Drawable d = mContext.getResources().getDrawable(res);
		setImageDrawable(d);
	}
}
