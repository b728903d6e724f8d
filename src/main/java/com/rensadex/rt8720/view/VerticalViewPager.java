/*
 * A ViewPager that pages up and down instead of sideways. A page transformer moves each page from
 * its horizontal slot to a vertical one. Touch events have their coordinates swapped, scaled to
 * the view's width and height, before ViewPager sees them, so a vertical drag is read as the
 * horizontal swipe it expects.
 */
package com.rensadex.rt8720.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 上下翻页的 ViewPager：页面纵向排列，触摸事件交换横纵坐标后交给 ViewPager 处理
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing true draws pages in reverse order.
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // 抵消横向滑动，改为纵向移动
                page.setTranslationX(page.getWidth() * -position);
                // position is -1 for the previous page, 0 for the current one and 1 for the next
                // one, so the next page sits one full height below.
                page.setTranslationY(position * page.getHeight());
            }
        });
        // Turns off the overscroll edge effect.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Scales rather than copies, so that a full drag along one axis spans the other. On a
        // 1080x1920 view, a touch at (100, 960) becomes (540, about 177.8).
        float newX = ev.getY() / height * width;
        float newY = ev.getX() / width * height;
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Swapping a second time brings the event back to its original coordinates (in the
        // example, from (540, 177.8) back to (100, 960)), so child views that get the event after
        // this check see the real point.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is not swapped back, since the pager handles it itself.
        return super.onTouchEvent(swapXY(ev));
    }
}
