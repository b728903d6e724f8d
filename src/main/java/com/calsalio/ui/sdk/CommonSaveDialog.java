/*
 * Shows a success or failure icon with a message and closes itself after a delay. The status call
 * picks the icon, text and color, and the status defaults to success at construction. show posts
 * one reused runnable on a lazily created Handler to dismiss after dismissTime ms, 2000 by
 * default. dismiss removes that runnable, so a manual close leaves nothing pending.
 */
package com.calsalio.ui.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * @des Common Save Dialog
 */

public class CommonSaveDialog extends BaseDialog {

    private View mRootView;
    private TextView mStatusText;
    private ImageView mStatusImg;
    private Context mContext;
    private String message;
    private Drawable mSuccessDrawable;
    private Drawable mFailureDrawable;
    private Handler mHandler;
    private Runnable mRunnable;
    private final int DISTIME = 2000;
    private int dismissTime;


    public CommonSaveDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public CommonSaveDialog(Context context) {
        this(context, R.style.HetUi_Style_Dialog);
    }

    private void init(Context context) {
        mContext = context;
        dismissTime = DISTIME;
        mRootView = LayoutInflater.from(context).inflate(R.layout.common_dialog_save, null);
        setContentView(mRootView);
        mStatusImg = mRootView.findViewById(R.id.status_img);
        mStatusText = mRootView.findViewById(R.id.status_text);
        // Both icons are loaded once and reused, so a tint set on either lasts for every later
        // status change.
        mSuccessDrawable = mContext.getResources().getDrawable(R.drawable.common_icon_save_success);
        mFailureDrawable = mContext.getResources().getDrawable(R.drawable.common_icon_save_failure);
        setDialogStatus(DialogStatus.Success);
    }

    /**
     * set Dialog Status
     */
    public void setDialogStatus(DialogStatus status) {
        if (status == DialogStatus.Success) {
            mStatusImg.setImageDrawable(mSuccessDrawable);
            // The stored message replaces the default text, while null or empty uses the status's
            // default string. The same message is used for both statuses.
            if (message != null && !message.equals("")) {
                mStatusText.setText(message);
            } else {
                mStatusText.setText(mContext.getResources().getString(R.string.common_dialog_save_success));
            }
            mStatusText.setTextColor(mContext.getResources().getColor(R.color.color29));
        } else if (status == DialogStatus.Failure) {
            mStatusImg.setImageDrawable(mFailureDrawable);
            if (message != null && !message.equals("")) {
                mStatusText.setText(message);
            } else {
                mStatusText.setText(mContext.getResources().getString(R.string.common_dialog_save_failure));
            }
            mStatusText.setTextColor(mContext.getResources().getColor(R.color.color27));
        }
    }

    @Override
    public void show() {
        super.show();
        // The Handler is created on the thread that first calls show, so the delayed dismiss runs
        // on that thread's looper.
        if(mHandler == null)
            mHandler = new Handler();
        if(mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (isShowing())
                        dismiss();
                }
            };
        }
        // The delay is read here, so setDismissTime after show only affects later shows; for
        // example, 3000 closes the dialog three seconds after it appears.
        mHandler.postDelayed(mRunnable, dismissTime);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // the handler only exists once show() has been called
        if (mHandler != null)
            mHandler.removeCallbacks(mRunnable);
    }

    /**
     * set dialog show message
     */
    public void setMessage(String message) {
        // Only stored; the text changes on the next setDialogStatus call, so set the message
        // first.
        this.message = message;
    }

    /**
     * setdismiss time
     *
     * @param dismissTime dismissTime
     *
     */
    public void setDismissTime(int dismissTime) {
        this.dismissTime = dismissTime;
    }

    /**
     * set SuccessDrawable Tint
     *
     * @param tintColor tintColor
     *
     */
    public void setSuccessDrawableTint(int tintColor){
        mSuccessDrawable.setTint(tintColor);
    }

    /**
     * set FailureDrawable Tint
     *
     * @param tintColor tintColor
     *
     */
    public void setFailureDrawableTint(int tintColor){
        mFailureDrawable.setTint(tintColor);
    }

    public enum DialogStatus {
        Success,
        Failure
    }
}
