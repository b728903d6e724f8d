/*
 * Result callback for a control command; success carries no data, so onSuccess receives null.
 */
package com.calsalio.deruccibind.listener;

public interface OnDeviceControlResultListener extends ICallBack<Void> {
}
