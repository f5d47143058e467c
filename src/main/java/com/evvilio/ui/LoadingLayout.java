/*
 * A full-area overlay that switches among a progress spinner, an error image with text, and
 * nothing, following the ILoading calls. Start shows only the spinner; fail and end show the image
 * and text; success hides the whole content. A tap on the content view calls the registered
 * OnRefreshLoadingListener. setErrorText and setErrorImg change what the error state shows.
 */
package com.evvilio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caltavik.framework.util.MobileUtil;
import com.evvilio.R;

/**
 * Loading的帮助类，可设置 1.错误回调重新加载的点击监听，设置未加载成功错误的图片
 */
public class LoadingLayout extends FrameLayout implements ILoading {

    private ImageView mImgView;
    private TextView mTxtView;
    private View mContentView;
    private ProgressBar mProgressBar;

    private OnRefreshLoadingListener mListener;

    public LoadingLayout(Context context) {
        // Built on the application context, not the caller's context.
        super(context.getApplicationContext());
        setupLoadingLayout();
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        setupLoadingLayout();
    }

    private void setupLoadingLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadingLayout = inflater.inflate(R.layout.loading_layout_base,
                this, true);
        // The content view is the tap target. The listener bound next stays attached in every
        // state, so a tap while the spinner shows also calls the refresh listener.
        mContentView = loadingLayout.findViewById(R.id.load_content);
        // 绑定错误的监听
        mContentView.setOnClickListener(mOnErrorClickListener);
        mProgressBar = (ProgressBar) mContentView.findViewById(R.id.loading_progress);
        mImgView = (ImageView) mContentView.findViewById(R.id.load_img);
        mTxtView = (TextView) mContentView.findViewById(R.id.load_txt);
    }

    @Override
    public void onLoadingStart() {
        // Moves the content to the top of its parent's drawing order so it covers sibling views.
        mContentView.bringToFront();
        mContentView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mImgView.setVisibility(View.GONE);
        mTxtView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingSuccess() {
        mContentView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFail() {
        mContentView.bringToFront();
        mContentView.setVisibility(View.VISIBLE);
        // With no network the text becomes a no-signal message. Otherwise it keeps whatever was
        // set last, such as the retry text from onLoadingEnd or a setErrorText call.
        if(!MobileUtil.isNetworkAvailable(getContext())){
            setErrorText("暂无网络信号");
        }
        mProgressBar.setVisibility(View.GONE);
        mImgView.setVisibility(View.VISIBLE);
        mTxtView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingEnd() {
        mContentView.bringToFront();
        mContentView.setVisibility(View.VISIBLE);
        // Overwrites any custom text given to setErrorText before this call.
        setErrorText(R.string.load_fail_retry);
        mProgressBar.setVisibility(View.GONE);
        mImgView.setVisibility(View.VISIBLE);
        mTxtView.setVisibility(View.VISIBLE);
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * setupLoadingLayout binds it.
     */
    private OnClickListener mOnErrorClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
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

    /**
     * Takes a string resource id, not literal text; use the CharSequence overload for plain text.
     */
    public void setErrorText(int txtRes) {
        mTxtView.setText(txtRes);
    }

    public void setErrorText(CharSequence txt) {
        mTxtView.setText(txt);
    }

    public void setErrorImg(int imgRes) {
        mImgView.setImageResource(imgRes);
    }

}
