/*
 * Adds a list of NewDeviceTypeBean under obj to whatever BaseBean carries; the list is stored and
 * returned by reference and is null until set.
 */
package com.cylezo.device.bean;

import com.cylezo.common.bean.BaseBean;

import java.util.List;

public class DeviceItemTypeBean extends BaseBean {
    private List<NewDeviceTypeBean> obj;

    public List<NewDeviceTypeBean> getObj() {
        return obj;
    }

    public void setObj(List<NewDeviceTypeBean> obj) {
        this.obj = obj;
    }
}
