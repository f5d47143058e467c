/*
 * Extends the base dialog so that the content area shows a view inflated from a caller-supplied
 * layout id instead of the message text. The id travels under the "customView" argument key:
 * newCustomInstance rejects a missing or non-positive id, and onCreate reads it after the base
 * class has read the shared keys. The overridden setupContent hides the message panel and inserts
 * the inflated view into a separate frame panel. The nested Builder mirrors the base Builder and
 * adds the layout id, while buttons, flags, the extra Bundle and the callbacks work as in the base
 * class.
 */
package com.evvilio.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evvilio.R;

public class MyCustomDialogFragment extends MyBaseDialogFragment {
	
	private int nCustomViewLayoutId;
	
	private View mCustomView;
	
	/**
	 * Static methods are not overridden, so this hides the base newInstance; calls made through
	 * this class still pass the customView check.
	 */
	public static MyBaseDialogFragment newInstance(Bundle args) {
		return MyCustomDialogFragment.newCustomInstance(args);
	}
	
	public static MyCustomDialogFragment newCustomInstance(Bundle args) {
		// For example, arguments built without setCustomViewId carry customView 0 and throw here,
		// before any fragment is created.
		if(!args.containsKey("customView") || args.getInt("customView")<= 0) {
			throw new RuntimeException("Can not found valid argument 'customView'.");
		}
		MyCustomDialogFragment frag = new MyCustomDialogFragment();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate and before onCreateView, where setupCustomContent needs the
		// id.
		nCustomViewLayoutId = getArguments().getInt("customView");
	}
	
	@Override
	protected void setupContent(LinearLayout contentPanel){
		// Because the message panel is hidden, a message passed in the arguments is read by the
		// base onCreate but never shown.
		contentPanel.setVisibility(View.GONE);
		FrameLayout customPanel = (FrameLayout) mContentView.findViewById(R.id.custom_dialog_custom_panel);
		// MATCH_PARENT params are supplied here because the view is inflated with no parent, so
		// the layout root's own params are not applied.
		customPanel.addView(setupCustomContent(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		customPanel.setVisibility(View.VISIBLE);
	}
	
	private View setupCustomContent(){
		// The inflated view is cached, so repeated calls return the same instance.
		if(mCustomView == null){
			mCustomView = View.inflate(getActivity().getApplicationContext(), nCustomViewLayoutId, null);
		}
		
		return mCustomView;
	}
	
	/**
	 * Returns null until onCreateView has run setupContent.
	 */
	public View getCustomView(){
		return mCustomView;
	}
	
	
	/**
	 * Has the same setters and defaults as the base Builder, plus setCustomViewId; build() goes
	 * through newCustomInstance, so a missing layout id fails there.
	 */
	public static final class Builder {
		
		private final Context mContext;
		
		private int nDialogId;
		
		private int customViewId;
		
		private int nIconId;
		
		private boolean bCancelable;
		
		private boolean bCanceledOutside;
		
		private CharSequence mTitle;

		private CharSequence mMessage;

		private CharSequence mNegativeButtonText;
		
		private CharSequence mNeutralButtonText;
		private CharSequence mPositiveButtonText;
		
		private Bundle mExtra;

		public Builder(Context context) {
			nDialogId = 0;
			customViewId = 0;
			nIconId = 0;
			mContext = context;
			bCancelable = true;
			bCanceledOutside = true;
		}
		
		public Context getContext() {
			return mContext;
		}

		public Builder setDialogId(final int dialogId){
			nDialogId = dialogId;
			return this;
		}
		
		public Builder setTitle(final int titleId) {
			mTitle = mContext.getText(titleId);
			return this;
		}

		public Builder setTitle(final CharSequence title) {
			mTitle = title;
			return this;
		}
		
		/**
		 * Expects a layout resource id; leaving it at 0 or passing a negative value makes build()
		 * throw.
		 */
		public Builder setCustomViewId(final int pCustomViewId){
			customViewId = pCustomViewId;
			return this;
		}

		public Builder setMessage(final int messageId) {
			mMessage = mContext.getText(messageId);
			return this;
		}

		public Builder setMessage(final CharSequence message) {
			mMessage = message;
			return this;
		}
		
		public Builder setIcon(final int iconId) {
			nIconId = iconId;
			return this;
		}

		public Builder setPositiveButton(final int textId) {
			mPositiveButtonText = mContext.getText(textId);
			return this;
		}

		public Builder setPositiveButton(final CharSequence text) {
			mPositiveButtonText = text;
			return this;
		}
		
		public Builder setNegativeButton(final int textId) {
			mNegativeButtonText = mContext.getText(textId);
			return this;
		}

		public Builder setNegativeButton(final CharSequence text) {
			mNegativeButtonText = text;
			return this;
		}
		
		public Builder setNeutralButton(final int textId) {
			mNeutralButtonText = mContext.getText(textId);
			return this;
		}

		public Builder setNeutralButton(final CharSequence text) {
			mNeutralButtonText = text;
			return this;
		}

		public Builder setCancelable(final boolean cancelable) {
			bCancelable = cancelable;
			return this;
		}
		
		public Builder setCanceledOnTouchOutside(final boolean cancelable) {
			bCanceledOutside = cancelable;
			return this;
		}

		public Builder setExtra(final Bundle bundle) {
			mExtra = bundle;
			return this;
		}
		
		public MyCustomDialogFragment build() {
			Bundle bundle = new Bundle();
			bundle.putInt("dialogId", nDialogId);
			bundle.putInt("titleIcon", nIconId);
			// Always written, even as 0, so the check in newCustomInstance decides validity.
			bundle.putInt("customView", customViewId);
			bundle.putCharSequence("title", mTitle);
			bundle.putCharSequence("message", mMessage);
			bundle.putCharSequence("positive", mPositiveButtonText);
			bundle.putCharSequence("negative", mNegativeButtonText);
			bundle.putCharSequence("neutral", mNeutralButtonText);
			bundle.putBoolean("cancelable", bCancelable);
			bundle.putBoolean("canceledOutside", bCanceledOutside);
			
			if(mExtra != null && mExtra.size()>0) {
				bundle.putBundle("extra", mExtra);
			}
			
			return MyCustomDialogFragment.newCustomInstance(bundle);
		}
	}
	
}
