/*
 * Shows a modal loading view with an animated indicator that the back key cannot close. The
 * indicator is shown on each show and hidden on each dismiss, so it only animates while the dialog
 * is up.
 */
package com.calsalio.ui.sdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.calsalio.ui.sdk.avloading.AVLoadingIndicatorView;

/**
 * @des AVLoadingIndicatorView Dialog
 * @content This is a global loading window that prohibits user actions. Common loading box，cannot call body cancel
 */

public class CommonLoadingDialog extends BaseDialog {

    private View mContentView;
    private AVLoadingIndicatorView avLoadingIndicatorView;
    private Context mContext;

    public CommonLoadingDialog(Context context) {
        this(context, R.style.HetUi_DialogFadeIn);
    }

    public CommonLoadingDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.common_loading_irrevocable_view, null);
        mContentView = view.findViewById(R.id.contentView);
        avLoadingIndicatorView = view.findViewById(R.id.loading_animation);
        setContentView(view);
        // Since the user can't cancel it, the caller must call dismiss to close it.
        setCancelable(false);
    }

    @Override
    public void show() {
        avLoadingIndicatorView.show();
        super.show();
    }

    @Override
    public void dismiss() {
        avLoadingIndicatorView.hide();
        super.dismiss();
    }

    /**
     * set background image dialog
     *
     * @param resId resId
     */
    public void setContentViewBackground(int resId) {
        // Sets the background of the inner content view, not of the window.
        mContentView.setBackgroundResource(resId);
    }
}
