/*
 * Sends a firmware image to the device over BLE one package at a time, with the device acking each
 * package. startFirmwareUpdate writes the open-update command. The protocol's send-success
 * callback then splits the firmware data and writes the first package, and each
 * onFirmwareUpdateSuccess ack writes the next one. A timer resends the last written package until
 * an ack arrives or the retries run out. Registered listeners get progress as packages are acked,
 * and then the final result from onFirmwareUpdateCompleted.
 */
package com.cylezo.t10blelibrary.ble

import com.cylezo.rentevia_common.ktx.myLog
import com.cylezo.rentevia_common.ktx.showToast
import com.cylezo.rentevia_common.ktx.timer
import com.cylezo.t10blelibrary.cmd.T10EBleCmdUtils
import com.cylezo.t10blelibrary.protocol.T10EProtocol
import java.util.Timer
import java.util.concurrent.CopyOnWriteArrayList

/**
 *    desc :固件升级管理类
 */
object T10EFirmwareUpdateManager : T10EProtocol.OnCmdResultCallBack {

    /**
     * 固件版本
     */
    var version = ""

    /**
     * 固件URL
     */
    var fileUrl = ""

    /**
     * 分包
     */
    private val subPackages = arrayListOf<ByteArray>()

    /**
     * Last package written. The retry timer resends it and does nothing while it is null.
     */
    private var cachePackage: ByteArray? = null

    /**
     * 步骤
     */
    var step = 0

    /**
     * Index of the next package to send, which is also the number of packages acked so far.
     */
    var packageNum = 0

    /**
     * Counts resends of the current package. It is cleared on each ack and after the tenth retry.
     */
    var reTryCount = 0

    private var timer: Timer? = null

    override fun onSendCmdSuccess(isSuccess: Boolean) {
        super.onSendCmdSuccess(isSuccess)
        myLog("onSendCmdSuccess:$step")
        // Only in step 0 is the firmware split into packages and the first one written, after a
        // 200 ms pause.
        if (step == 0) {
            Thread.sleep(200);
            subPackages.clear()
            subPackages.addAll(T10EBleCmdUtils.subPackage(T10EBleCmdUtils.firmwareData!!))
            myLog("写第一包升级包")
            cachePackage = subPackages[packageNum]
            T10EBleManager.writeCmd(subPackages[packageNum])
            startTimer()
        }
    }


    /**
     * Resets the timer and the package position, then writes the open-update command. Packages are
     * sent only once onSendCmdSuccess follows.
     */
    fun startFirmwareUpdate(version: String, fileUrl: String) {
        this.version = version
        this.fileUrl = fileUrl
        stopTimer()
        step = 0
        packageNum = 0
        cachePackage = null
        myLog("----------------------version:${version}-----------------------")
        T10EBleManager.writeCmd(
            T10EBleCmdUtils.openUpdateCmd(
                this.version,
                this.fileUrl
            )
        )
    }

    private fun startTimer() {
        stopTimer()
        // Runs every 2000 ms and re-arms itself while retrying, so the cached package is resent every 2 s
        // until an ack stops the timer. On the tenth retry listeners get onUpdateFail, the
        // counter restarts at 0 and the timer stops.
        timer = timer(2000) {
            // A local copy, so the package checked for null is the same one that is resent.
            val bs = cachePackage
            if (bs != null) {
                reTryCount++
                if (reTryCount >= 10) {
                    reTryCount = 0
                    stopTimer()
                    onFirmwareUpdateCallBacks.forEach {
                        it.onUpdateFail()
                    }
                } else {
                    startTimer()
                    T10EBleManager.writeCmd(bs)
                }
            }
        }
    }

    private fun stopTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * State 1 reports full progress and then completion, and state 0 reports failure. Any other
     * value only stops the timer. In every case this object unregisters from the protocol, so
     * later results are ignored until a listener is added again.
     */
    override fun onFirmwareUpdateCompleted(state: Int) {
        super.onFirmwareUpdateCompleted(state)
        stopTimer()
        when (state) {
            //升级成功
            1 -> {
                showToast("固件升级成功")
                onFirmwareUpdateCallBacks.forEach {
                    // Progress is forced to total/total before completion.
                    it.onFirmwareUpdateProgress(subPackages.size, subPackages.size)
                    it.onUpdateCompleted()
                }
            }
            //升级失败
            0 -> {
                showToast("固件升级失败")
                onFirmwareUpdateCallBacks.forEach {
                    it.onUpdateFail()
                }
            }
        }
        T10EProtocol.removeOnCmdResultCallBack(this)
    }

    override fun onFirmwareUpdateSuccess() {
        super.onFirmwareUpdateSuccess()
        stopTimer()
        // Compares the index before incrementing it. With 3 packages, the ack for index 2 passes 2
        // < 3, sets packageNum to 3 and reports progress 3 of 3. Any later ack fails the test and
        // only raises packageNum.
        if (packageNum++ < subPackages.size) {
            onFirmwareUpdateCallBacks.forEach {
                it.onFirmwareUpdateProgress(subPackages.size, packageNum)
            }
            reTryCount = 0
            myLog("固件升级第：$packageNum" + "成功")
            // 已是最后一包时没有下一包可发送
            if (packageNum < subPackages.size) {
                cachePackage = subPackages[packageNum]
                T10EBleManager.writeCmd(subPackages[packageNum])
                startTimer()
            }
        }
    }

    /**
     * 固件升级监听
     */
    interface OnFirmwareUpdateCallBack {
        /**
         * 固件包传输进度回传 total:总包数，currentStep:已传输包数
         */
        fun onFirmwareUpdateProgress(total: Int, currentStep: Int) {}

        /**
         *固件升级完成
         */
        fun onUpdateCompleted() {}

        /**
         *固件升级失败
         */
        fun onUpdateFail() {}

    }

    /**
     * Copy-on-write, so the loops in the callbacks and the timer are not disturbed when listeners
     * are added or removed.
     */
    private val onFirmwareUpdateCallBacks = CopyOnWriteArrayList<OnFirmwareUpdateCallBack>()

    /**
     * Every call also registers this object with the protocol. A listener already in the list is
     * not added twice.
     */
    fun addOnFirmwareUpdateCallBack(onFirmwareUpdateCallBack: OnFirmwareUpdateCallBack) {
        T10EProtocol.addOnCmdResultCallBack(this)
        if (!onFirmwareUpdateCallBacks.contains(onFirmwareUpdateCallBack)) {
            onFirmwareUpdateCallBacks.add(onFirmwareUpdateCallBack)
        }
    }

    /**
     * Unregisters from the protocol once the last listener is gone.
     */
    fun removeOnFirmwareUpdateCallBack(onFirmwareUpdateCallBack: OnFirmwareUpdateCallBack) {
        if (onFirmwareUpdateCallBacks.contains(onFirmwareUpdateCallBack)) {
            onFirmwareUpdateCallBacks.remove(onFirmwareUpdateCallBack)
        }
        if (onFirmwareUpdateCallBacks.isEmpty()) {
            T10EProtocol.removeOnCmdResultCallBack(this)
        }
    }

    /**
     * Clears the step, the package position and the timer. cachePackage and reTryCount keep their
     * values.
     */
    fun disconnect() {
        step = 0
        packageNum = 0
        stopTimer()
    }
}
