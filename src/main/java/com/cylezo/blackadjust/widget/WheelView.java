/*
 * Thin subclass of the common library's wheel picker that adds nothing; both constructors pass
 * their arguments straight to the parent.
 */
package com.cylezo.blackadjust.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 身高/体重选择滚轮：与公共库的滚轮相同（setItems / setSeletion / getSeletedItem）
 */
public class WheelView extends com.cylezo.common.widget.WheelView {
    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
