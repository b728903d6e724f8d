/*
 * Extends the platform text box with a clear icon at its right end. The icon shows only while the
 * box has focus, holds text and the icon is enabled. Focus and text listeners registered on itself
 * decide the icon's visibility, and a touch released over the icon area empties the text. A static
 * helper also supplies a short sideways shake animation.
 */
package com.calsalio.ui.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

public class CommonEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    /**
     * Kept by onFocusChange so that onTextChanged only toggles the icon while focused.
     */
    private boolean mHasFoucs;
    private boolean mShowClearIcon = true;

    public boolean ismShowClearIcon() {
        return mShowClearIcon;
    }

    /**
     * Changes take effect on the next focus or text change; the icon currently shown is not
     * refreshed.
     */
    public void setmShowClearIcon(boolean mShowClearIcon) {
        this.mShowClearIcon = mShowClearIcon;
    }

    public CommonEditText(Context context) {
        this(context, null);
    }

    public CommonEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CommonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Uses the right compound drawable given in the layout when one is set, else the default
        // resource.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.common_selector_editext_delete);
        }
        // Bounds are raw pixels, 80 by 80, not scaled by density.
        mClearDrawable.setBounds(0, 0, 80, 80);
        // 默认设置隐藏图标
        int paddingWidth = (int) (8 * getResources().getDisplayMetrics().density);
        // Side paddings left at zero become 8dp, for example 16 px at density 2.0; nonzero ones
        // are kept.
        setPadding(getPaddingLeft() == 0 ? paddingWidth : getPaddingLeft(), getPaddingTop(), getPaddingRight() == 0 ? paddingWidth : getPaddingRight(), getPaddingBottom());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 设置清除图标的颜色
     * @param tintColor
     */
    public void setClearDrawableTint(int tintColor){
        mClearDrawable.setTint(tintColor);
    }

    /**
     * 设置删除图标显示与隐藏
     * @param visible
     */
    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mHasFoucs) {
            if (!ismShowClearIcon()) {
                setClearIconVisible(false);
            } else {
                setClearIconVisible(s.length() > 0);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.mHasFoucs = hasFocus;
        if (hasFocus) {
            setClearIconVisible(ismShowClearIcon() && getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 监听是否在删除图标内点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // Any release to the right of the width minus the total right padding, which takes
                // in the icon and its padding, counts as a tap on the icon. setText then fires
                // onTextChanged, which, while focused, hides the icon.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight());
                if (touchable) {
                    setText("");
                }
            }
        }

        // The event still goes to the base class, so normal cursor and focus handling runs after
        // clearing.
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * 设置抖动
     */
    public void setShakeAnimation() {
        this.setAnimation(shakeAnimation(5));
    }

    /**
     * CycleTimes 动画重复次数
     *
     * @param CycleTimes
     * @return
     */
    public static Animation shakeAnimation(int CycleTimes) {
        // Moves from 0 to 10 pixels along x. The cycle interpolator swings it CycleTimes times
        // over 1000 ms, which is five times when called from setShakeAnimation.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

}
