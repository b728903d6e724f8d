// Stand-in for FastBle (com.clj.fastble, not served by any registry here): write result per packet, delivered on the main thread.
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {

    /** @param current 1-based number of the packet just written, out of total */
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
