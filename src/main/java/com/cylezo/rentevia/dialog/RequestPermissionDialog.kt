/*
 * Declares a dialog fragment on BaseDialogFragment that supplies the same hooks as the other
 * dialogs: content layout, gravity, full-width flag, creation setup and click handling.
 */
package com.cylezo.rentevia.dialog

import android.os.Bundle
import android.view.View

import com.cylezo.rentevia_common.base.BaseDialogFragment

class RequestPermissionDialog : BaseDialogFragment() {
    override fun getContentLayout(): Int {
        TODO("Not yet implemented")
    }

    override fun getGravity(): Int {
        TODO("Not yet implemented")
    }

    override fun isFullWidth(): Boolean {
        TODO("Not yet implemented")
    }

    override fun onCreated(savedInstanceState: Bundle?) {
        TODO("Not yet implemented")
    }

    override fun onClick(v: View?) {
        TODO("Not yet implemented")
    }


}
