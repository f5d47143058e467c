/*
 * Base for screens whose right title-bar button opens a popup of five category buttons.
 * onRightClick toggles the popup. onClick maps each button id to a type number from 1 to 5,
 * updates the right title text to that category, closes the popup and calls refresh. refresh
 * forwards the number to reset on the hosted AddCPSecondStepFragment or EditStudentCPFragment,
 * where mFragment is inherited from the parent activity.
 */
package com.evvilio.ac.studentcp;

import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.evvilio.MyNoSlidingCommActivity;
import com.evvilio.R;

public abstract class CPCommActivity extends MyNoSlidingCommActivity {
    private Button mJKView, mYYView, mSHView, mKXView, mYSView;
    protected PopupWindow mTypePopupWindow;

    /**
     * The popup is inflated on the first call and reused afterwards. A tap while it is showing
     * dismisses it instead of opening it again.
     */
    private void showAddPopupWindow(View v) {
        if (mTypePopupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.first_level_item, null);
            mJKView = (Button) view.findViewById(R.id.jkView);
            mYYView = (Button) view.findViewById(R.id.yyView);
            mSHView = (Button) view.findViewById(R.id.shView);
            mKXView = (Button) view.findViewById(R.id.kxView);
            mYSView = (Button) view.findViewById(R.id.ysView);
            mTypePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // The activity itself is the listener, so every category button click arrives in onClick
        // below.
        mJKView.setOnClickListener(this);
        mYYView.setOnClickListener(this);
        mSHView.setOnClickListener(this);
        mKXView.setOnClickListener(this);
        mYSView.setOnClickListener(this);

        if (mTypePopupWindow.isShowing()) {
            mTypePopupWindow.dismiss();
        } else {
            mTypePopupWindow.setFocusable(true);
            mTypePopupWindow.setOutsideTouchable(true);
            // A background drawable is set because PopupWindow needs one for outside touches to
            // dismiss it on older Android versions.
            mTypePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mTypePopupWindow.showAsDropDown(v);
        }
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first. Views whose ids match none of the five buttons get no
        // further handling here.
        super.onClick(v);
        if (v.getId() == R.id.jkView) {
            setRightTextAndRes(getString(R.string.cp_level_1_type_1), R.drawable.xia_gou);
            dismiss();
            // Types follow the button order, so jk is 1, yy 2, sh 3, kx 4 and ys 5, the same order
            // as the cp_level_1_type strings.
            refresh(1);
        } else if (v.getId() == R.id.yyView) {
            setRightTextAndRes(getString(R.string.cp_level_1_type_2), R.drawable.xia_gou);
            dismiss();
            refresh(2);
        } else if (v.getId() == R.id.shView) {
            setRightTextAndRes(getString(R.string.cp_level_1_type_3), R.drawable.xia_gou);
            dismiss();
            refresh(3);
        } else if (v.getId() == R.id.kxView) {
            setRightTextAndRes(getString(R.string.cp_level_1_type_4), R.drawable.xia_gou);
            dismiss();
            refresh(4);
        } else if (v.getId() == R.id.ysView) {
            setRightTextAndRes(getString(R.string.cp_level_1_type_5), R.drawable.xia_gou);
            dismiss();
            refresh(5);
        }
    }

    private void refresh(int pos) {
        // Any other hosted fragment type is ignored, so the chosen category is not applied.
        if (mFragment != null && mFragment instanceof AddCPSecondStepFragment) {
            AddCPSecondStepFragment fr = (AddCPSecondStepFragment) mFragment;
            fr.reset(pos);
        } else if (mFragment != null && mFragment instanceof EditStudentCPFragment) {
            EditStudentCPFragment fr = (EditStudentCPFragment) mFragment;
            fr.reset(pos);
        }
    }

    private void dismiss() {
        // This does nothing when the popup was never created or is already hidden.
        if (mTypePopupWindow != null && mTypePopupWindow.isShowing()) {
            mTypePopupWindow.dismiss();
        }
    }

    @Override
    protected void onRightClick(View view) {
        showAddPopupWindow(view);
    }
}
