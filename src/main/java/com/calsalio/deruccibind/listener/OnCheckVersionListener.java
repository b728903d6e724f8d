/*
 * Receives a VersionBean with version information; it is not an ICallBack, so it has no failure
 * path.
 */
package com.calsalio.deruccibind.listener;

import com.calsalio.deruccibind.bean.VersionBean;

public interface OnCheckVersionListener {
    void getVersionInfo(VersionBean functionProtocolVersionBean);
}
