/*
 * Holds one deferred write action for a fragment and a list position. grant runs
 * requestWrite(position), proceed asks again with the write request code, and cancel reports
 * onWDenied. The fragment is held weakly, so each call becomes a no-op once it has been collected.
 */
package com.cylezo.device.fragment

import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class NewMyDeviceFragmentRequestWritePermissionRequest(target: NewMyDeviceFragment, private val position: Int) : GrantableRequest {
    private val weakTarget: WeakReference<NewMyDeviceFragment> = WeakReference(target)
    
    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_REQUESTWRITE, REQUEST_REQUESTWRITE)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onWDenied()
    }

    override fun grant() {
        // The position was stored when the prompt was launched, so the action runs for the item
        // that was originally chosen.
        val target = weakTarget.get() ?: return
        target.requestWrite(position)
    }
}
