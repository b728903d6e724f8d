/*
 * Callback for the result of a sent command, carrying its type, its integer value and whether it
 * succeeded.
 */
package com.cylezo.snore_pillow.listener

interface SendCmdCallBack {
    fun onSendCmdResult(cmdType: String, cmdValue: Int, isSuccess: Boolean)
}
