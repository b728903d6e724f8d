/*
 * Keeps the mac of a BLE connection that is waiting on a location permission result, so that grant
 * can connect to it later.
 */
package com.cylezo.device.t10Mattress.fragment

import android.Manifest

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class NewT10MainFragmentToConnectBlePermissionRequest(
    target: NewT10MainFragment,
    private val mac:String
) : GrantableRequest {
    /**
     * Weak, so a pending request does not keep a destroyed fragment alive; once get() returns
     * null, every method returns without acting.
     */
    private val weakTarget: WeakReference<NewT10MainFragment> = WeakReference<NewT10MainFragment>(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // same permissions and request code as the BLE check in NewT10MainFragmentPermissionsDispatcher
        target.requestPermissions(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ), 7
        )
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.toConnectBle(mac)
    }

    override fun cancel() {

    }
}
