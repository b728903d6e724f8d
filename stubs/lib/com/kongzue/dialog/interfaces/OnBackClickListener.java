// Stand-in for Kongzue DialogV3 (not served by any registry here): back-key callback of the tip and wait dialogs.
package com.kongzue.dialog.interfaces;

public interface OnBackClickListener {
    /**
     * @return true when the back press was handled; false lets the dialog close if it is cancelable
     */
    boolean onBackClick();
}
