// Stand-in for Kongzue DialogV3 (not served by any registry here): dialog showing a caller's layout, handed to OnBindView when created.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.kongzue.dialog.util.BaseDialog;

/**
 * The layout is inflated on the first show() and passed to OnBindView, which wires its views;
 * they close the dialog with doDismiss(). Back and a touch outside close it unless
 * setCancelable(false).
 */
public class CustomDialog extends BaseDialog {

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private final int layoutResId;
    private final OnBindView onBindView;
    private ALIGN align = ALIGN.DEFAULT;

    private CustomDialog(Activity activity, int layoutResId, OnBindView onBindView) {
        super(activity, true);
        this.layoutResId = layoutResId;
        this.onBindView = onBindView;
    }

    public static CustomDialog build(Activity activity, int layoutResId, OnBindView onBindView) {
        return new CustomDialog(activity, layoutResId, onBindView);
    }

    public CustomDialog setAlign(ALIGN align) {
        this.align = align;
        return this;
    }

    public CustomDialog setCancelable(boolean cancelable) {
        applyCancelable(cancelable);
        return this;
    }

    @Override
    protected View createContentView(Activity activity) {
        FrameLayout root = new FrameLayout(activity);
        View view = LayoutInflater.from(activity).inflate(layoutResId, root, false);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        if (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            lp.gravity = gravity();
        }
        root.addView(view, lp);
        if (onBindView != null) {
            onBindView.onBind(this, view);
        }
        return root;
    }

    @Override
    protected void setupWindow(Window window) {
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(gravity());
    }

    private int gravity() {
        switch (align) {
            case DEFAULT:
            default:
                return Gravity.CENTER;
        }
    }
}
