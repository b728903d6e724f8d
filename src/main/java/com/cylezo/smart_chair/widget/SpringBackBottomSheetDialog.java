/*
 * Differs from the parent dialog only in that its BottomSheetBehavior is made non-hideable in the
 * constructor, before the dialog is shown.
 */
package com.cylezo.smart_chair.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * 底部弹出的对话框；下拉面板时回弹，不会被拖走隐藏（点外部或代码 dismiss 关闭）
 */
public class SpringBackBottomSheetDialog extends BottomSheetDialog {

    public SpringBackBottomSheetDialog(@NonNull Context context) {
        super(context);
        getBehavior().setHideable(false);
    }
}
