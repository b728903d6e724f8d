/*
 * Callbacks for the start, end and failure of a firmware update.
 */
package com.cylezo.t10blelibrary.Interface

/**
 * @describe OTA更新相关监听
 */
interface OnFirmwareUpdateListener {
    fun onUpdateStart()
    fun onUpdateEnd()
    fun onUpdateFail()
}
