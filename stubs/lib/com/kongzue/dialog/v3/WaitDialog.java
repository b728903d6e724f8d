// Stand-in for Kongzue DialogV3 (not served by any registry here): spinner dialog kept open until WaitDialog.dismiss().
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.util.BaseDialog;

/**
 * Shares the single tip/wait slot with TipDialog: a TipDialog shown afterwards replaces it.
 */
public class WaitDialog extends BaseDialog {

    private final String message;

    private WaitDialog(Activity activity, String message) {
        super(activity, false);
        this.message = message;
    }

    public static WaitDialog show(Activity activity, String message) {
        return TipDialog.present(new WaitDialog(activity, message));
    }

    /** Closes the wait dialog on screen (also one opened by TipDialog.showWait); tips are left alone. */
    public static void dismiss() {
        BaseDialog dialog = TipDialog.shown;
        if (dialog instanceof WaitDialog
                || (dialog instanceof TipDialog && ((TipDialog) dialog).waiting)) {
            dialog.doDismiss();
        }
    }

    public WaitDialog setOnBackClickListener(OnBackClickListener listener) {
        setBackHandler(listener);
        return this;
    }

    @Override
    protected View createContentView(Activity activity) {
        TextView messageView = new TextView(activity);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return TipDialog.buildTipBox(activity, TipDialog.spinner(activity), message, messageView);
    }

    @Override
    protected void setupWindow(Window window) {
        TipDialog.setupTipWindow(window);
    }

    @Override
    protected void onDismissed() {
        TipDialog.released(this);
    }
}
