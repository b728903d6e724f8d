/*
 * Adds load-more on top of the base refresh layout. The constructor bridges the refresh callback,
 * and a scroll listener added to the first RecyclerView child on attach detects the bottom of the
 * list. mLoading is the only guard against repeated load-more calls, and the footer's visibility
 * follows it.
 */
package com.cylezo.sleep_punch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新 + 上拉加载更多：下拉时回调 onRefresh；内部的列表滑到底时显示底部视图并回调 onLoadMore，
 * 加载完后调用 setLoadMore(false)
 */
public class ArticleSwipeRefreshLayout extends SwipeRefreshLayout {

    private View mFooterView;
    private boolean mLoading;
    private boolean mTargetScrollWithLayout;
    private OnPullRefreshListener mOnPullRefreshListener;
    private OnPushLoadMoreListener mOnPushLoadMoreListener;
    private RecyclerView mTarget;

    public ArticleSwipeRefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public ArticleSwipeRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the field at call time, so a listener set after construction is still used.
        setOnRefreshListener(() -> {
            if (mOnPullRefreshListener != null) {
                mOnPullRefreshListener.onRefresh();
            }
        });
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        // Hidden at once so it appears only while loading; passing null throws here.
        mFooterView.setVisibility(GONE);
    }

    /** 刷新时列表是否跟随下移（此处列表始终留在原位，只记录设置） */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        mTargetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener onPullRefreshListener) {
        mOnPullRefreshListener = onPullRefreshListener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener onPushLoadMoreListener) {
        mOnPushLoadMoreListener = onPushLoadMoreListener;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /** 开始/结束加载更多 */
    public void setLoadMore(boolean loadMore) {
        // Setting true shows the footer and calls onLoadMore right away, so callers should not
        // call onLoadMore as well. Setting false only hides the footer and allows the next
        // trigger.
        mLoading = loadMore;
        if (mFooterView != null) {
            mFooterView.setVisibility(loadMore ? VISIBLE : GONE);
        }
        if (loadMore && mOnPushLoadMoreListener != null) {
            mOnPushLoadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stops at the first RecyclerView child. Once mTarget is set, a later attach skips the
        // loop, so no second scroll listener is added.
        for (int i = 0; i < getChildCount() && mTarget == null; i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                mTarget = (RecyclerView) getChildAt(i);
                mTarget.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // 滑到底且不在刷新/加载中时加载更多
                        if (dy > 0 && !recyclerView.canScrollVertically(1) && !mLoading && !isRefreshing()) {
                            // dy > 0 limits this to scrolling down. canScrollVertically(1) being
                            // false means the end of the list is reached, and the isRefreshing
                            // check keeps a load-more from overlapping a pull refresh.
                            setLoadMore(true);
                        }
                    }
                });
            }
        }
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }
}
