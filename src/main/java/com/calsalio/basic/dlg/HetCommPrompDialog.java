/*
 * Alert dialog built through the nested Builder, which collects a title, a message and up to two
 * buttons and applies them all in create. The constructor is protected, so code outside the
 * package and its subclasses obtains instances through Builder.create.
 */
package com.calsalio.basic.dlg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 通用提示框：标题、内容、确定与取消按钮。
 */
public class HetCommPrompDialog extends AlertDialog {

    protected HetCommPrompDialog(Context context) {
        super(context);
    }

    /**
     * Holds plain fields only; nothing reaches a dialog until create, and each setter returns the
     * builder so calls can be chained.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public HetCommPrompDialog create() {
            HetCommPrompDialog dialog = new HetCommPrompDialog(context);
            dialog.setTitle(title);
            dialog.setMessage(message);
            // A button is added only when its text was set; a listener given without text is
            // ignored.
            if (positiveText != null) {
                dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            }
            if (negativeText != null) {
                dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            }
            return dialog;
        }
    }
}
