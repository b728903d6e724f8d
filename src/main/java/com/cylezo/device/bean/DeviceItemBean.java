/*
 * Child row of an expandable multi-type list, holding a model's name, number and Bluetooth service
 * UUID.
 */
package com.cylezo.device.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cylezo.device.adapter.ExpandableAdapter;

/**
 * 设备种类下的一个设备型号，作为可展开列表的子项。
 */
public class DeviceItemBean implements MultiItemEntity {
    private String name;
    private String no;
    /**
     * Kept as a string, not parsed into a UUID.
     */
    private String bluetoothServiceUUID;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getBluetoothServiceUUID() {
        return bluetoothServiceUUID;
    }

    public void setBluetoothServiceUUID(String bluetoothServiceUUID) {
        this.bluetoothServiceUUID = bluetoothServiceUUID;
    }

    /**
     * Always DEVICE_ITEM, so a multi-type adapter binds this entry with the layout registered for
     * that type.
     */
    @Override
    public int getItemType() {
        return ExpandableAdapter.DEVICE_ITEM;
    }
}
