/*
 * Holds a single mutable int that callers read and overwrite through its getter and setter; a new
 * instance starts at 0.
 */
package com.norveto.monitor.util;

/**
 * 分包拼接时已收到的字节数，0 表示没有正在拼接的帧。
 */
public class Offset {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
