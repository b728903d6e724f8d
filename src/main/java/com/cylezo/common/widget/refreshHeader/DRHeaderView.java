/*
 * A pull-to-refresh header for the SmartRefresh layout: it inflates a layout holding a Lottie
 * animation and a text label, then changes the label as the refresh state changes. Both
 * constructors inflate first and then look up the two child views, so initAttrs must run before
 * initView. The animation starts at release-to-refresh. onFinish waits for the animation's next
 * end to stop it and show a success or failure text, and returns to the layout a close delay built
 * from the animation time already played plus 500 ms.
 */
package com.cylezo.common.widget.refreshHeader;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.cylezo.common.R;

public class DRHeaderView extends RelativeLayout implements RefreshHeader {

    LottieAnimationView mLottie;
    TextView mHeaderText;
    /**
     * Text shown only when the state becomes Refreshing; setRefreshMsg replaces it.
     */
    String message = "正在刷新睡眠报告";

    public DRHeaderView(Context context) {
        super(context);
        initAttrs(context, null);
        initView();
    }

    public DRHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView();
    }

    /**
     * Takes effect at the next change to Refreshing; a label already on screen is not updated.
     */
    public void setRefreshMsg(String message){
        this.message = message;
    }


    private void initView() {
        mLottie = findViewById(R.id.mLottie);
        mHeaderText = findViewById(R.id.mHeaderText);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Attaching to this view (true) makes the inflated views its children, which is what lets
        // findViewById in initView find them.
        LayoutInflater.from(context).inflate(R.layout.module_view_dr_header, this, true);
    }


    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // None and PullDownToRefresh share one text, and only ReleaseToRefresh starts playback;
        // any other state leaves the label and the animation as they are.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText("下拉开始刷新");
                break;
            case Refreshing:
                mHeaderText.setText(message);
                break;
            case ReleaseToRefresh:
                mHeaderText.setText("释放立即刷新");
                mLottie.playAnimation();
                break;
            default:
                break;

        }

    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, final boolean success) {
        // Played time is duration times progress, e.g. a 2000 ms animation at progress 0.25 gives
        // 500, so the method returns 1000.
        Float playedMillis = mLottie.getDuration() * mLottie.getProgress();
        // A new listener is added on each finish, and it removes itself on end or cancel, so
        // repeated refreshes do not pile up listeners.
        mLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mLottie.removeAnimatorListener(this);
                //停止动画
                mLottie.pauseAnimation();
                mLottie.cancelAnimation();

                //改变文字
                if (success) {
                    mHeaderText.setText("刷新完成");
                } else {
                    mHeaderText.setText("刷新失败");
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                mLottie.removeAnimatorListener(this);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        //返回已播放的时长再加500毫秒
        return playedMillis.intValue() + 500;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate style moves the header along with the content instead of fixing it behind.
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }


    @Override
    public boolean isSupportHorizontalDrag() {
        // Reports no horizontal drag support; onHorizontalDrag below does nothing.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }
}
