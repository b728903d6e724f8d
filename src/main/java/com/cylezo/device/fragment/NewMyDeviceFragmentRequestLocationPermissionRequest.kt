/*
 * Holds one deferred location action for a fragment and a list position. grant runs
 * requestLocation(position), proceed asks again with the same request code, and cancel reports
 * onDenied. The fragment is held weakly, so each call quietly does nothing once it has been
 * collected.
 */
package com.cylezo.device.fragment

import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class NewMyDeviceFragmentRequestLocationPermissionRequest(target: NewMyDeviceFragment, private val position: Int) : GrantableRequest {
    private val weakTarget: WeakReference<NewMyDeviceFragment> = WeakReference(target)

    override fun proceed() {
        // If the fragment is gone, nothing is left to prompt, so the method returns.
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onDenied()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.requestLocation(position)
    }
}
