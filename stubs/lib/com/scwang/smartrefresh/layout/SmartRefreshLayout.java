// Stand-in for SmartRefreshLayout 1.1 com.scwang.smartrefresh.layout (not served by any registry here): hosts one content child and a header; pull down (or autoRefresh) opens the header, runs the refresh listener, finishRefresh closes it.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f;
    private static final float MAX_DRAG_RATE = 2.5f;

    private RefreshHeader header;
    private View headerView;
    private View content;
    private OnRefreshListener onRefreshListener;
    private RefreshState state = RefreshState.None;
    private int spinner;
    private int headerHeight;
    private int initializedHeight = -1;
    private ValueAnimator animator;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean dragging;

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
                headerView = child;
            } else if (content == null) {
                content = child;
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && child != headerView && !(child instanceof RefreshHeader)) {
            content = child;
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (headerView != null) {
            removeView(headerView);
        }
        header = newHeader;
        headerView = newHeader == null ? null : newHeader.getView();
        initializedHeight = -1;
        if (headerView != null) {
            addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    /** 这里的下拉只靠触摸拦截，不接手子视图的嵌套滚动；此开关只设置本布局自身的 nestedScrollingEnabled */
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
        return this;
    }

    /** 这里没有加载更多的底部，没有“无更多数据”状态可重置 */
    public SmartRefreshLayout resetNoMoreData() {
        return this;
    }

    public boolean autoRefresh() {
        if (state != RefreshState.None || header == null) {
            return false;
        }
        setState(RefreshState.PullDownToRefresh);
        animateSpinner(height(), () -> {
            // As on a manual release, the state goes from ReleaseToRefresh straight to Refreshing;
            // the library passes through RefreshReleased in between.
            setState(RefreshState.ReleaseToRefresh);
            header.onReleased(this, height(), maxDrag());
            startRefreshing();
        });
        return true;
    }

    public SmartRefreshLayout finishRefresh() {
        if (state != RefreshState.Refreshing) {
            return this;
        }
        int delay = header == null ? 0 : header.onFinish(this, true);
        setState(RefreshState.RefreshFinish);
        // The header closes as soon as its onFinish delay has passed; the library's no-argument
        // finishRefresh also keeps it open until about 300 ms have gone by since the refresh
        // opened.
        postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), Math.max(0, delay));
        return this;
    }

    private int height() {
        if (headerHeight > 0) {
            return headerHeight;
        }
        return (int) (60 * getResources().getDisplayMetrics().density);
    }

    private int maxDrag() {
        return (int) (height() * MAX_DRAG_RATE);
    }

    private void setState(RefreshState newState) {
        if (state == newState) {
            return;
        }
        RefreshState old = state;
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
    }

    private void startRefreshing() {
        setState(RefreshState.Refreshing);
        if (header != null) {
            header.onStartAnimator(this, height(), maxDrag());
        }
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /**
     * The header always moves together with the content, as with SpinnerStyle.Translate; the
     * library reads the header's getSpinnerStyle and can instead keep it fixed behind the content
     * or stretch it.
     */
    private void moveSpinner(int value, boolean isDragging) {
        spinner = value;
        if (content != null) {
            content.setTranslationY(value);
        }
        if (headerView != null) {
            headerView.setTranslationY(value);
        }
        if (header != null) {
            header.onMoving(isDragging, value / (float) height(), value, height(), maxDrag());
        }
    }

    private void animateSpinner(int to, Runnable end) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, to);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && end != null) {
                    end.run();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int hPad = getPaddingLeft() + getPaddingRight();
        int vPad = getPaddingTop() + getPaddingBottom();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
        }
        if (headerView != null) {
            int hw = MeasureSpec.makeMeasureSpec(Math.max(0, width - hPad), MeasureSpec.EXACTLY);
            LayoutParams lp = headerView.getLayoutParams();
            int hh = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            headerView.measure(hw, hh);
            headerHeight = headerView.getMeasuredHeight();
        }
        int w = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && content != null
                ? content.getMeasuredWidth() + hPad : width;
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && content != null
                ? content.getMeasuredHeight() + vPad : height;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        if (content != null) {
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
        if (headerView != null) {
            int hh = headerView.getMeasuredHeight();
            headerView.layout(left, top - hh, left + headerView.getMeasuredWidth(), top);
            if (header != null && initializedHeight != hh) {
                initializedHeight = hh;
                header.onInitialized(kernel, height(), maxDrag());
            }
        }
    }

    /** 触点下方是否有还能向上滚动的视图 */
    private boolean canChildScrollUp(View view, float x, float y) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft() - child.getTranslationX();
                float cy = y + group.getScrollY() - child.getTop() - child.getTranslationY();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canChildScrollUp(child, cx, cy);
                }
            }
        }
        return false;
    }

    /** 下拉距离超过 touchSlop、以竖向为主、且触点下没有能向上滚的视图时开始拖动 */
    private void checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!dragging && state == RefreshState.None && dy > touchSlop && dy > Math.abs(dx)
                && !canChildScrollUp(content, downX - content.getLeft(), downY - content.getTop())) {
            dragging = true;
            downY = ev.getY() - touchSlop;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (header == null || content == null || !isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (header == null || content == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 内容没有接住按下事件时，由这里接着判断下拉
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(ev);
                if (dragging) {
                    int value = (int) Math.max(0, Math.min(maxDrag(), (ev.getY() - downY) * DRAG_RATE));
                    moveSpinner(value, true);
                    setState(value >= height() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                    if (header.isSupportHorizontalDrag() && getWidth() > 0) {
                        int offsetX = (int) (ev.getX() - downX);
                        header.onHorizontalDrag(ev.getX() / getWidth(), offsetX, getWidth());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == RefreshState.ReleaseToRefresh) {
                        header.onReleased(this, height(), maxDrag());
                        // The state stays ReleaseToRefresh through this rebound and then becomes
                        // Refreshing; the library sets RefreshReleased first, so a header here
                        // never sees that state.
                        animateSpinner(height(), this::startRefreshing);
                    } else {
                        // This goes straight back to None; the library passes through
                        // PullDownCanceled on the way.
                        animateSpinner(0, () -> setState(RefreshState.None));
                    }
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }
}
