/*
 * Response for getDeviceOnlineStatus: the inherited base fields plus a boolean obj, which stays
 * false until set.
 */
package com.cylezo.blackadjust.bean;

public class DeviceOnlineBean extends com.cylezo.rentevia_common.base.BaseBean {
    private boolean obj;

    public boolean isObj() {
        return obj;
    }

    public void setObj(boolean obj) {
        this.obj = obj;
    }
}
