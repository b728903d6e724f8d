package com.cylezo.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

/**
 * 标题栏：左侧返回、中间标题、右侧图标（设置图标后显示）
 */
public class TitleView extends RelativeLayout {
    private final TextView leftView;
    private final TextView titleView;
    private final ImageView rightView;

    public interface onClickLeft {
        void onClick(View view);
    }

    public interface onClickRight {
        void onClick(View view);
    }

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This horizontal padding is shared by both side views and makes their clickable area
        // wider.
        int padding = dp(12);

        leftView = new TextView(context);
        leftView.setText("返回");
        leftView.setTextColor(Color.WHITE);
        leftView.setGravity(Gravity.CENTER);
        leftView.setPadding(padding, 0, padding, 0);
        // MATCH_PARENT height lets the full height of the bar respond to taps on this side.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_START);
        addView(leftView, leftParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setSingleLine();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightView = new ImageView(context);
        rightView.setPadding(padding, 0, padding, 0);
        rightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_END);
        addView(rightView, rightParams);

        // This is only a minimum; onMeasure is what fixes the height.
        setMinimumHeight(dp(48));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content: one bar high (the MATCH_PARENT children would otherwise take all the height offered)
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // An exact height given by the layout is kept. A parent that leaves the height
            // unspecified, such as a scroll container, also gets the fixed bar height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: at density 2.625, 12 dp is 31.5 and becomes 32.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTvLeftColor(int color) {
        leftView.setTextColor(color);
    }

    public void setRightIcon(@DrawableRes int resId) {
        rightView.setImageResource(resId);
        // From this call on, the icon view is visible.
        rightView.setVisibility(VISIBLE);
    }

    public void setOnClickLeft(onClickLeft listener) {
        // listener must not be null, because the method reference throws NullPointerException
        // straight away.
        leftView.setOnClickListener(listener::onClick);
    }

    public void setOnClickRight(onClickRight listener) {
        rightView.setOnClickListener(listener::onClick);
    }
}
