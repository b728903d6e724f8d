/*
 * Keeps a single listener, replaced by each call to setH5ResultListener, and forwards every posted
 * JSON string to it; posts made before any listener is set are dropped.
 */
package com.rentevia.captcha

object H5Result {

    interface H5ResultListener {
        fun onH5Result(json: String)
    }

    private var h5ResultListener : H5ResultListener? = null

    fun setH5ResultListener(h5ResultListener: H5ResultListener) {
        this.h5ResultListener = h5ResultListener
    }

    fun postJson(json: String) {
        h5ResultListener?.onH5Result(json)
    }
}
