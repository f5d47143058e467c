/*
 * The footer view of BottomRefreshListView: a progress bar and a text inside an inflated content
 * view whose visibility and height follow the ILoading calls. Start shows the progress and the
 * load-more text at 45dp, and success removes the content. Failure hides the progress and shows
 * the retry text. End hides the content but leaves a 20dp blank space.
 */
package com.evvilio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltavik.framework.util.PixelUtil;
import com.evvilio.R;

public class LoadingBottomLayout extends FrameLayout implements ILoading {

    private TextView mLoadingView;
    private View mLoadingLayout;
    private ProgressBar mLoadingProgress;

    private OnRefreshLoadingListener mListener;
    private LayoutParams mBigParams;
    private LayoutParams mSmallParams;

    public LoadingBottomLayout(Context context) {
        // Built on the application context, not the caller's context.
        super(context.getApplicationContext());
        setupLoadingLayout();
    }

    public LoadingBottomLayout(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        setupLoadingLayout();
    }

    private void setupLoadingLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot true, so the returned view is this layout itself, and the
        // lookups below search its subtree.
        View loadingLayout = inflater.inflate(R.layout.loading_bottom_layout, this,
                true);
        mLoadingLayout = loadingLayout.findViewById(R.id.loading_content);
        mLoadingProgress = (ProgressBar) loadingLayout.findViewById(R.id.loading_progress);
        mLoadingView = (TextView) loadingLayout.findViewById(R.id.loading_text);
        // Both params are built once and reused: FILL_PARENT width, 45dp tall while loading and
        // 20dp after the end state.
        mBigParams = new LayoutParams(LayoutParams.FILL_PARENT, (int) PixelUtil.dp2Pixel(45.0F, getContext()));
        mSmallParams = new LayoutParams(LayoutParams.FILL_PARENT, (int) PixelUtil.dp2Pixel(20.0F, getContext()));
        // Since loadingLayout is this view, this makes the footer itself non-clickable; a later
        // setOnClickListener, as BottomRefreshListView calls, makes it clickable again.
        loadingLayout.setClickable(false);
    }

    @Override
    public void onLoadingStart() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mLoadingProgress.setVisibility(View.VISIBLE);
        mLoadingLayout.setLayoutParams(mBigParams);
        mLoadingView.setText(R.string.lable_list_load_more);
    }

    @Override
    public void onLoadingSuccess() {
        // GONE frees the content's space, unlike the INVISIBLE used by onLoadingEnd.
        mLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFail() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        // Keeps whichever height was set last, so a failure after onLoadingStart stays at 45dp.
        mLoadingProgress.setVisibility(View.GONE);
        mLoadingView.setText(R.string.load_list_fail_retry);
    }

    @Override
    public void onLoadingEnd() {

        // INVISIBLE with the 20dp params leaves a short blank gap at the end of the list; the next
        // onLoadingStart restores the 45dp height.
        mLoadingLayout.setVisibility(View.INVISIBLE);
        mLoadingLayout.setLayoutParams(mSmallParams);
    }

    private OnClickListener mOnErrorClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Forwards a tap to the refresh listener and does nothing while none is set.
            if (mListener == null) {
                return;
            }

            mListener.onRefreshLoadingListener();
        }
    };

    public void setOnRefreshLoadingListener(OnRefreshLoadingListener listener) {
        mListener = listener;
    }

    public interface OnRefreshLoadingListener {
        public void onRefreshLoadingListener();
    }

}
