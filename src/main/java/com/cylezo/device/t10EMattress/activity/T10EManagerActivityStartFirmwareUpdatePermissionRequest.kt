/*
 * Holds a deferred firmware update call: the activity is held weakly, along with the requested
 * version, so the pending request does not keep the activity alive. Each callback does nothing
 * once the activity is gone. Proceeding asks for the permissions again, cancelling reports a
 * denial, and granting runs the update.
 */
package com.cylezo.device.t10EMattress.activity

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class T10EManagerActivityStartFirmwareUpdatePermissionRequest(target:T10EManagerActivity,version:String):GrantableRequest{
    private val weakTarget: WeakReference<T10EManagerActivity> = WeakReference(target)
    private val version: String
    override fun proceed() {
        val target = weakTarget.get() ?: return
        // 11 is the firmware update request code used by the dispatcher
        ActivityCompat.requestPermissions(target, PERMISSION_STARTFIRMWAREUPDATE, 11)
    }

    /**
     * Cancelling reports a denial through the same callback as a refused request.
     */
    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onDenied()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        target.startFirmwareUpdate(version)
    }

    init {
        this.version = version
    }
}
