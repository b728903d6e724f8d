/*
 * Immutable report from an MCU upgrade task to IBleResponse; target lets the receiver tell which
 * task sent it.
 */
package com.calsalio.mcuota.bean;

/**
 * 升级任务的消息：target 为发出消息的任务，what 为数值（进度时为已发送字节数），description 为说明。
 */
public class BleMessage {
    public final Object target;
    /**
     * In the shown tasks: 0 on finish, bytes sent on progress, and on failure the device's refusal
     * byte or -1.
     */
    public final int what;
    public final String description;

    public BleMessage(Object target, int what, String description) {
        this.target = target;
        this.what = what;
        this.description = description;
    }
}
