/*
 * Carries a pending location request's position so the dispatcher can replay, re-ask or cancel it.
 * The fragment is held weakly, so each method silently returns once the fragment has been
 * collected.
 */
package com.cylezo.rentevia.fragment

import java.lang.ref.WeakReference
import permissions.dispatcher.GrantableRequest

internal class IndexDeviceFragmentRequestLocationPermissionRequest(target: IndexDeviceFragment, private val position: Int) : GrantableRequest {

    private val weakTarget: WeakReference<IndexDeviceFragment> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        target.requestPermissions(PERMISSION_REQUESTLOCATION, REQUEST_REQUESTLOCATION)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onDenied()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        // Replays the original call with the position captured when the check started.
        target.requestLocation(position)
    }
}
