/*
 * Routes a named command with an integer value to the matching CmdManager call and passes the
 * asynchronous outcome to every registered SendCmdCallBack. Callers register listeners, then call
 * sendCmd; each onSuccess or onFailed callback is reported to the listeners as (cmdType, cmdValue,
 * success). One listener list serves all commands, so every listener hears the results of every
 * command, not just the ones it cares about.
 */
package com.cylezo.snore_pillow.utils

import com.calsalio.deruccibind.listener.OnDeviceControlResultListener
import com.calsalio.deruccibind.manager.CmdManager
import com.cylezo.snore_pillow.listener.SendCmdCallBack
import java.util.concurrent.CopyOnWriteArrayList

object SendCmdManager {

    /**
     * CopyOnWriteArrayList makes forEach iterate a snapshot, so a listener that adds or removes
     * callbacks inside onSendCmdResult does not raise ConcurrentModificationException during
     * dispatch.
     */
    private val listeners = CopyOnWriteArrayList<SendCmdCallBack>()

    /**
     * Duplicates are not filtered, so adding the same callback twice makes it receive each result
     * twice.
     */
    fun addOnSendCmdCallBack(mSendCmdCallBack: SendCmdCallBack){
        listeners.add(mSendCmdCallBack)
    }

    /**
     * Removes only the first matching entry; removing a callback that was never added changes
     * nothing.
     */
    fun removeOnSendCmdCallBack(mSendCmdCallBack: SendCmdCallBack){
        listeners.remove(mSendCmdCallBack)
    }

    /**
     * Returns nothing, so the outcome reaches callers only through the listeners. An unrecognised
     * cmdType falls into the empty else branch, so no command is sent and no listener is called.
     */
    fun sendCmd(cmdType: String, cmdValue: Int){

        when(cmdType){
            "led_on_off" -> {
                // Only 1 counts as on; 0, 2 or -1 all send false. The listeners still receive the
                // raw cmdValue, so a call with 2 is reported back as 2, not as false.
                CmdManager.getInstance().LEDOnOff(cmdValue == 1, object : OnDeviceControlResultListener {
                    override fun onSuccess(result: Void?) {
                        listeners.forEach {
                            it.onSendCmdResult(cmdType, cmdValue, true)
                        }
                    }

                    // The error code and message are dropped, so listeners only see false.
                    override fun onFailed(code: Int, message: String?) {
                        listeners.forEach {
                            it.onSendCmdResult(cmdType, cmdValue, false)
                        }
                    }

                })
            }
            "start_relax" -> {
                // cmdValue is passed through unchanged, with no range check here.
                CmdManager.getInstance().modeSet(cmdValue, object : OnDeviceControlResultListener {
                    override fun onSuccess(result: Void?) {
                        listeners.forEach {
                            it.onSendCmdResult(cmdType, cmdValue, true)
                        }
                    }

                    override fun onFailed(code: Int, message: String?) {
                        listeners.forEach {
                            it.onSendCmdResult(cmdType, cmdValue, false)
                        }
                    }

                })
            }
            "stop_snore" -> {
                // This uses the same rule as the LED branch, where only a value of 1 switches it
                // on.
                CmdManager.getInstance().PCBAOnOff(cmdValue == 1, object : OnDeviceControlResultListener {
                    override fun onSuccess(result: Void?) {
                        listeners.forEach {
                            it.onSendCmdResult(cmdType, cmdValue, true)
                        }
                    }

                    override fun onFailed(code: Int, message: String?) {
                        listeners.forEach {
                            it.onSendCmdResult(cmdType, cmdValue, false)
                        }
                    }

                })
            }
            "snore_level" -> {
                CmdManager.getInstance().levelSet(cmdValue, object : OnDeviceControlResultListener {
                    override fun onSuccess(result: Void?) {
                        listeners.forEach {
                            it.onSendCmdResult(cmdType, cmdValue, true)
                        }
                    }

                    override fun onFailed(code: Int, message: String?) {
                        listeners.forEach {
                            it.onSendCmdResult(cmdType, cmdValue, false)
                        }
                    }

                })
            }
            "relax_level" -> {
                CmdManager.getInstance().sleepModeSet(cmdValue, object : OnDeviceControlResultListener {
                    override fun onSuccess(result: Void?) {
                        listeners.forEach {
                            it.onSendCmdResult(cmdType, cmdValue, true)
                        }
                    }

                    override fun onFailed(code: Int, message: String?) {
                        listeners.forEach {
                            it.onSendCmdResult(cmdType, cmdValue, false)
                        }
                    }

                })
            }
            "relax_duration" -> {
                // The duration goes to sleepTimeSet as given, with no unit conversion or bounds
                // check in this method.
                CmdManager.getInstance().sleepTimeSet(cmdValue, object : OnDeviceControlResultListener {
                    override fun onSuccess(result: Void?) {
                        listeners.forEach {
                            it.onSendCmdResult(cmdType, cmdValue, true)
                        }
                    }

                    override fun onFailed(code: Int, message: String?) {
                        listeners.forEach {
                            it.onSendCmdResult(cmdType, cmdValue, false)
                        }
                    }

                })
            }
            else -> {}
        }
    }
}
