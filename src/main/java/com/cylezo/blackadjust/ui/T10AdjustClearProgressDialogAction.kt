/*
 * When invoked as a no-argument function, sets the fragment's adjustProgressDialog to null.
 */
package com.cylezo.blackadjust.ui

private class T10AdjustClearProgressDialogAction(
    private val fragment: T10AdjustFragment
) : () -> Unit {
    override fun invoke() {
        fragment.adjustProgressDialog = null
    }
}
