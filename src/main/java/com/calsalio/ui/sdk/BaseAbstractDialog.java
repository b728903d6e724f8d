/*
 * Declares the setters every concrete dialog must implement. It also stores the single button
 * callback that subclasses call; setting a new callback replaces the old one.
 */
package com.calsalio.ui.sdk;

import android.content.Context;

/**
 * 带标题、内容、取消与确定按钮的对话框；按钮点击交给 CommonDialogCallBack。
 */
public abstract class BaseAbstractDialog extends BaseDialog {

    public interface CommonDialogCallBack {
        void onCancelClick();

        /**
         * @param clickText 输入框类型时为输入的文字
         */
        void onConfirmClick(String... clickText);
    }

    /**
     * Null until setCommonDialogCallBack runs, so subclasses must check it before calling it from
     * a button.
     */
    protected CommonDialogCallBack mCommonDialogCallBack;

    public BaseAbstractDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setCommonDialogCallBack(CommonDialogCallBack commonDialogCallBack) {
        this.mCommonDialogCallBack = commonDialogCallBack;
    }

    public abstract void setTitle(String title);

    public abstract void setTitleGravity(int gravity);

    public abstract void setMessage(String message);

    public abstract void setSecondMessage(String message);

    public abstract void setCancleText(String content);

    public abstract void setConfirmText(String content);

    public abstract void setCancleVisiable(int state);

    public abstract void setConfirmVisiable(int state);
}
