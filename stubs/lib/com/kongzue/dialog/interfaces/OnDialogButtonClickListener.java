// Stand-in for Kongzue DialogV3 (not served by any registry here): button callback of MessageDialog.
package com.kongzue.dialog.interfaces;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

public interface OnDialogButtonClickListener {
    /**
     * @return true keeps the dialog open, false lets the button close it
     */
    boolean onClick(BaseDialog baseDialog, View v);
}
