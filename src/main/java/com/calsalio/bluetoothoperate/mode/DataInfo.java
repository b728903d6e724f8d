/*
 * Mutable holder pairing packet bytes with their direction, SEND for outgoing or RECEIVE for
 * incoming. Both fields stay null until set.
 */
package com.calsalio.bluetoothoperate.mode;

/**
 * 一个待发送或已收到的蓝牙包。
 */
public class DataInfo {
    public enum DataType {
        SEND, RECEIVE
    }

    private byte[] data;
    private DataType dataType;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }
}
