/*
 * Callback delivering a RunDataBean, or a failure code and message.
 */
package com.calsalio.deruccibind.listener;

import com.calsalio.deruccibind.bean.RunDataBean;

public interface OnGetRunDataListener extends ICallBack<RunDataBean> {
}
