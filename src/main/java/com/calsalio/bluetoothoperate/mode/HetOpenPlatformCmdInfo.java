/*
 * Adds the whole frame as an Object. HetOpenPlatformParser stores a byte array there, so callers
 * cast it back.
 */
package com.calsalio.bluetoothoperate.mode;

/**
 * 开放平台协议的一帧：命令字与（解密后的）整帧。
 */
public class HetOpenPlatformCmdInfo extends CmdInfo {
    private Object receivePacket;

    public Object getReceivePacket() {
        return receivePacket;
    }

    public void setReceivePacket(Object receivePacket) {
        this.receivePacket = receivePacket;
    }
}
