/*
 * Holds a pending BLE-connect permission request for T10EManagerActivity through a weak reference,
 * so the request does not keep the activity alive. proceed asks for PERMISSION_CONNECTBLE with
 * code 10, cancel shows the denial, and grant connects using macOrCode.
 */
package com.cylezo.device.t10EMattress.activity

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class T10EManagerActivityConnectBlePermissionRequest(
    target: T10EManagerActivity,
    private val macOrCode: String
) : GrantableRequest {
    private val weakTarget: WeakReference<T10EManagerActivity> = WeakReference(target)

    override fun proceed() {
        // Returns quietly if the activity has already been garbage-collected.
        val target: T10EManagerActivity = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(
            target,
            PERMISSION_CONNECTBLE,
            10
        )
    }

    override fun cancel() {
        val target: T10EManagerActivity = weakTarget.get() ?: return
        target.showDenied()
    }

    override fun grant() {
        val target: T10EManagerActivity = weakTarget.get() ?: return
        target.connectBle(macOrCode)
    }
}
