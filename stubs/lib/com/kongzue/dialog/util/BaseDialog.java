// Stand-in for Kongzue DialogV3 (not served by any registry here): common part of the dialogs, wrapping an android.app.Dialog whose views are built in code.
package com.kongzue.dialog.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.kongzue.dialog.interfaces.OnBackClickListener;
import com.kongzue.dialog.interfaces.OnDismissListener;

import java.lang.ref.WeakReference;

/**
 * The window is created on the first show(); show() and doDismiss() may be called from any
 * thread, the work is done on the main thread in call order.
 */
public abstract class BaseDialog {

    public enum ALIGN {
        /** centred on the screen */
        DEFAULT
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** true while the dialog is on screen */
    public boolean isShow;

    private final WeakReference<Activity> host;
    private Dialog dialog;
    private volatile boolean dismissRequested;
    private boolean cancelable;
    private OnBackClickListener backListener;
    private OnDismissListener dismissListener;

    protected BaseDialog(Activity activity, boolean cancelable) {
        this.host = new WeakReference<>(activity);
        this.cancelable = cancelable;
    }

    /** Builds the dialog content. */
    protected abstract View createContentView(Activity activity);

    /** Sizes and places the window; called once, before it is first shown. */
    protected void setupWindow(Window window) {
    }

    protected void onShown() {
    }

    protected void onDismissed() {
    }

    protected final void setDismissHandler(OnDismissListener listener) {
        dismissListener = listener;
    }

    protected final void setBackHandler(OnBackClickListener listener) {
        backListener = listener;
    }

    /** Whether back and a touch outside close the dialog. */
    protected final void applyCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        runOnMain(() -> {
            if (dialog != null) {
                dialog.setCancelable(this.cancelable);
                dialog.setCanceledOnTouchOutside(this.cancelable);
            }
        });
    }

    public void show() {
        dismissRequested = false;
        runOnMain(() -> {
            if (dismissRequested || isShow) {
                return;
            }
            Activity activity = host.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            if (dialog == null) {
                dialog = buildDialog(activity);
            }
            dialog.show();
            isShow = true;
            onShown();
        });
    }

    public void doDismiss() {
        dismissRequested = true;
        runOnMain(() -> {
            if (dialog == null || !dialog.isShowing()) {
                return;
            }
            Activity activity = host.get();
            if (activity == null || activity.isDestroyed()) {
                // the window went away with the activity
                isShow = false;
                return;
            }
            dialog.dismiss();
            // the dismiss listener runs a little later; the dialog is already gone
            isShow = false;
        });
    }

    private Dialog buildDialog(Activity activity) {
        Dialog d = new Dialog(activity);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(createContentView(activity));
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(cancelable);
        d.setOnKeyListener((di, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                boolean handled = backListener != null && backListener.onBackClick();
                if (!handled && cancelable) {
                    doDismiss();
                }
            }
            return true;
        });
        d.setOnDismissListener(di -> {
            isShow = false;
            onDismissed();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        });
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setupWindow(window);
        }
        return d;
    }

    protected static void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            MAIN.post(action);
        }
    }

    protected static void runOnMainDelayed(Runnable action, long delayMillis) {
        MAIN.postDelayed(action, delayMillis);
    }

    protected static void cancelOnMain(Runnable action) {
        MAIN.removeCallbacks(action);
    }

    protected static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
