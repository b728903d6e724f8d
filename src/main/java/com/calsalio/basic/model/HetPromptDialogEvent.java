/*
 * Fixed description of a prompt dialog: title, message, positive button text with its listener, a
 * cancel listener, and whether the dialog may be cancelled. Every value is set in the constructor
 * and exposed only through getters.
 */
package com.calsalio.basic.model;

import android.content.DialogInterface;

/**
 * 经 RxBus "version_dialog" 发给当前页面的提示框内容。
 */
public class HetPromptDialogEvent {
    private String title;
    private String msg;
    private String positiveInfo;
    private DialogInterface.OnClickListener onPositiveListener;
    private DialogInterface.OnClickListener onCancelListener;
    /**
     * The constructor always overwrites this true default with its argument.
     */
    private boolean cancelable = true;

    public HetPromptDialogEvent(String title, String msg, String positiveInfo,
                                DialogInterface.OnClickListener onPositiveListener,
                                DialogInterface.OnClickListener onCancelListener, boolean cancelable) {
        this.title = title;
        this.msg = msg;
        this.positiveInfo = positiveInfo;
        this.onPositiveListener = onPositiveListener;
        this.onCancelListener = onCancelListener;
        this.cancelable = cancelable;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getPositiveInfo() {
        return positiveInfo;
    }

    public DialogInterface.OnClickListener getOnPositiveListener() {
        return onPositiveListener;
    }

    public DialogInterface.OnClickListener getOnCancelListener() {
        return onCancelListener;
    }

    public boolean isCancelable() {
        return cancelable;
    }
}
