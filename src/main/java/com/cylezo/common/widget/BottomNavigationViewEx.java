/*
 * A BottomNavigationView whose two switches map onto the Material component's own settings: the
 * label visibility mode and the sideways shift of the selected item.
 */
package com.cylezo.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

/**
 * BottomNavigationView with switches for the shifting animations
 */
public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 关闭后所有条目都显示文字
     */
    public void enableShiftingMode(boolean enable) {
        // AUTO lets the component decide label visibility from the number of items, while LABELED
        // puts labels on every item.
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }

    /**
     * 关闭后选中条目不再横向移动
     */
    public void enableItemShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
    }
}
