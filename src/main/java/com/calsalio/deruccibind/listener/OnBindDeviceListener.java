/*
 * Bind callback: a DeviceBindBean on success, plus each raw bind state and a network-error prompt.
 */
package com.calsalio.deruccibind.listener;

import com.calsalio.deruccibind.bean.DeviceBindBean;

public interface OnBindDeviceListener extends ICallBack<DeviceBindBean> {
    void onBindState(int state);

    void showNetworkException();
}
