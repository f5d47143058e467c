/*
 * Shows a frameless dialog fragment built from a Bundle of arguments and reports button presses
 * back to the hosting activity. The nested Builder collects the title, message, button labels,
 * flags and an extra Bundle, writes them under fixed string keys and passes them through
 * newInstance. onCreate reads the same keys back, and onCreateView inflates the layout and runs
 * setupViews, which fills the title, content and button panels in turn. onClick maps a button to a
 * MyDialogInterface constant, calls the activity and then removes the fragment, so the hosting
 * activity must implement MyDialogInterface.
 */
package com.evvilio.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockDialogFragment;
import com.evvilio.R;

public class MyBaseDialogFragment extends SherlockDialogFragment implements View.OnClickListener{
	
	/**
	 * Identifier passed back in both onDialogClick and onDialogCancel so one activity can tell its
	 * dialogs apart; it is 0 when the builder never set it.
	 */
	protected int nDialogId;
	
	protected CharSequence mTitle;

	protected CharSequence mMessage;

	protected CharSequence mNegativeBtnTxt;

	protected CharSequence mNeutralBtnTxt;

	protected CharSequence mPositiveBtnTxt;
	
	/**
	 * Bundle handed back to onDialogClick; onCreate replaces a missing one with an empty Bundle,
	 * so it is never null after onCreate.
	 */
	protected Bundle mExtra;

	protected boolean bCancelable;

	protected boolean bCanceledOutside;
	
	protected View mContentView;

	/**
	 * Filled by setupButtons; which layout slot each field refers to depends on the API level, and
	 * onClick compares incoming views against these fields by reference.
	 */
	protected Button mBtnNegative;

	protected Button mBtnNeutral;

	protected Button mBtnPositive;
	
	/**
	 * onCreate calls getArguments() without a null check, so the Bundle passed here must not be
	 * null.
	 */
	public static MyBaseDialogFragment newInstance(Bundle args) {
		MyBaseDialogFragment frag = new MyBaseDialogFragment();
		frag.setArguments(args);
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_FRAME drops the platform dialog frame, so the inflated layout draws its own
		// title, content and buttons.
		setStyle(SherlockDialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Dialog);
		
		// A missing key falls back to the Bundle default: 0 for the id and null for the texts, and
		// a null text later hides its view.
		nDialogId = getArguments().getInt("dialogId");
		
		mTitle = getArguments().getCharSequence("title");
		mMessage = getArguments().getCharSequence("message");
		mPositiveBtnTxt = getArguments().getCharSequence("positive");
		mNegativeBtnTxt = getArguments().getCharSequence("negative");
		mNeutralBtnTxt = getArguments().getCharSequence("neutral");
		// Both flags default to true when absent, matching the Builder defaults.
		bCancelable = getArguments().getBoolean("cancelable", true);
		// A dialog that is not cancelable is not closed by an outside touch either.
		bCanceledOutside = bCancelable && getArguments().getBoolean("canceledOutside", true);
		// Passed on to the DialogFragment, where it decides whether the back key cancels the
		// dialog and so triggers onCancel.
		setCancelable(bCancelable);		
		mExtra = getArguments().getBundle("extra");
		if(mExtra == null){
			mExtra = new Bundle();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view must be stored before setupViews, because every setup method, including
		// subclass overrides, looks up its panels through mContentView.
		mContentView = inflater.inflate(R.layout.custom_dialog_layout, container, false);
		// A tap on the root view that no child consumes reaches onClick and closes the dialog.
		if (bCanceledOutside) {
			mContentView.setOnClickListener(this);
		}
		setupViews();
		return mContentView;
	}
	
	@Override
	public void onClick(final View v) {
		// A root-view tap only removes the fragment; dismissSelf does not call onDialogCancel, so
		// the activity gets no callback for it.
		if(v == mContentView){
			if (bCanceledOutside) {
				dismissSelf();
			}
		}else{
			// Any view other than the three buttons hits the final else and returns without a
			// callback.
			int whichButton = 0;
			if(v == mBtnPositive){
				whichButton = MyDialogInterface.BUTTON_POSITIVE;
			}else if(v == mBtnNegative){
				whichButton = MyDialogInterface.BUTTON_NEGATIVE;
			}else if(v == mBtnNeutral){
				whichButton = MyDialogInterface.BUTTON_NEUTRAL;
			}else{
				return;
			}
			// The cast throws ClassCastException if the hosting activity does not implement
			// MyDialogInterface; the callback runs before the fragment is removed.
			MyDialogInterface listener = (MyDialogInterface) getActivity();
			listener.onDialogClick(nDialogId, whichButton, mExtra);
			dismissSelf();
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// The activity receives only the dialog id here, not the extra Bundle.
		super.onCancel(dialog);
		MyDialogInterface listener = (MyDialogInterface) getActivity();
		listener.onDialogCancel(nDialogId);
	}
	
	/**
	 * Uses a plain commit, which throws IllegalStateException once the activity has saved its
	 * state, so this must run while the fragment is attached and before that point.
	 */
	public void dismissSelf(){
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commit();
	}
	
	/**
	 * Subclasses override the three setup hooks; each panel is found by id in the inflated layout
	 * and passed to its hook.
	 */
	protected void setupViews(){
		LinearLayout topPanel = (LinearLayout) mContentView.findViewById(R.id.custom_dialog_title_panel);
		setupTitle(topPanel);
		LinearLayout contentPanel = (LinearLayout) mContentView.findViewById(R.id.custom_dialog_content_panel);
		setupContent(contentPanel);
		LinearLayout buttonPanel = (LinearLayout) mContentView.findViewById(R.id.custom_dialog_button_panel);
		setupButtons(buttonPanel);
	}
	
	protected void setupTitle(LinearLayout titlePanel){
		// TextUtils.isEmpty treats null and an empty string alike, so either one hides the whole
		// title panel.
		if (!TextUtils.isEmpty(mTitle)) {
			TextView tvTitle = (TextView) titlePanel.findViewById(R.id.custom_dialog_title_text);
			tvTitle.setText(mTitle);
		} else {
			titlePanel.setVisibility(View.GONE);
		}
	}
	
	protected void setupContent(LinearLayout contentPanel){
		View scrollView = contentPanel.findViewById(R.id.custom_dialog_content_scroll);
		// Takes the scroll container out of focus traversal.
		scrollView.setFocusable(false);
		// A null message leaves the text view as the layout defines it; an empty message is still
		// set and clears it.
		if (mMessage != null) {
			TextView tvMessage = (TextView) contentPanel.findViewById(R.id.custom_dialog_content_text);
			tvMessage.setText(mMessage);
		}
	}
	
	protected void setupButtons(LinearLayout buttonPanel){
		// Each visible button adds its bit, so whichButtons ranges from 0 to 7; for example,
		// positive plus negative gives 1 + 2 = 3.
		final int BIT_BUTTON_POSITIVE = 1;
		final int BIT_BUTTON_NEGATIVE = 2;
		final int BIT_BUTTON_NEUTRAL = 4;
		int whichButtons = 0;
		
		// Button order follows the platform convention: positive on the right from API 11 on
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mBtnNegative = (Button) buttonPanel.findViewById(R.id.custom_dialog_button_1);
			mBtnNeutral = (Button) buttonPanel.findViewById(R.id.custom_dialog_button_2);
			mBtnPositive = (Button) buttonPanel.findViewById(R.id.custom_dialog_button_3);
		} else {
			mBtnPositive = (Button) buttonPanel.findViewById(R.id.custom_dialog_button_1);
			mBtnNeutral = (Button) buttonPanel.findViewById(R.id.custom_dialog_button_2);
			mBtnNegative = (Button) buttonPanel.findViewById(R.id.custom_dialog_button_3);
		}
		// Listeners go on all three buttons, including ones hidden below; a GONE button cannot be
		// tapped, so onClick only ever sees visible ones.
		mBtnPositive.setOnClickListener(this);
		if (TextUtils.isEmpty(mPositiveBtnTxt)) {
			mBtnPositive.setVisibility(View.GONE);
		} else {
			mBtnPositive.setText(mPositiveBtnTxt);
			mBtnPositive.setVisibility(View.VISIBLE);
			whichButtons += BIT_BUTTON_POSITIVE;
		}
		mBtnNegative.setOnClickListener(this);
		if (TextUtils.isEmpty(mNegativeBtnTxt)) {
			mBtnNegative.setVisibility(View.GONE);
		} else {
			mBtnNegative.setText(mNegativeBtnTxt);
			mBtnNegative.setVisibility(View.VISIBLE);
			whichButtons += BIT_BUTTON_NEGATIVE;
		}
		mBtnNeutral.setOnClickListener(this);
		if (TextUtils.isEmpty(mNeutralBtnTxt)) {
			mBtnNeutral.setVisibility(View.GONE);
		} else {
			mBtnNeutral.setText(mNeutralBtnTxt);
			mBtnNeutral.setVisibility(View.VISIBLE);
			whichButtons += BIT_BUTTON_NEUTRAL;
		}
		// A lone button (mask 1, 2 or 4) is centred, and no button (mask 0) hides the panel; a
		// mask such as 3 or 7 keeps the layout's own arrangement.
		if (whichButtons == BIT_BUTTON_POSITIVE) {
			centerButton(mBtnPositive);
		} else if (whichButtons == BIT_BUTTON_NEGATIVE) {
			centerButton(mBtnNegative);
		} else if (whichButtons == BIT_BUTTON_NEUTRAL) {
			centerButton(mBtnNeutral);
		} else if(whichButtons == 0x00){
			buttonPanel.setVisibility(View.GONE);
		}
	}
	
	private void centerButton(Button button) {
		// The cast requires the button's parent to be a LinearLayout; the params are changed in
		// place and then set back so the button is laid out again.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 0.5f;
		button.setLayoutParams(params);
	}

	
	/**
	 * Collects settings through chained setters and turns them into the argument Bundle in
	 * build(); the defaults are id 0, cancelable, and closing on an outside touch.
	 */
	public static final class Builder {
		
		private final Context mContext;
		
		private int nDialogId;
		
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
		
		/**
		 * The resource overloads resolve the text at call time through the Context, so the Bundle
		 * holds the text itself, not a resource id.
		 */
		public Builder setTitle(final int titleId) {
			mTitle = mContext.getText(titleId);
			return this;
		}

		public Builder setTitle(final CharSequence title) {
			mTitle = title;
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

		/**
		 * The reference is kept, so changes made to this Bundle before build() are included.
		 */
		public Builder setExtra(final Bundle bundle) {
			mExtra = bundle;
			return this;
		}
		
		public MyBaseDialogFragment build() {
			Bundle bundle = new Bundle();
			bundle.putInt("dialogId", nDialogId);
			bundle.putInt("titleIcon", nIconId);			
			bundle.putCharSequence("title", mTitle);
			bundle.putCharSequence("message", mMessage);
			bundle.putCharSequence("positive", mPositiveButtonText);
			bundle.putCharSequence("negative", mNegativeButtonText);
			bundle.putCharSequence("neutral", mNeutralButtonText);
			bundle.putBoolean("cancelable", bCancelable);
			bundle.putBoolean("canceledOutside", bCanceledOutside);
			
			// A null or empty extra is left out, and onCreate then substitutes a new empty Bundle,
			// so the listener receives an empty Bundle in both cases.
			if(mExtra != null && mExtra.size()>0) {
				bundle.putBundle("extra", mExtra);
			}
			
			// Always produces a base fragment; the custom subclass uses its own Builder.
			return MyBaseDialogFragment.newInstance(bundle);
		}
	}
	
}
