/*
 * A ListView that appends a LoadingBottomLayout footer and asks an OnLoadMoreListener for more
 * data as the user scrolls toward the end. It installs itself as its own item-click and scroll
 * listener. It keeps the caller's listeners aside and forwards to them, so taps on headers or the
 * footer never reach the caller's item listener. The host drives the ILoading methods:
 * onLoadingStart, then onLoadingSuccess or onLoadingFail, and onLoadingEnd. Each one updates the
 * flags here and passes the same state on to the footer.
 */
package com.evvilio.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvilio.R;

/**
 * 支持更多加载的list
 *
 */
public class BottomRefreshListView extends ListView implements
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener, ILoading {

    private LoadingBottomLayout mLoadLayout;

    private OnItemClickListener mExtraOnItemClickListener;

    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * Set by onLoadingFail and cleared by onLoadingStart; while true, a tap on the footer requests
     * data again.
     */
    private boolean isLoadFail = false;
    /**
     * Blocks a second scroll-triggered request: set when onScroll starts a load, cleared only by
     * onLoadingSuccess and onLoadingEnd. After a failure it stays true, so scrolling asks for
     * nothing more until one of those runs.
     */
    private boolean bIsLoadingMore = false;
    /**
     * While true, onScroll never starts a load; onLoadingEnd sets it back to false.
     */
    private boolean bIsLoaded = false;
    private OnScrollListener mOnScrollListener;
    /**
     * Last value from onScrollStateChanged; loads fire only while this is not SCROLL_STATE_IDLE,
     * so onScroll calls caused by layout alone start nothing.
     */
    private int nCurrentScrollState;
    /**
     * First visible position seen by the previous eligible onScroll, used to tell that the list
     * moved downward.
     */
    private int nLastFirstVisibleItem = 0;

    private CharSequence mLoadingText;

    private OnIntercepterTouchListener mIntercepterTouchListener;

    @Override
    public void onLoadingStart() {
        isLoadFail = false;
        this.mLoadLayout.onLoadingStart();
    }

    @Override
    public void onLoadingSuccess() {
        bIsLoadingMore = false;
        this.mLoadLayout.onLoadingSuccess();
    }

    @Override
    public void onLoadingFail() {
        isLoadFail = true;
        this.mLoadLayout.onLoadingFail();
    }

    @Override
    public void onLoadingEnd() {
        bIsLoaded = false;
        bIsLoadingMore = false;
        this.mLoadLayout.onLoadingEnd();
    }

    public BottomRefreshListView(Context context) {
        this(context, null);
    }

    public BottomRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BottomRefreshListView);
        if (a != null) {
            mLoadingText = a.getText(0);
            a.recycle();
        }

        // 设置更多刷新布局
        mLoadLayout = new LoadingBottomLayout(getContext());
        // A footer tap retries only after a failure; in every other state the tap is ignored.
        mLoadLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BottomRefreshListView.this.isLoadFail)
                    mOnLoadMoreListener.onLoadMore();
            }
        });

        // The footer is added here, before any setAdapter call, which also meets the older
        // ListView rule that footers must come before the adapter.
        addFooterView(mLoadLayout);

        // Goes through super because the overrides below only store the caller's listener; the
        // list must stay its own listener for load-more and header/footer filtering to work.
        super.setOnItemClickListener(this);
        super.setOnScrollListener(this);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIntercepterTouchListener != null) {
            // The caller's listener receives the list's own verdict and returns the final one, so
            // it can force or veto interception.
            return mIntercepterTouchListener.onInterceptTouchEvent(super.onInterceptTouchEvent(ev), ev);
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {

        // Stored instead of installed; onScroll and onScrollStateChanged forward to it.
        mOnScrollListener = l;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {

        mExtraOnItemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Example: with 1 header, 10 items and the 1 footer, getCount() is 12, so start is 1 and
        // end is 11; positions 1 to 10 are forwarded, and 0 (header) and 11 (footer) are dropped.
        int headerViewsCount = getHeaderViewsCount();
        int allCount = getCount();
        int footerViewsCount = getFooterViewsCount();

        int start = headerViewsCount; // header后的item下标值
        int end = allCount - footerViewsCount; // 不含footer的item下标值
        if (mExtraOnItemClickListener != null) {
            if (position >= start && position < end) { // 只有处于区间内的item点击才有效
                mExtraOnItemClickListener.onItemClick(parent, view, position,
                        id);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        if (this.mOnScrollListener != null)
            this.mOnScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);

        // Load-more is considered only when a load listener is set, bIsLoaded is false and the
        // list does not fit entirely on screen.
        if (mOnLoadMoreListener != null && !bIsLoaded
                && visibleItemCount != totalItemCount) {
            if (firstVisibleItem > nLastFirstVisibleItem) {
                // The footer counts in totalItemCount. Example: 20 items plus the footer give 21,
                // and first 12 with 8 visible gives 20 >= 20, so a load starts.
                boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount - 1;

                if (!bIsLoadingMore && loadMore
                        && nCurrentScrollState != OnScrollListener.SCROLL_STATE_IDLE) {
                    bIsLoadingMore = true;
                    onLoadMore();
                }
            }
            // Updated on every eligible call, upward scrolls included, so the next comparison uses
            // the latest position.
            nLastFirstVisibleItem = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        this.nCurrentScrollState = scrollState;

        if (this.mOnScrollListener != null)
            this.mOnScrollListener.onScrollStateChanged(view, scrollState);
    }

    public void onLoadMore() {
        if (mOnLoadMoreListener != null) {
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {

        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setOnIntercepterTouchListener(OnIntercepterTouchListener onIntercepterTouchListener) {
        mIntercepterTouchListener = onIntercepterTouchListener;
    }

    public interface OnIntercepterTouchListener {
        public boolean onInterceptTouchEvent(boolean onInterceptTouchEvent, MotionEvent ev);
    }
}
