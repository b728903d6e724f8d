/*
 * Callback delivering a String result, or a failure code and message.
 */
package com.calsalio.deruccibind.listener;

public interface OnUnBindListListener extends ICallBack<String> {

}
