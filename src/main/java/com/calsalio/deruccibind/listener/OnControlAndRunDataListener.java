/*
 * Run-data callback that also receives ControlDataBean control results through controlCallBack.
 */
package com.calsalio.deruccibind.listener;

import com.calsalio.deruccibind.bean.ControlDataBean;
import com.calsalio.deruccibind.bean.RunDataBean;

public interface OnControlAndRunDataListener extends ICallBack<RunDataBean> {
    void controlCallBack(ControlDataBean controlDataBean);
}
