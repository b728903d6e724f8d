/*
 * Scan callback receiving the RenteviaModuleBean that BindManager builds from each scan result.
 */
package com.calsalio.deruccibind.listener;

import com.calsalio.deruccibind.bean.RenteviaModuleBean;

public interface OnScanDeviceListener extends ICallBack<RenteviaModuleBean> {
}
