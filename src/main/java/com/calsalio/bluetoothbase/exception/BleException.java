/*
 * Checked exception carrying one of the code constants plus a text. The text is also the exception
 * message, so getMessage and getDescription return the same string.
 */
package com.calsalio.bluetoothbase.exception;

/**
 * 蓝牙操作失败：code 与说明。
 */
public class BleException extends Exception {
    /**
     * CONNECT is used for adapter-off and not-connected cases, GATT for GATT request failures, and
     * TIMEOUT for connect and response timeouts.
     */
    public static final int CONNECT = 1;
    public static final int GATT = 2;
    public static final int TIMEOUT = 3;
    public static final int OTHER = 4;

    private final int code;
    private final String description;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
