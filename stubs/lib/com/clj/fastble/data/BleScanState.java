// Stand-in for FastBle (com.clj.fastble, not served by any registry here): scan state reported by BleManager.getScanSate().
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE(-1),
    STATE_SCANNING(1);

    private final int code;

    BleScanState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
