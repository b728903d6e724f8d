/*
 * Callback delivering a RenteviaProductBean, or a failure code and message.
 */
package com.calsalio.deruccibind.listener;

import com.calsalio.deruccibind.bean.RenteviaProductBean;

public interface OnStartBindListListener extends ICallBack<RenteviaProductBean> {

}
