/*
 * Response wrapper whose data field carries one integer result next to the inherited code and
 * message.
 */
package com.cylezo.blackadjust.bean;

/**
 * 设备绑定用户id
 */
public class BindDeviceIdBean extends BaseBean {
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
