/*
 * Callback delivering a ControlDataBean configuration, or a failure code and message.
 */
package com.calsalio.deruccibind.listener;

import com.calsalio.deruccibind.bean.ControlDataBean;

public interface OnGetConfigListener extends ICallBack<ControlDataBean> {

}
