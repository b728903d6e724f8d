/*
 * Callback delivering a list of RenteviaDeviceBean devices, or a failure code and message.
 */
package com.calsalio.deruccibind.listener;

import com.calsalio.deruccibind.bean.RenteviaDeviceBean;

import java.util.List;

public interface OnDeviceListListener extends ICallBack<List<RenteviaDeviceBean>> {
}
