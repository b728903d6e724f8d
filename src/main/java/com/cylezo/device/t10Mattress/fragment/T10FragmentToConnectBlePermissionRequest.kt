/*
 * Holds the mac for a T10Fragment BLE connection that is waiting on location permission. The
 * fragment is kept through a weak reference so that a destroyed fragment is not kept alive.
 */
package com.cylezo.device.t10Mattress.fragment

import android.Manifest

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class T10FragmentToConnectBlePermissionRequest(
    target: T10Fragment,
    private val mac:String
) : GrantableRequest {
    private val weakTarget: WeakReference<T10Fragment> = WeakReference<T10Fragment>(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // same permissions and request code as the BLE check in T10FragmentPermissionsDispatcher
        target.requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ), 14
        )
    }

    /**
     * Shows the denial message only while the fragment still exists; if the fragment has been
     * collected, get() returns null and the call returns.
     */
    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showDenied()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.toConnectBle(mac)
    }
}
