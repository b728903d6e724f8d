/*
 * Thin Dialog subclass that only passes the context and theme resource on to the platform
 * constructor.
 */
package com.calsalio.ui.sdk;

import android.app.Dialog;
import android.content.Context;

/**
 * SDK 对话框基类（主题由子类给出）。
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
