/*
 * Binds one editable item of the result tree: a title, a comment field, a picture slot and a row
 * of numbered check options, all read from and written back into a CPResultBean. setResult binds
 * the bean, snapshots its comment and selection, then refresh fills the views. Each later edit,
 * option tap or picture deletion writes to the bean and calls setChangeFlg, so the bean records
 * whether it differs from that snapshot. Picture taps go to the caller's listener, which finds the
 * bean through the view's tag.
 */
package com.evvilio.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltavik.framework.image.ImageFetcher;
import com.caltavik.framework.util.MessageUtil;
import com.caltavik.framework.util.Utils;
import com.evvilio.R;
import com.evvilio.model.studentcp.CPResultBean;
import com.evvilio.util.ApplicationUtil;
import com.evvilio.util.Bimp;
import com.evvilio.util.UrlConstant;

import java.io.IOException;

public class ThreeLevelView extends LinearLayout {
	private TextView mTitleView;
	private EditText mContentView;
	private ImageView mPicView;
	private ImageFetcher mImageFetcher;
	private CPResultBean mCPBean;
	private LinearLayout mFourLevelParentView;
	private OnClickListener mListener;
	/**
	 * Bitmap for the bound bean, held so refresh shows it without loading the file again; cleared
	 * when the picture is deleted.
	 */
	private Bitmap mBitmap;
	/** 修改前数据 用于返回判断是否修改过之前数据 */
	private String mOldComment;
	private String mOldSelVal;
	private String mOldLocalPic;
	/** 绑定前已修改过（或删除了已保存的图片） */
	private boolean bOldChanged;
	
	
	
	public ThreeLevelView(Context context) {
		this(context, null);
	}
	/**
	 * Nulls become "" first so the equals checks cannot throw. The flag is true if the comment,
	 * selection or local photo differs from the snapshot taken in setResult, or if the bean was
	 * already changed when bound.
	 */
	private void setChangeFlg() {
		if (mCPBean.getComment() == null) mCPBean.setComment("");
		if (mCPBean.getThridSelVal() == null) mCPBean.setThridSelVal("");
		if (mCPBean.getLocalPicUrl() == null) mCPBean.setLocalPicUrl("");
		
		if (!mCPBean.getComment().equals(mOldComment)) {
			mCPBean.setChangeFlg(true);
		} else if (!mCPBean.getThridSelVal().equals(mOldSelVal)) {
			mCPBean.setChangeFlg(true);
		} else if (!mCPBean.getLocalPicUrl().equals(mOldLocalPic)) {
			mCPBean.setChangeFlg(true);
		} else {
			mCPBean.setChangeFlg(bOldChanged);
		}
	}
	public ThreeLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mImageFetcher = ApplicationUtil.getImageFetcher(context);
		mCPBean = new CPResultBean();
		
		this.setOrientation(LinearLayout.VERTICAL);
		this.inflate(context, R.layout.three_level_item, this);
		mTitleView = (TextView) findViewById(R.id.titleView);
		mContentView = (EditText) findViewById(R.id.contentView);
		mPicView = (ImageView) findViewById(R.id.picView);
		mContentView.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit and also when refresh calls setText; then the text equals the
				// snapshot, so the flag falls back to bOldChanged.
				mCPBean.setComment(s.toString());
				setChangeFlg();
			}
		});
		mFourLevelParentView = (LinearLayout) findViewById(R.id.fourLevelParentView);
	}
	public void setResult(CPResultBean bean, OnClickListener listener) {
		mCPBean = bean;
		mListener = listener;
		mOldComment = bean.getComment() == null ? "" : bean.getComment();
		mOldSelVal = bean.getThridSelVal() == null ? "" : bean.getThridSelVal();
		// The same beans are bound again when the second-level buttons switch, so the local photo
		// and the change flag are kept; the fragment clears both when it loads the record.
		bOldChanged = bean.isChangeFlg();
		// With the snapshot fixed at "", any non-empty local path counts as a change in
		// setChangeFlg.
		mOldLocalPic = "";
		refresh();
	}
	
	private void showDelPic() {
		new AlertDialog.Builder(getContext()).setTitle("删除图片")
		.setMessage("您确定要删除当前图片?")
		.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Removing a stored picture is a change to save.
				bOldChanged |= !Utils.isEmpty(mCPBean.getPicUrl());
				// Both paths are cleared so the placeholder is shown, and long press is switched
				// off because there is nothing left to delete.
				mCPBean.setLocalPicUrl("");
				mCPBean.setPicUrl("");
				mBitmap = null;
				mPicView.setImageResource(R.drawable.bt_add_pic);
				mPicView.setLongClickable(false);
				
				setChangeFlg();
			}
		}).setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		}).show();
	}
	
	private void refresh() {
		mTitleView.setText(mCPBean.getTypestr());
		setFourViews();
		if (mCPBean.isEditFlg()) {
			mContentView.setText(mCPBean.getComment());
			mPicView.setOnClickListener(mListener);
			mPicView.setTag(mCPBean);
			mPicView.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showDelPic();
					// Consumed, so the click listener does not fire after it as well.
					return true;
				}
			});
			
			// Sources in order: the bitmap already held; with no stored URL, the local file from
			// CPParamMap's cache or a fresh Bimp load that is then cached; otherwise the first
			// stored URL.
			if (mBitmap != null) {
				mPicView.setImageBitmap(mBitmap);
			} else if(Utils.isEmpty(mCPBean.getPicUrl())){
				if (mBitmap == null) {
					if (Utils.isEmpty(mCPBean.getLocalPicUrl())) {
						mPicView.setImageResource(R.drawable.bt_add_pic);
					} else {
						Bitmap bm = CPParamMap.getInstance().getBitmap(mCPBean.getLocalPicUrl());
						if (bm != null) {
							mBitmap = bm;
						} else {
							try {
								bm = Bimp.revitionImageSize(mCPBean.getLocalPicUrl());
								
								if (bm != null) {
									mBitmap = bm;
									CPParamMap.getInstance().putBitmap(mCPBean.getLocalPicUrl(), mBitmap);
								}
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (mBitmap != null) {
							mPicView.setImageBitmap(mBitmap);
						} else {
							mPicView.setImageResource(R.drawable.bt_add_pic);
						}
					}
				}
			}
			else {
				// A stored value may list several pictures separated by "|"; only the first, e.g.
				// a.jpg from "a.jpg|b.jpg", is passed through UrlConstant and loaded.
				mImageFetcher.loadImage(UrlConstant.newInstance().getPicUrl(mCPBean.getPicUrl().split("\\|")[0]), mPicView);
			}
		}else {
			mContentView.setEnabled(false);
			mPicView.setEnabled(false);
			if (Utils.isEmpty(mCPBean.getComment())) {
				mContentView.setText("");
			} else {
				mContentView.setText(mCPBean.getComment());
			}
			if (Utils.isEmpty(mCPBean.getPicUrl())) {
				mPicView.setVisibility(View.GONE);
			} else {
				// Read-only items load the first "|"-separated entry as it stands, without
				// UrlConstant.
				mImageFetcher.loadImage(mCPBean.getPicUrl().split("\\|")[0], mPicView);
			}
		}
	}
	private void setFourViews() {
		String cpOptionText = mCPBean.getOptionText();
		if (Utils.isEmpty(cpOptionText)) return;
		// Options are "|"-separated and numbered from 1; each row captures its own number so its
		// click handler toggles only that option.
		String[] optionArr = cpOptionText.split("\\|");
		int i = 0;
		for (final String optionText : optionArr) {
			final int option = ++i;
			View view = LayoutInflater.from(getContext()).inflate(R.layout.four_level_item, null);
			final ImageView fourView = ((ImageView) view.findViewById(R.id.fourView));
			TextView cpOptionTextView = (TextView) view.findViewById(R.id.cpOptionTextView);
			cpOptionTextView.setText(optionText);
			// Selections are stored as "(n)" tokens, whose brackets keep "(1)" from matching
			// inside "(11)"; with options "A|B|C" and A and C ticked the value is "(1)(3)".
			if (!Utils.isEmpty(mCPBean.getThridSelVal()) && mCPBean.getThridSelVal().indexOf("("+i+")") != -1) {
				fourView.setImageResource(R.drawable.login_reg_check_bg);
			} else {
				fourView.setImageResource(R.drawable.login_reg_nocheck_bg);
			}
			
			cpOptionTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					MessageUtil.showLongToast(getContext(), optionText);
				}
			});
			
			fourView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Tapping a ticked option removes its token, tapping an unticked one appends
					// it: from "(1)(3)", tapping 1 gives "(3)", then tapping 2 gives "(3)(2)";
					// token order does not affect the indexOf test.
					if (!Utils.isEmpty(mCPBean.getThridSelVal()) && mCPBean.getThridSelVal().indexOf("("+option+")") != -1) {
						mCPBean.setThridSelVal(mCPBean.getThridSelVal().replace("("+option+")", ""));
						fourView.setImageResource(R.drawable.login_reg_nocheck_bg);
					} else {
						mCPBean.setThridSelVal((mCPBean.getThridSelVal() == null ? "" : mCPBean.getThridSelVal()) + "("+option+")");
						fourView.setImageResource(R.drawable.login_reg_check_bg);
					}
					setChangeFlg();
				}
			});
			
			mFourLevelParentView.addView(view);
		}
		
	}
}
