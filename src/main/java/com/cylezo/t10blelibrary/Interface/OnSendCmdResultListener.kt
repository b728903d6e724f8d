package com.cylezo.t10blelibrary.Interface

/**
 * @describe 发送指令相关监听
 */
interface OnSendCmdResultListener {
    /**
     * 发送指令后的回调
     * @param status 成功/失败
     */
    fun onSendCmdResult(status:Boolean)
}
