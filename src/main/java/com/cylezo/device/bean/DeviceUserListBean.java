/*
 * Adds a list of MyDeviceBean entries under data to NewBaseBean; the list is stored and returned
 * by reference and is null until set.
 */
package com.cylezo.device.bean;

import com.cylezo.rentevia_common.base.NewBaseBean;

import java.util.List;

public class DeviceUserListBean extends NewBaseBean {
    private List<MyDeviceBean> data;

    public List<MyDeviceBean> getData() {
        return data;
    }

    public void setData(List<MyDeviceBean> data) {
        this.data = data;
    }
}
