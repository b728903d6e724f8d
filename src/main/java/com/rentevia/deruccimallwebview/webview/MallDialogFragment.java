/*
 * Confirm dialog with a title, a message and OK/Cancel buttons whose clicks go to one
 * OnClickListener. newInstance writes the three values straight into fields, and onCreateDialog
 * reads them when the dialog is built. Cancel always closes the dialog after calling the listener,
 * while OK only calls the listener.
 */
package com.rentevia.deruccimallwebview.webview;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * 标题、说明与确定/取消两个按钮的提示框
 */
public class MallDialogFragment extends DialogFragment {

    public interface OnClickListener {
        void onOkay(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    private String title;
    private String message;
    private OnClickListener onClickListener;

    /**
     * Values go into plain fields, not the fragment's arguments. onClickListener may be null, in
     * which case OK does nothing and Cancel just closes the dialog.
     */
    public static MallDialogFragment newInstance(String title, String message, OnClickListener onClickListener) {
        MallDialogFragment fragment = new MallDialogFragment();
        fragment.title = title;
        fragment.message = message;
        fragment.onClickListener = onClickListener;
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .setNegativeButton("取消", null)
                .create();
        // 按钮点击交给调用方处理，确定时由调用方关闭对话框
        dialog.setOnShowListener(d -> {
            // A click listener set on the shown button replaces AlertDialog's own handler, which
            // would otherwise dismiss the dialog on every tap. The buttons exist only after show,
            // hence the OnShowListener.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (onClickListener != null) onClickListener.onOkay(dialog);
            });
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                if (onClickListener != null) onClickListener.onCancel(dialog);
                dialog.dismiss();
            });
        });
        return dialog;
    }
}
