/*
 * Generic result callback: onSuccess with the data, or onFailed with an ErrorCode value and
 * message.
 */
package com.calsalio.deruccibind.listener;

public interface ICallBack<T> {
    void onSuccess(T data);
    void onFailed(int errorCode, String msg);
}
