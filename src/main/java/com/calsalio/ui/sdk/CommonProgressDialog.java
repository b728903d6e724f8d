/*
 * Shows a modal loading view with a frame animation and a tip text that the back key cannot close.
 * The image's drawable is held as an AnimationDrawable, started by show and stopped by dismiss.
 * The show overloads first set the tip, falling back to a default loading string, and may swap the
 * image before showing.
 */
package com.calsalio.ui.sdk;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * @des Progress弹窗
 * @content This is a global loading window that prohibits user actions. Common loading box，cannot call body cancel
 */
public class CommonProgressDialog extends BaseDialog {
    private View mContentView;
    private ImageView mLoadingAnimation;
    private TextView mTipTv;
    private AnimationDrawable mAnimationDrawable;

    private Context mContext;

    public CommonProgressDialog(Context context) {
        this(context, R.style.HetUi_DialogFadeIn);
    }

    public CommonProgressDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.commonprogress_loading_view, null);
        mContentView = view.findViewById(R.id.contentView);
        mLoadingAnimation = view.findViewById(R.id.loading_animation);
        // The layout image must be an animation list, or this cast throws and construction fails.
        mAnimationDrawable = (AnimationDrawable) mLoadingAnimation.getDrawable();
        mTipTv = view.findViewById(R.id.process_loading_view_text);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setContentView(view, layoutParams);
        setCancelable(false);
    }

    @Override
    public void show() {
        // The animation starts before the window appears; the start is skipped when no animation
        // is held or it is already running.
        startAnimation();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
        }
        super.show();
    }

    public void show(String message) {
        // A null or empty message uses the default loading text.
        mTipTv.setText(TextUtils.isEmpty(message) ? mContext.getResources().getString(R.string.cb_loading) : message);
        show();
    }

    public void show(String message,int drawable) {
        mTipTv.setText(TextUtils.isEmpty(message) ? mContext.getResources().getString(R.string.cb_loading) : message);
        // If the new resource is not an animation list, the cast failure is caught and logged.
        // mAnimationDrawable then keeps pointing to the previous animation, which is no longer on
        // screen.
        mLoadingAnimation.setImageResource(drawable);
        try {
            // 设置当前使用的是哪个Drawable
            mAnimationDrawable = (AnimationDrawable) mLoadingAnimation.getDrawable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        show();
    }

    @Override
    public void dismiss() {
        // Stops the animation before the base dismiss; a stopped or missing animation is skipped.
        stopAnimation();
        super.dismiss();
    }

    /**
     * set background image dialog
     *
     * @param resId resId
     */
    public void setContentViewBackground(int resId) {
        mContentView.setBackgroundResource(resId);
    }

    /**
     * set pb msg color
     */
    public void setMsgColor(int color){
        mTipTv.setTextColor(color);
    }

    /**
     * start animation
     */
    private void startAnimation(){
        if(mAnimationDrawable != null && !mAnimationDrawable.isRunning()) {
            mAnimationDrawable.start();
        }

    }

    /**
     * stop animation
     */
    private void stopAnimation(){
        if(mAnimationDrawable != null && mAnimationDrawable.isRunning()){
            mAnimationDrawable.stop();
        }
    }
}
