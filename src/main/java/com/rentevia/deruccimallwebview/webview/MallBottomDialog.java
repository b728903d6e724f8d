/*
 * Shows the mall's more menu as an AlertDialog list built from the mall_dialog_items array
 * resource, and forwards the zero-based index of the tapped item to a listener. The listener is
 * set after construction through setMallDialogItemClick; if none is set, tapping an item only
 * closes the dialog.
 */
package com.rentevia.deruccimallwebview.webview;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.rentevia.deruccimallwebview.R;

/**
 * 商城页右上角“更多”菜单，选中项的序号交给 H5
 */
public class MallBottomDialog extends DialogFragment {

    public interface MallDialogItemClick {
        void onItemClick(int index);
    }

    private MallDialogItemClick mallDialogItemClick;

    public void setMallDialogItemClick(MallDialogItemClick mallDialogItemClick) {
        this.mallDialogItemClick = mallDialogItemClick;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setItems(R.array.mall_dialog_items, (dialog, which) -> {
                    // which is the item's position in the array, e.g. 0 for the first entry;
                    // AlertDialog also dismisses the dialog after a list item tap.
                    if (mallDialogItemClick != null) {
                        mallDialogItemClick.onItemClick(which);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }
}
