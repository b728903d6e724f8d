// Stand-in for FastBle (com.clj.fastble, not served by any registry here): error passed to the failure callbacks.
package com.clj.fastble.exception;

import java.io.Serializable;

public class BleException implements Serializable {

    private int code;
    private String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
