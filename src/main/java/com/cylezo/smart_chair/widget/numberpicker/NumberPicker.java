/*
 * Wraps the platform picker so change callbacks receive this subclass. setOnValueChangedListener
 * is an overload that takes the inner listener type: it registers a lambda that forwards oldVal
 * and newVal together with NumberPicker.this, and a null listener clears the platform callback.
 */
package com.cylezo.smart_chair.widget.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.cylezo.R;

/**
 * 按摩椅对话框里的滚轮选择器（系统 NumberPicker），回调里给出本类
 */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(listener == null ? null
                : (picker, oldVal, newVal) -> listener.onValueChange(NumberPicker.this, oldVal, newVal));
    }

    /**
     * 私人订制对话框的配色
     */
    public void setPrivateTheme() {
        setTextColor(ContextCompat.getColor(getContext(), R.color.chair_private_dialog_btnColor));
    }

    public interface OnValueChangeListener {
        void onValueChange(NumberPicker picker, int oldVal, int newVal);
    }
}
