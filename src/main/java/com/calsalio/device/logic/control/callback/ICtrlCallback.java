/*
 * Result of one control send: success, a failure with its cause, or a payload rejected as
 * malformed.
 */
package com.calsalio.device.logic.control.callback;

public interface ICtrlCallback {
    void onSucess();

    void onFailed(Throwable error);

    void onProtocolError(Throwable error);
}
