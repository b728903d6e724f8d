/*
 * Shows modal alert dialogs over whichever screen the application reports as topmost, through one
 * shared instance. The public show methods build an AlertDialog with preset texts and buttons and
 * pass it to show(Dialog), which dismisses any dialog still tracked in the dialog field before
 * showing the new one. A button press clears that field and then runs the caller's listener, so a
 * listener may open the next dialog itself. When no usable screen is on top, every show call
 * quietly does nothing.
 */
package com.rensadex.rt8720.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.rensadex.rt8720.R;
import com.rensadex.rt8720.RT8720PApp;

/**
 * 在最上层界面上弹出提示框，同一时间只显示一个（新弹框替换旧弹框）
 */
public class DialogUtil {
    private static final DialogUtil instance = new DialogUtil();
    /**
     * The dialog currently tracked as on screen, or null; each new dialog replaces it, and cancel
     * or a button press clears it.
     */
    private Dialog dialog;

    private DialogUtil() {
    }

    public static DialogUtil getInstance() {
        return instance;
    }

    /**
     * 退出确认
     */
    public void showExitDialog(View.OnClickListener onOk, View.OnClickListener onCancel) {
        show(R.string.rt_exit_tip, R.string.rt_ok, onOk, R.string.rt_cancel, onCancel);
    }

    /**
     * 蓝牙未打开
     */
    public void showOpenBleDialog(View.OnClickListener onOpen, View.OnClickListener onExit) {
        show(R.string.rt_open_ble_tip, R.string.rt_ok, onOpen, R.string.rt_exit, onExit);
    }

    /**
     * 连接失败，重连或退出
     */
    public void showReconnectDialog(View.OnClickListener onReconnect, View.OnClickListener onExit) {
        show(R.string.rt_reconnect_tip, R.string.rt_reconnect, onReconnect, R.string.rt_exit, onExit);
    }

    /**
     * 连接中，只能退出
     */
    public void showLoadingDialog(String msg, View.OnClickListener onExit) {
        // Shows only a negative button, so the exit listener is the sole way out besides cancel.
        Activity activity = topActivity();
        if (activity == null) {
            return;
        }
        show(new AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton(R.string.rt_exit, (d, which) -> onClick(onExit))
                .create());
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Safe to call when nothing is showing; it also clears the reference so isShowing reports
     * false.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private void show(int message, int positive, View.OnClickListener onPositive, int negative, View.OnClickListener onNegative) {
        Activity activity = topActivity();
        if (activity == null) {
            return;
        }
        show(new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positive, (d, which) -> onClick(onPositive))
                .setNegativeButton(negative, (d, which) -> onClick(onNegative))
                .create());
    }

    /**
     * Dismissing the old dialog first keeps at most one tracked dialog. Because it cannot be
     * cancelled, the back key and outside touches do not close it; only its buttons or cancel do.
     */
    private void show(Dialog newDialog) {
        cancel();
        dialog = newDialog;
        dialog.setCancelable(false);
        dialog.show();
    }

    private void onClick(View.OnClickListener listener) {
        // The field is cleared before the listener runs because the pressed dialog closes itself.
        // That way a dialog the listener opens is kept as the tracked one. Listeners receive a
        // null View.
        dialog = null;
        if (listener != null) {
            listener.onClick(null);
        }
    }

    /**
     * 弹框需要界面的窗口，最上层不是可用的界面时不弹
     */
    private Activity topActivity() {
        Context context = RT8720PApp.getInstance().getTopContext();
        // A finishing Activity cannot host a new window, so it counts as absent.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            return (Activity) context;
        }
        return null;
    }
}
