/*
 * Progress dialog that cannot be cancelled; showing it again only updates the message, and hiding
 * it when it is not on screen does nothing.
 */
package com.calsalio.basic.dlg;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求等待框。
 */
public class HeTCustomNetWorkProgressDialog extends ProgressDialog {

    public HeTCustomNetWorkProgressDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    public void showProgressDialog(String msg) {
        setMessage(msg);
        if (!isShowing()) {
            show();
        }
    }

    public void hideProgressDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
