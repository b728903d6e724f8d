/*
 * Callback for a protocol step with no success data, only success or failure.
 */
package com.calsalio.deruccibind.listener;

public interface OnProtocolListener extends ICallBack<Void> {
}
