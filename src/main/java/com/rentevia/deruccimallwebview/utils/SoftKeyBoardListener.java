/*
 * Detects the soft keyboard showing and hiding by checking the window's visible height on every
 * global layout pass of the decor view. The first pass only records a baseline. Later passes
 * compare against that baseline, report to the listener when the height shrinks or grows by more
 * than MIN_KEYBOARD_HEIGHT, and then move the baseline. setListener keeps no reference, so the
 * instance lives only through the registered layout listener.
 */
package com.rentevia.deruccimallwebview.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 根据窗口可见高度的变化判断软键盘弹出或收起
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /**
     * 可见高度变化超过该值（px）才算键盘状态变化
     */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    /**
     * Last accepted visible height in px; 0 means no layout pass has been seen yet.
     */
    private int rootViewVisibleHeight;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // The first measurement becomes the baseline without a report, since there is nothing
            // to compare it with.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            // Example: with a baseline of 1920, the height drops to 1100, so keyBoardShow(820)
            // fires and the baseline becomes 1100; back at 1920 gives keyBoardHide(820). A 150 px
            // change reports nothing and keeps the old baseline.
            if (rootViewVisibleHeight - visibleHeight > MIN_KEYBOARD_HEIGHT) {
                listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                rootViewVisibleHeight = visibleHeight;
            } else if (visibleHeight - rootViewVisibleHeight > MIN_KEYBOARD_HEIGHT) {
                listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity, listener);
    }
}
