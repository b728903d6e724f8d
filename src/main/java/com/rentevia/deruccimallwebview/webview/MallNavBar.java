/*
 * Top bar for the mall page, inflated from mall_nav_bar into this FrameLayout, with back, title,
 * more and close views. Each setter acts on one child view. The click setters wrap an OnClick in a
 * view listener, which replaces any listener set earlier on the same view.
 */
package com.rentevia.deruccimallwebview.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.rentevia.deruccimallwebview.R;

/**
 * 商城页顶部导航：返回、标题、更多、关闭
 */
public class MallNavBar extends FrameLayout {

    public interface OnClick {
        void onClick();
    }

    private final View backArrow;
    private final TextView title;
    private final View more;
    private final View close;

    public MallNavBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the layout's views inside this bar, so the findViewById calls
        // below search its own children.
        LayoutInflater.from(context).inflate(R.layout.mall_nav_bar, this, true);
        backArrow = findViewById(R.id.mall_nav_back);
        title = findViewById(R.id.mall_nav_title);
        more = findViewById(R.id.mall_nav_more);
        close = findViewById(R.id.mall_nav_close);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setBackArrowVisibility(int visibility) {
        backArrow.setVisibility(visibility);
    }

    public void setOnBackArrowClick(OnClick onClick) {
        // onClick must be non-null; it is invoked without a check each time the view is tapped.
        backArrow.setOnClickListener(v -> onClick.onClick());
    }

    public void setOnCloseClick(OnClick onClick) {
        close.setOnClickListener(v -> onClick.onClick());
    }

    public void setOnMoreClick(OnClick onClick) {
        more.setOnClickListener(v -> onClick.onClick());
    }

    /**
     * 导航背景色，0 为透明
     */
    public void setBackground(int color) {
        // Separate from View.setBackground(Drawable): this takes a color int and passes it to
        // setBackgroundColor.
        setBackgroundColor(color);
    }

    public void setPaddingTop(int paddingTop) {
        // Only the top padding changes; left, right and bottom keep their current values.
        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
    }
}
