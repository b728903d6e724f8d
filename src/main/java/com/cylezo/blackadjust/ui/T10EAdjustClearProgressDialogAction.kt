/*
 * When invoked as a no-argument function, sets the fragment's progressDialog to null.
 */
package com.cylezo.blackadjust.ui

private class T10EAdjustClearProgressDialogAction(
    private val fragment: T10EAdjustFragment
) : () -> Unit {
    override fun invoke() {
        fragment.progressDialog = null
    }
}
