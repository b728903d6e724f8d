/*
 * Holds the two command bytes of a parsed frame, taken from positions 4-5 by
 * HetOpenPlatformParser.parse.
 */
package com.calsalio.bluetoothoperate.mode;

/**
 * 解析出的一帧：命令字。
 */
public class CmdInfo {
    private byte[] cmd;

    public byte[] getCmd() {
        return cmd;
    }

    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
    }
}
